/*
 * User label with id and text, filled from JSON by optInt and optString, or left empty.
 */
package com.evtatro.tosipai.http.data.user;

import org.json.JSONObject;

/**
 * 用户标签
 */
public class UserLaber {
	
	// 项目id
	public int id;
	// 项目名称
	public String label;


	public UserLaber(JSONObject json){
		id = json.optInt("id");
		label = json.optString("label");
	}
	public UserLaber(){

	}
	
}
