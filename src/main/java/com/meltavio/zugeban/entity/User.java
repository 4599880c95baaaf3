/*
 * Holds a user profile and fills it from the text of a JSON object, logging the raw response and
 * the parsed object.
 */
package com.meltavio.zugeban.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public int id;
    public int sex;
    public String age;
    public String city;
    public String constellation;
    public String headimg;
    public String height;
    public String mobile;
    public String nickname;
    public String profession;
    public String remark;
    public String username;
    public String image;

    public static User parse(String response) {
        User user = null; // an answer that is no JSON object gives null

        if(response==null||response.trim().equals("")) {
            Log.i("JSON:","response为空");
        } else {
            Log.i("JSON:",response+"00000");
        }

        //解析JSON
        try {
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject==null&&jsonObject.toString().trim().equals("")) {
                Log.i("JSON:","jsonObject为空");
            } else {
                Log.i("JSON:",jsonObject.toString()+"1111");
            }

            user=new User();
            // id and sex pass through getString and then parseInt, so 12 or "12" both give 12,
            // while non-integer text throws NumberFormatException out of parse.
            user.id=Integer.parseInt(jsonObject.getString("id"));
            user.sex=Integer.parseInt(jsonObject.getString("sex"));
            user.age=jsonObject.getString("age");
            user.city=jsonObject.getString("city");
            user.constellation=jsonObject.getString("constellation");
            user.headimg=jsonObject.getString("headimg");
            user.image=jsonObject.getString("image");
            user.mobile=jsonObject.getString("mobile");
            user.nickname=jsonObject.getString("nickname");
            user.profession=jsonObject.getString("profession");
            user.remark=jsonObject.getString("remark");
            user.username=jsonObject.getString("username");
            user.height=jsonObject.getString("height");

        } catch (JSONException e) {
            // user is not reset here, so a missing key returns a User filled only up to that key,
            // in the order above. For example, with no "city" key, id, sex and age are set and the
            // rest stay null.
            e.printStackTrace();
        }

        return user;
    }
}
