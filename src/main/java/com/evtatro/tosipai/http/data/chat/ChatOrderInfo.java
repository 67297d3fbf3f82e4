/*
 * Chat order with extra display fields, copied as image_url, chat_user_nick and chat_user_leave
 * onto the base conversion's result.
 */
package com.evtatro.tosipai.http.data.chat;

public class ChatOrderInfo extends ActionChatOrderInfo {

	public String image_url;

	public String nickname;

	public int vip_mark;

	@Override
	public ConvPostInfo convert2ConvPostInfo(long owner_id){
		ConvPostInfo info = super.convert2ConvPostInfo(owner_id);
		info.image_url = this.image_url;
		info.chat_user_nick = this.nickname;
		info.chat_user_leave = this.vip_mark;
		
		
		return info;
	}
	
}
