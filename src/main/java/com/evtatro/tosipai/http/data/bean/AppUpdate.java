/*
 * Describes an available app update: version number, forced flag, title, text, download address
 * and type. It is Serializable, so Java serialization can carry it whole.
 */
package com.evtatro.tosipai.http.data.bean;

import java.io.Serializable;

public class AppUpdate implements Serializable {

    /**
     * 版本号
     */
    public int app_version;
    /**
     * 是否强制升级
     */
    public boolean forceupdate;
    /**
     * 升级标题
     */
    public String title;
    /**
     * 升级内容
     */
    public String content;
    /**
     * 升级地址
     */
    public String url;
    /**
     * 升级类型
     */
    public String type;
}
