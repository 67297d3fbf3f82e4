/*
 * Describes one file to upload and, when constructed, derives its storage object key from the user
 * id, today's date, the current time in milliseconds and the media type. Every shorter constructor
 * chains into the five-argument one, so createObjectKey always runs once. After that the key stays
 * fixed: setFilepath and setUserid do not rebuild it. isRepeatFile picks the key's top folder, and
 * type picks the file extension.
 */
package com.evtatro.tosipai.http.data.baiduupload;

import android.annotation.SuppressLint;

import java.io.File;
import java.util.Calendar;

@SuppressLint("WrongConstant")
public class UplodeModel {

    /**
     * 默认上传video
     */
    private String type = VIDEO;
    /**
     * Media type values: createObjectKey maps VIDEO to .mp4, IMAGE to .jpg, and any other string,
     * AUDIO included, to .amr.
     */
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";

    /**
     * When true, keys start with a video folder instead of files/.
     */
    private boolean isRepeatFile = false;
    /**
     * 文件路径
     */
    private String filepath;
    /**
     * 用户id
     */
    private String userid;
    /**
     * 资源标识
     */
    private String objectKey;

    /**
     * Stored and returned by isPrivate(), but it plays no part in the object key.
     */
    private boolean isPrivate;

    /**
     * The fields must be assigned before createObjectKey runs, because that method reads userid,
     * type and isRepeatFile.
     */
    public UplodeModel(String filepath, String userid, boolean isPrivate, String type, boolean isRepeatFile) {
        this.filepath = filepath;
        this.userid = userid;
        this.isPrivate = isPrivate;
        this.type = type;
        this.isRepeatFile = isRepeatFile;
        createObjectKey();
    }

    /**
     * Chains down with an empty path and user id, video type, not private and not repeat, so a key
     * is still built, with an empty user segment.
     */
    public UplodeModel() {
        this("", "");
    }

    public UplodeModel(String filepath, String userid) {
        this(filepath, userid, VIDEO);
    }

    public UplodeModel(String filepath, String userid, String type) {
        this(filepath, userid, type, false);
    }

    public UplodeModel(String filepath, String userid, String type, boolean isPrivate) {
        this(filepath, userid, isPrivate, type, false);
    }

    /**
     * The date part is year, month and day with no zero padding. Example: userid 42, type IMAGE,
     * not repeat, month 3, day 5 and millis 1000 give files/42/Y35_1000.jpg on a platform where
     * File.separator is a slash, with Y being the four-digit year.
     */
    private void createObjectKey() {
        Calendar calendar = Calendar.getInstance();//获取当前日期
        Integer y = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get 1 to 12.
        Integer m = calendar.get(Calendar.MONTH) + 1;
        Integer d = calendar.get((Calendar.DAY_OF_MONTH));
        if (isRepeatFile) {
            // A null type throws NullPointerException here, since equals is called on the field.
            if (this.type.equals(VIDEO)) {
                objectKey = "video//" + userid + File.separator + y + m + d + "_" + System.currentTimeMillis() + ".mp4";
            } else if (this.type.equals(IMAGE)) {
                objectKey = "video/" + userid + File.separator + y + m + d + "_" + System.currentTimeMillis() + ".jpg";
            } else {
                objectKey = "video/" + userid + File.separator + y + m + d + "_" + System.currentTimeMillis() + ".amr";
            }
        } else {
            if (this.type.equals(VIDEO)) {
                objectKey = "files/" + userid + File.separator + y + m + d + "_" + System.currentTimeMillis() + ".mp4";
            } else if (this.type.equals(IMAGE)) {
                objectKey = "files/" + userid + File.separator + y + m + d + "_" + System.currentTimeMillis() + ".jpg";
            } else {
                objectKey = "files/" + userid + File.separator + y + m + d + "_" + System.currentTimeMillis() + ".amr";
            }
        }
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getType() {
        return type;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    @Override
    public String toString() {
        return "UplodeModel{" +
                "filepath='" + filepath + '\'' +
                ", userid='" + userid + '\'' +
                ", objectKey='" + objectKey + '\'' +
                '}';
    }
}
