/*
 * Serializable conversation entry produced by convert2ConvPostInfo. status holds one of the CHAT_*
 * constants, and insertTime is the sort key taken from starttime or createdate times 1000.
 */
package com.evtatro.tosipai.http.data.chat;

import java.io.Serializable;

public class ConvPostInfo implements Serializable{

	// 未开始私聊
	public static final int CHAT_NEW= 1;
	// 开始私聊
	public static final int CHAT_STATR= 2;
	// 拒绝
	public static final int CHAT_CANCLE= 3;
	// 聊天结束
	public static final int CHAT_END= 4;
	// 聊天单id
	public String id;

	// 用户id
	public String fromid;


	// 女神id
	public String toid;


	public String chatname;

	public String image_url;
	public long starttime;
	public long endtime;

	public String chat_user_nick;
	public int chat_user_leave;
	/**
	 * Defaults to an empty string, but the conversion copies the order's gender in, which may be
	 * null.
	 */
	public String chat_user_gender = "";
	public int user_in_top = 0; //1竞价中 2竞价结束 3进入聊天室寻找
	public float money = 0;
	// 聊天单状态
	public int status;
	// 聊天创建时间
	public long createdate;

	public long modifydate;

	/**
	 * Set by the conversion, never derived inside this class.
	 */
	public long insertTime;

}
