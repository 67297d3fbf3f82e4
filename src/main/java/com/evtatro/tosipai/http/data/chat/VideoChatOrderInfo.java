package com.evtatro.tosipai.http.data.chat;

import java.io.Serializable;

/**
 * Reply of actionVideoChat_new.php for a video-chat order. Status 5 means the other side is
 * already in a call.
 */
public class VideoChatOrderInfo implements Serializable {
	// 订单状态
	public int status;
	// 频道 key
	public String channelKey;
	// 频道号
	public String chat_room_id;
	// 当前钻石余额
	public int diamond;

	public int getStatus() {
		return status;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public String getChat_room_id() {
		return chat_room_id;
	}

	public int getDiamond() {
		return diamond;
	}
}
