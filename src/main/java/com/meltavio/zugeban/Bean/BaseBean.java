/*
 * Holds the result code and message shared by server replies; parse reads both and returns null
 * when the text is not JSON or either key is missing or unreadable.
 */
package com.meltavio.zugeban.Bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBean {
	public int result;
	public String msg;
	
	public BaseBean(String msg,int result) {
		this.msg = msg;
		this.result = result;
	}
	
	public static BaseBean parse(String json) {
		JSONObject obj;
		BaseBean bean =null;
		try {
			obj = new JSONObject(json);
			int result = obj.getInt("result");
			String msg = obj.getString("msg");
			bean = new BaseBean(msg, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
