package com.evtatro.tosipai.http.data.chat;

import java.io.Serializable;

/**
 * Texts and price for sending a custom video on to many users (getMassInfo.php).
 */
public class MassInfo implements Serializable {
	public String title;
	public String des;
	// 价格(鲜花)
	public int flowers;
	public String notice;
	// 按钮文字
	public String bt_msg;

	public String getTitle() {
		return title;
	}

	public String getDes() {
		return des;
	}

	public int getFlowers() {
		return flowers;
	}

	public String getNotice() {
		return notice;
	}

	public String getBt_msg() {
		return bt_msg;
	}
}
