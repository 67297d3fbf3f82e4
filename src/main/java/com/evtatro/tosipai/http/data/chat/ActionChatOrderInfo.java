/*
 * Holds a chat order between two users and converts it into a ConvPostInfo seen from the side of
 * the owner id passed in.
 */
package com.evtatro.tosipai.http.data.chat;

public class ActionChatOrderInfo {

	public String create_id;

	// 聊天单id
	public long id;

	// 用户id
	public long fromid;


	// 女神id
	public long toid;

	// 聊天单状态
	public int status;

	// 聊天结束时间
	public long endtime;

	public long starttime;

	public long createdate;


	public String from_gender;
	public String to_gender;

	
	public int from_level;  
	public int to_level;  

	public ConvPostInfo convert2ConvPostInfo(long owner_id){
		ConvPostInfo info = new ConvPostInfo();
		// When the owner sent the order, the other party is toid; otherwise fromid is taken as the
		// other party, and toid is always set to the owner.
		if(this.fromid == owner_id){
			info.chat_user_gender = this.to_gender;
			info.chatname =  this.toid+"";
			info.fromid = this.toid+"";
			info.toid = owner_id+"";
		}else{
			info.chatname =  this.fromid+"";
			info.chat_user_gender = this.from_gender;
			info.fromid = this.fromid+"";
			info.toid = owner_id+"";
		}
		info.status = this.status;
		info.endtime = this.endtime;
		info.starttime = this.starttime;
		info.createdate = this.createdate;
		
		// Started chats use starttime as insertTime and all other statuses use createdate, both
		// scaled by 1000, so 1471497040 becomes 1471497040000.
		if(info.status == ConvPostInfo.CHAT_STATR){
			info.insertTime = info.starttime*1000;
		}else{
			info.insertTime = info.createdate*1000;
		}
		return info;
	}
}
