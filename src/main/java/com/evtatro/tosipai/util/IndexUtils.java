/*
 * Turns an ID string into a number taken from its final character.
 */
package com.evtatro.tosipai.util;

import android.text.TextUtils;

public class IndexUtils {
	public static int getIndex(String id){
		int index;
		// Null or empty input gives -1; otherwise the last character is parsed, so "item7" gives
		// 7, and a last character that isn't a digit throws NumberFormatException.
		if(TextUtils.isEmpty(id)){
			index = -1;
		}else{
			int len = id.length();
			String val1 = id.substring(len - 1, len);
			index = Integer.parseInt(val1);
		}	
		return index;
	}
}
