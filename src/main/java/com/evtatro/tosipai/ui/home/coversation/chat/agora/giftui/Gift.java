/*
 * Holds one gift's catalogue data and, for a sent instance, its sender, receiver and count; the
 * JSON constructor fills the catalogue fields and marks the gift small when gift_type equals the
 * literal "small".
 */
package com.evtatro.tosipai.ui.home.coversation.chat.agora.giftui;

import org.json.JSONObject;

public class Gift {
    public Gift(int id) {
        this.giftId = id;
    }

    public int giftId;
    public String idSuffix;
    public String senderName;
    public String senderId;
    public String receiverId;
    public String receiverName;
    public int count;
    public long timestamp;
    public String giftName;
    public  String giftType;

    /**
     * Joins giftId and idSuffix as text, so 12 and "a" give "12a"; GiftController tags small-gift
     * rows with this key.
     */
    public String getKey() {
        return giftId + idSuffix;
    }
    public Gift(JSONObject jo){
        giftId=jo.optInt("gift_id");
        giftType=jo.optString("gift_type");
        giftName=jo.optString("gift_name");
        diamonds=jo.optInt("gift_diamond");
        imageUrl =jo.optString("gift_image");
       small = giftType.equals("small");
    }
    /**
     *  礼物的钻石个数
     */
    public int diamonds;

    public String imageUrl;

    public boolean animated;

    public boolean small;
}
