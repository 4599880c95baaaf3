/*
 * Parses a response envelope made of a result code, a message and a datas payload.
 */
package com.meltavio.zugeban.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResult {

    public int result;
    public String msg;
    public String datas;

    public UserResult(int result, String msg, String datas) {
        this.result = result;
        this.msg = msg;
        this.datas = datas;
    }

    public static UserResult parse(String response) {
        UserResult resultBean = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt("result");
            String msg = jsonObject.getString("msg");
            // getString returns a nested object or array as its JSON text, so datas can be passed
            // to a further parse. A failure anywhere leaves the result null.
            String datas = jsonObject.getString("datas");

            resultBean = new UserResult(result, msg, datas);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }


}
