/*
 * Holds one appointment record and builds it from the text of a JSON object, logging along the way
 * whether the text and the object look empty.
 */
package com.meltavio.zugeban.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DateBean {
    public int status;
    public int subscribeId;
    public int userSex;
    public String appointmentTime;
    public String appointmentDate;
    public String desired;
    public String money;
    public String phone;
    public String userHeadimg;
    public String userNickname;
    public String appointmentAddress;
    public String userAge;

    public static DateBean parse(String response) {
        DateBean dateBean = null; // an answer that is no JSON object, or lacks a key, gives null

        if(response==null||response.trim().equals("")) {
            Log.i("JSON:","response为空");
        } else {
            Log.i("JSON:","00000");
        }

        //解析JSON
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject==null&&jsonObject.toString().trim().equals("")) {
                Log.i("JSON:","jsonObject为空");
            } else {
                Log.i("JSON:","1111");
            }

            dateBean=new DateBean();
            // getString turns a JSON number into its text, so status can arrive as 3 or "3" and
            // parseInt gives 3. A value such as "3.0", or any non-numeric value, throws
            // NumberFormatException, which the JSONException handler below does not catch.
            dateBean.status=Integer.parseInt(jsonObject.getString("status"));
            dateBean.subscribeId=Integer.parseInt(jsonObject.getString("subscribeId"));
            dateBean.userSex=Integer.parseInt(jsonObject.getString("userSex"));
            // The remaining fields are kept as text, so values such as money are not checked for
            // form here.
            dateBean.appointmentTime=jsonObject.getString("appointmentTime");
            dateBean.appointmentDate=jsonObject.getString("appointmentDate");
            dateBean.desired=jsonObject.getString("desired");
            dateBean.money=jsonObject.getString("money");
            dateBean.phone=jsonObject.getString("phone");
            dateBean.userHeadimg=jsonObject.getString("userHeadimg");
            dateBean.userNickname=jsonObject.getString("userNickname");
            dateBean.appointmentAddress=jsonObject.getString("appointmentAddress");
            dateBean.userAge=jsonObject.getString("userAge");

        } catch (JSONException e) {
            e.printStackTrace();
            dateBean = null;
        }

        return dateBean;
    }
}
