/*
 * Plain banner entry: link, image, web flag, share flag and share URL.
 */
package com.evtatro.tosipai.http.data.bean;

public class Banner {
    public String url;
    public String img;
    public int web;
    public int is_share; // 1:可以分享  否则：不可以
    public String share_url;
}
