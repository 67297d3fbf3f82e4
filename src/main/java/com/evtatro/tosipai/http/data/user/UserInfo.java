package com.evtatro.tosipai.http.data.user;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 所有用户信息(MineInfo或SimpleUserInfo的拓展集合)
 */
public class UserInfo implements Serializable{

	// user_id
	public String user_id;
	// 昵称
	public String nickname;
	// 性别(male:男 female:女)
	public String gender;
	// 头像
	public String image_url;
	// 纬度
	public String latitude;
	// 经度
	public String longitude;
	// 距离
	public String distance;
	// 年龄
	public int age;
	
	// 用户等级
	public int level;
	
	/**
	 * flowers and flower are separate keys, and each is filled only from its own key.
	 */
	public int vip_mark;
	//`flowers` 鲜花数
	public int flowers;
	//`flower` 鲜花数
	public int flower;
	// 用户是否在视频（1:是，0:否, 所有人都有）
	public int is_videoing;

	public int angel_num;
	public long date_lastonline;
	public long createdate;
	// 女神音视频单价
	public int video_unit_money;
	// 约他
	public int god_price;

	public int hasAlbum;

	public boolean is_angel;


	/**
	 * False when gender is null, empty or anything other than the exact text "male".
	 */
	public boolean isMale(){
		return !TextUtils.isEmpty(this.gender)&&this.gender.equals("male");
	}

	public int hasToShow = 0;
	public int grade_value = 0;
}
