package com.evtatro.tosipai.http.data.chat;

import java.io.Serializable;

/**
 * A red packet asking for a custom video. money is in the server's unit (x100 gives flowers);
 * status 1 is open, 2 taken, anything else refused.
 */
public class RedPackageOrderInfo implements Serializable {
	// 红包ID
	public String id;
	// 金额
	public float money;
	// 留言
	public String content;
	// 红包状态
	public int status;
	// 视频比例
	public int video_ratio_mode;

	public String getId() {
		return id;
	}

	public float getMoney() {
		return money;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	public int getVideo_ratio_mode() {
		return video_ratio_mode;
	}
}
