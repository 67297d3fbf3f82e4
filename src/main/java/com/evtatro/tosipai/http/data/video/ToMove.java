/*
 * Builds a video list item from a JSON object by copying each field under its own key.
 */
package com.evtatro.tosipai.http.data.video;

import org.json.JSONObject;

public class ToMove{
    public long id;
    public long user_id;
    public int level;
    public String addr;
    public String headimg;
    public String thumb_url;
    public String gender;
    public String thumb_size;
    public int not_buy;
    /**
     * Missing keys give 0 for numeric fields and an empty string for text fields, because optInt
     * and optString do not throw on absent keys.
     */
    public ToMove(JSONObject obj) {
        this.id=obj.optInt("id");
        this.user_id=obj.optInt("user_id");
        this.level=obj.optInt("level");
        this.addr=obj.optString("addr");
        this.headimg=obj.optString("headimg");
        this.thumb_url=obj.optString("thumb_url");
        this.gender=obj.optString("gender");
        this.thumb_size=obj.optString("thumb_size");
        this.not_buy=obj.optInt("not_buy");
    }

}
