package com.evtatro.tosipai.http.data.user;

/**
 * Full profile: album info plus the text fields below.
 */
public class UserInfoAll extends UserInfoWithAlbum {
	//`interest` 兴趣爱好
	public String interest;
	
	//`birthday` 生日
	public String birthday;
	
	//`hometown` 家乡
	public String hometown;
	
	//`charm_site` 魅力部位
	public String charm_site;
	
	//`profession` 职业
	public String profession;
	
	//求偶状态
	public String affective;
	
	public String constellation;
}
