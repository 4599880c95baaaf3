/*
 * Splash screen: it shows the splash layout, waits 3000 ms, then rebuilds the signed-in user from
 * the "startTag" shared preferences. When no user id is stored it opens LoginActivity; otherwise
 * it fills a User from the stored strings, hands it to App and opens MainActivity. It finishes
 * itself in both cases, and onDestroy cancels the delayed step if the screen is left first.
 */
package com.meltavio.zugeban.activity.loginactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.squresactivity.MainActivity;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.User;

public class StartActivity extends BaseActivity {

    /**
     * Key names of the saved user entries in the "startTag" preferences; code writing those
     * entries must use the same strings.
     */
    public static String USER_ID = "user_id";
    public static String USER_AGE = "user_age";
    public static String USER_CITY = "user_city";
    public static String USER_CONSTELLATION = "user_constellation";
    public static String USER_HEADIMG = "user_headimg";
    public static String USER_HEIGHT = "user_height";
    public static String USER_IMAG = "user_iamge";
    public static String USER_MOBILE = "user_mobile";
    public static String USER_NICKNAME = "user_nickname";
    public static String USER_USERNAME = "user_username";
    public static String USER_SEX = "user_sex";
    public static String USER_PROFESSION = "user_profession";
    public static String USER_REMARK = "user_remark";

    /**
     * A Handler built with no arguments binds to the thread that creates the activity, so the
     * delayed runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void initView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = getSharedPreferences("startTag", Context.MODE_PRIVATE);
                String id = sp.getString(USER_ID, null);
                String sex = sp.getString(USER_SEX, null);
                String age = sp.getString(USER_AGE, null);
                String city = sp.getString(USER_CITY, null);
                String constellation = sp.getString(USER_CONSTELLATION, null);
                String headimg = sp.getString(USER_HEADIMG, null);
                String height = sp.getString(USER_HEIGHT, null);
                String image = sp.getString(USER_IMAG, null);
                String mobile = sp.getString(USER_MOBILE, null);
                String nickname = sp.getString(USER_NICKNAME, null);
                String username = sp.getString(USER_USERNAME, null);
                String profession = sp.getString(USER_PROFESSION, null);
                String remark = sp.getString(USER_REMARK, null);
                // isEmpty is true both for a missing entry (null) and for an empty string, and
                // either one sends the user to login.
                if (TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    User user = new User();
                    // Whenever an id is stored, id and sex must both be decimal integer strings;
                    // Integer.parseInt throws on null or non-numeric text.
                    user.id = Integer.parseInt(id);
                    user.sex = Integer.parseInt(sex);
                    user.age = age;
                    user.city = city;
                    user.constellation = constellation;
                    user.headimg = headimg;
                    user.height = height;
                    user.image = image;
                    user.mobile = mobile;
                    user.nickname = nickname;
                    user.username = username;
                    user.profession = profession;
                    user.remark = remark;
                    // The rebuilt user is handed to App before MainActivity starts.
                    App.setUser(user);
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Closing the splash in both branches keeps back navigation from returning to it.
                finish();
            }
        }, 3000);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.splash_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null); // back during the splash opens no other screen
    }

    @Override
    protected void onClickEvent(View view) {

    }
}
