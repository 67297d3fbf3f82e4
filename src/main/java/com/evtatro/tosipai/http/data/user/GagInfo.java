/*
 * Mute state from the server: a seconds count plus description text.
 */
package com.evtatro.tosipai.http.data.user;

public class GagInfo {
	// 被禁言的秒数，当已经解禁时返回0
	public long gag;
	// 禁言描述
	public String degag_des;
}
