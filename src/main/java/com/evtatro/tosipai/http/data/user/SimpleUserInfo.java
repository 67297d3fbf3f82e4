package com.evtatro.tosipai.http.data.user;

/**
 * Uses the key flowers, while MineInfo uses flower.
 */
public class SimpleUserInfo {
	//`user_id`
	public long user_id;
	
	//`flowers` 鲜花数
	public int flowers;
	
	//`nickname` 昵称
	public String nickname;
	
	//`gender` 性别
	public String gender;
	
	//`image_url` 图像 如果为空
	public String image_url;
}
