package com.evtatro.tosipai.http.data.user;

/**
 * 爱好
 */
public class Hobby {
	// 爱好名称
	public String name;
	// 爱好是否被选中 1:选中 0：没有选中
	public int select;
}
