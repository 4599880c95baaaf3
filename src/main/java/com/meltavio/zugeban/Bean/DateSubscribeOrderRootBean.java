/*
 * Parses a reply with a result, a message and a datas array of appointment entries. parse reads
 * result and msg with throwing getters and turns each array element into a
 * DateSubscribeOrderDetailBean. It then wraps the list in one bean, and on any JSONException it
 * prints the trace and returns null.
 */
package com.meltavio.zugeban.Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateSubscribeOrderRootBean extends BaseBean{
	
	public DateSubscribeOrderRootBean(String msg, int result,
			ArrayList<DateSubscribeOrderDetailBean> datas) {
		super(msg, result);
		this.result = result;
		this.msg = msg;
		this.datas = datas;
	}

	public List<DateSubscribeOrderDetailBean> datas;
	
	public static DateSubscribeOrderRootBean parse(String json) {
		JSONObject obj;
		DateSubscribeOrderRootBean bean =null;
		try {
			obj = new JSONObject(json);
			int result = obj.getInt("result");
			String msg = obj.getString("msg");
			// getJSONArray throws when datas is missing or is not an array, so the whole parse
			// then returns null.
			JSONArray array = obj.getJSONArray("datas");
			ArrayList<DateSubscribeOrderDetailBean> datas = new ArrayList<DateSubscribeOrderDetailBean>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					DateSubscribeOrderDetailBean bean1 = new DateSubscribeOrderDetailBean();
					// optString gives an empty string for a missing key, so an entry is kept even
					// when fields are absent.
					bean1.appointmentDate = o.optString("appointmentDate");
					bean1.appointmentTime = o.optString("appointmentTime");
					bean1.status = o.optString("status");
					bean1.subscribeId = o.optString("subscribeId");
					bean1.userHeadimg = o.optString("userHeadimg");
					bean1.userNickname = o.optString("userNickname");
					bean1.userSex = o.optString("userSex");
					datas.add(bean1);
				}
			}
			bean = new DateSubscribeOrderRootBean(msg, result, datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
