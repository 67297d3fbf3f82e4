/*
 * Plain holder of a user summary, plus a gender check.
 */
package com.evtatro.tosipai.http.data.bean;

import android.text.TextUtils;

public class AngelUserInfo {

    public String nickname;

    public long date_lastonline;

    public int total_flowers;

    public String image_url;

    public String gender;

    public long toid;

    public long fromid;

    /**
     * True only when gender is exactly "male": null or empty gives false, and the comparison is
     * case-sensitive.
     */
    public boolean isMale() {
        return TextUtils.isEmpty(gender) ? false : gender.equals("male");
    }

}
