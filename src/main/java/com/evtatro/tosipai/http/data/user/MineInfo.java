package com.evtatro.tosipai.http.data.user;

/**
 * 个人信息(MineInfo)
 * password		   true	密码
 * gender        true 性别
 * nickname		   true	昵称
 * mobile	       true	手机号码
 * date_lastonline true	上次登录时间
 * status_remind_sms
 * level		   true	用户等级
 * money_earn_points true	奖励金额
 * money_can_exchange true	账号可用金额
 * image_url	          true	图像
 */
public class MineInfo {
	/**
	 * Same key names as the response. user_id is a long here, while UserInfo keeps it as a String.
	 */
	public String password;
	
	// 用户id
	public long user_id;
	
	public String nickname;
	
	public String mobile;
	
	public String gender;
	// 用户等级
	public int level;
	// 奖励金额
	public long money_earn_points;
	// 可用金额
	public long money_can_exchange;
	// 图像
	public String image_url;
	// 动态次数
	public int new_msg;
	// 是否为vip用户 0非vip 1是vip
	public int vip_mark;
	//仙女数量
	public int angel_num;
	//我守护的数量
	public int my_angel_num;
	//钻石
	public int diamond;
	//鲜花
	public int flower;
	// vip过期时间(秒)
	public long vip_date;
	
	//禁言时长(秒)
	public long gag;
	//完善度
	public int perfect;
	// 上次登录时间
	public long date_lastonline;

	// 生日
	public String birthday;
	
	public int age;
	
	//个人标签定价(钻石/次）暂未开通的固定传-1
	public int label_price;
	
	// 求偶状态(1:未脱单 2自由恋爱 3暂时单身) 已登录状态显示
	public String affective;
	
	// 状态提醒
	public int status_remind_sms;
	
	//是否任务完成
	public int task;
	
	//是否绑定微信
	public int wechat;

	// vip 女神接单每分钟
	public int video_unit_money;
	
	public int is_video;
	
	public int admin;
	// 星座
	public  String constellation;
	
	public  String hometown;
	
	public  String profession;
	
	/** 兴趣爱好 */
	public  String interest;

	/** 个性签名 (PublishSingnautreActivity sends it as "signature") */
	public  String signature;

	public  String  charm_site;

	public  long  createdate;
	
	/**
	 * These three keep 0 when the response leaves them out.
	 */
	public int hasAlbum = 0;

	public int hasToShow = 0;

	public int grade_value = 0;
}
