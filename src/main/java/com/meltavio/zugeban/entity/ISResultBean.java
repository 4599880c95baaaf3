/*
 * Parses a response's integer result code and its message into an ISResultBean.
 */
package com.meltavio.zugeban.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ISResultBean {

    public int result;
    public String msg;

    public ISResultBean(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public static ISResultBean parse(String response) {
        ISResultBean resultBean = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("result");
            String msg = jsonObject.getString("msg");

            resultBean = new ISResultBean(result, msg);

        } catch (JSONException e) {
            // A missing key, a wrong type or text that is not a JSON object leaves resultBean
            // null, so callers must check for null before reading result.
            e.printStackTrace();
        }
        return resultBean;
    }
}
