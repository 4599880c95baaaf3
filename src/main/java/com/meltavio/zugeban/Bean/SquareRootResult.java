/*
 * Parses the square list reply into SquareSingleDataBean entries. It reads result, msg and datas
 * with opt getters, so a missing key gives 0, an empty string or an empty list rather than a null
 * bean.
 */
package com.meltavio.zugeban.Bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareRootResult  extends BaseBean{

	public SquareRootResult(String msg, int result,
			ArrayList<SquareSingleDataBean> datas) {
		super(msg, result);
		this.msg = msg;
		this.datas = datas;
	}

	public ArrayList<SquareSingleDataBean> datas;
	
	public static SquareRootResult parse(String json) {
		JSONObject obj;
		SquareRootResult bean =null;
		try {
			obj = new JSONObject(json);
			int result = obj.optInt("result");
			String msg = obj.optString("msg");
			// optJSONArray returns null when datas is missing or is not an array, and the null
			// check then leaves the list empty.
			JSONArray array = obj.optJSONArray("datas");
			ArrayList<SquareSingleDataBean> datas = new ArrayList<SquareSingleDataBean>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject still throws on an element that is not an object, and the
					// whole parse then returns null.
					JSONObject o = array.getJSONObject(i);
					
					SquareSingleDataBean bean1 = new SquareSingleDataBean();
					bean1.address = o.optString("address");
					bean1.age = o.optString("age");
					bean1.headImage = o.optString("headImage");
					bean1.nickName = o.optString("nickName");
					bean1.rentId = o.optString("rentId");
					bean1.scope = o.optString("scope");
					bean1.sex = o.optString("sex");
					bean1.userImage = o.optString("userImage");
					datas.add(bean1);
				}
			}
			bean = new SquareRootResult(msg, result, datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
}
