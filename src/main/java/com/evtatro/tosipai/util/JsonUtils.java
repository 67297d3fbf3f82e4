/*
 * Null-tolerant readers for org.json values: each typed getter returns a fallback (null, 0, false
 * or a caller default) when the key is absent or the value can't be converted, printing the stack
 * trace instead of throwing. The list and array helpers always return a non-null container, which
 * is empty when the input is empty or can't be parsed.
 */
package com.evtatro.tosipai.util;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Gives null in three cases: key missing, conversion error, or a stored value whose text is
     * "null" such as JSONObject.NULL.
     */
    public final static String getString(JSONObject jsonObject, String name) {
        String content = null;
        if (jsonObject.has(name)) {
            try {
                content = jsonObject.getString(name);
                if (content != null && content.equals("null")) {
                    content = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // 数据错误
            }
        }
        return content;
    }

    public final static String getStringOrDefault(JSONObject jsonObject, String name, String defaultValue){
    	String content = getString(jsonObject, name);
    	// An empty string counts as missing here as well, so {"a":""} with default "x" returns
    	// "x".
    	if(!TextUtils.isEmpty(content)){
    		return content;
    	}else{
    		return defaultValue;
    	}
    }
    
    /**
     * Uses 0 as the fallback, so a caller can't tell a stored 0 from a missing key.
     */
    public final static int getInt(JSONObject jsonObject, String name) {
    	return getIntOrDefault(jsonObject, name, 0);
    }
    
    public final static int getIntOrDefault(JSONObject jsonObject, String name, int defaultValue) {
        int content = defaultValue;
        if (jsonObject.has(name)) {
            try {
                content = jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
                // 数据错误
            }
        }
        return content;
    }

    public final static float getFloat(JSONObject jsonObject, String name, float defaultValue) {
        float content = defaultValue;
        if (jsonObject.has(name)) {
            try {
                // The value is read as a double and narrowed to float, so precision beyond float
                // range is lost.
                content = (float) jsonObject.getDouble(name);
            } catch (JSONException e) {
                e.printStackTrace();
                // 数据错误
            }
        }
        return content;
    }

    public final static long getLong(JSONObject jsonObject, String name) {
        long content = 0;
        if (jsonObject.has(name)) {
            try {
                // Catches every Exception, not only JSONException, and the fallback is 0.
                content = jsonObject.getLong(name);
            } catch (Exception e) {
                e.printStackTrace();
                // 数据错误
            }
        }
        return content;
    }

    public final static boolean getBoolean(JSONObject jsonObject, String name) {
        boolean content = false;
        if (jsonObject.has(name)) {
            try {
                content = jsonObject.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
                // 数据错误
            }
        }
        return content;
    }
    
   /**
    * A null or empty array yields an empty list; elements are kept as their toString text, except
    * those equal to the fixed label compared below.
    */
   public static ArrayList<String> getStringList(JSONArray json){
	   ArrayList<String> list = new ArrayList<String>();
	   if(json != null && json.length() > 0){
		   try { 
			   int len = json.length();
			   for(int i=0; i<len; i++){
				   String val = json.get(i).toString();
				   // If reading an element fails, the catch leaves the elements already added in
				   // the list.
				   if(!val.equals("未认证")){
					   list.add(val);
				   }
			   }
		   } catch (JSONException e) { 
		   } 
	   }
	   return list;
   }

    /**
     * Parses the text that AppUtil.decodeField returns for fieldName; empty or unparsable text
     * gives a new empty JSONArray, so the result is never null.
     */
    public static JSONArray getJsonArray(String json, String fieldName) {
        String jsonString = AppUtil.decodeField(json, fieldName);
        
        JSONArray ret;
        
        if (TextUtils.isEmpty(jsonString)) {
            ret = new JSONArray();
        } else {
            try {
                ret = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
                ret = new JSONArray();
            }
        }
        
        return ret;
     }
    
}
