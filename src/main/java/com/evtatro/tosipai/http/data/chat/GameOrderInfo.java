package com.evtatro.tosipai.http.data.chat;

import java.io.Serializable;

/**
 * Status of a game PK order. The from_ fields describe the user who started it, the to_ fields
 * the one who accepted; a negative score means that player has not played yet.
 */
public class GameOrderInfo implements Serializable {
	// 游戏的URL地址
	public String game_url;
	// 发起用户ID
	public String fromid;
	// 应战用户ID
	public String toid;
	// 游戏标题
	public String game_title;
	// 游戏的简介
	public String game_des;
	// 邀请语
	public String content;
	// 发起用户得分
	public int from_score;
	// 应战用户得分
	public int to_score;
	public int status;
	// 游戏的缩略图
	public String game_thumb;
	// 应战用户头像
	public String to_headimg;
	// 发起用户头像
	public String from_headimg;

	public String getGame_url() {
		return game_url;
	}

	public String getFromid() {
		return fromid;
	}

	public String getToid() {
		return toid;
	}

	public String getGame_title() {
		return game_title;
	}

	public String getGame_des() {
		return game_des;
	}

	public String getContent() {
		return content;
	}

	public int getFrom_score() {
		return from_score;
	}

	public int getTo_score() {
		return to_score;
	}

	public int getStatus() {
		return status;
	}

	public String getGame_thumb() {
		return game_thumb;
	}

	public String getTo_headimg() {
		return to_headimg;
	}

	public String getFrom_headimg() {
		return from_headimg;
	}
}
