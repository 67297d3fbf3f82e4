package com.evtatro.tosipai.http.data.chat;

/**
 * Every field is a String, including the times and money, so parse them before doing arithmetic.
 */
public class VIpLookVideoChatOrderInfo {
	
	// tid
	public String fromid;
	// tid
	public String toid;
	// 开始时间
	public String starttime;
	// 结束时间
	public String endtime;
	// 频道号
	public String chat_room_id;
	// key
	public String channelKey;
	// 对方头像
	public String to_image_url;
	// 对方nickname
	public String to_nickname;
	// 对方手机的钱数
	public String to_money;
	// 对方头像
	public String from_image_url;
	// 对方nickname
	public String from_nickname;
	// 对方手机的钱数
	public String from_money;
}
