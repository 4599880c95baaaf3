/*
 * Parses a detail reply with result, msg and a datas array into a list of SquareOneDetailResult
 * entries. The three top-level keys are read with throwing getters, so if any is missing, parse
 * prints a stack trace and returns null. Fields inside each entry are read with optString or
 * optInt and default to an empty string or 0.
 */
package com.meltavio.zugeban.Bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareOneDetailRootResult extends BaseBean{

	public SquareOneDetailRootResult(String msg, int result,
			ArrayList<SquareOneDetailResult> datas) {
		super(msg, result);
		this.result = result;
		this.msg = msg;
		this.datas = datas;
	}

	public ArrayList<SquareOneDetailResult> datas;
	
	public static SquareOneDetailRootResult parse(String json) {
		JSONObject obj;
		SquareOneDetailRootResult bean =null;
		try {
			obj = new JSONObject(json);
			int result = obj.getInt("result");
			String msg = obj.getString("msg");
			JSONArray array = obj.getJSONArray("datas");
			ArrayList<SquareOneDetailResult> datas = new ArrayList<SquareOneDetailResult>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					SquareOneDetailResult bean1 = new SquareOneDetailResult();
					bean1.address = o.optString("address");
					bean1.age = o.optString("age");
					bean1.headImage = o.optString("headImage");
					bean1.nickName = o.optString("nickName");
					bean1.scope = o.optString("scope");
					bean1.sex = o.optString("sex");
					bean1.constellation = o.optString("constellation");
					bean1.height = o.optString("height");
					bean1.schedule = o.optString("schedule");
					bean1.userName = o.optString("userName");
					// photos, schedule and price are stored as the raw strings, with no splitting
					// or number conversion.
					bean1.photos = o.optString("photos");
					bean1.price = o.optString("price");
					bean1.profession =  o.optString("profession");
					// userId is the only numeric field; optInt gives 0 when it is missing.
					bean1.userId =  o.optInt("userId");
					datas.add(bean1);
				}
			}
			bean = new SquareOneDetailRootResult(msg, result, datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
