/*
 * Parses a reply with result, msg and a datas array of album pictures into a
 * PicturesAlbumRootBean. All three keys are read with throwing getters. A reply that lacks any of
 * them, or that has an element that is not an object, makes parse print the error and return null.
 */
package com.meltavio.zugeban.Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicturesAlbumRootBean extends BaseBean{

	public PicturesAlbumRootBean(String msg, int result,
			List<PicturesAlbumDetailBean> datas) {
		super(msg, result);
		this.datas = datas;
	}

	public List<PicturesAlbumDetailBean> datas;
	
	public static PicturesAlbumRootBean parse(String json) {
		JSONObject obj;
		PicturesAlbumRootBean bean =null;
		try {
			obj = new JSONObject(json);
			int result = obj.getInt("result");
			String msg = obj.getString("msg");
			JSONArray array = obj.getJSONArray("datas");
			ArrayList<PicturesAlbumDetailBean> datas = new ArrayList<PicturesAlbumDetailBean>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					PicturesAlbumDetailBean bean1 = new PicturesAlbumDetailBean();
					// optInt yields 0 when userId is missing or not numeric.
					bean1.userId = o.optInt("userId");
					bean1.createDate = o.optString("createDate");
					bean1.image = o.optString("image");
					datas.add(bean1);
				}
			}
			bean = new PicturesAlbumRootBean(msg, result, datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
