/*
 * Shows the signed-in user's nickname, username and mobile number, opens the password reset
 * screen, and handles logout. initView takes the user from App, binds the views and registers the
 * click handlers. onResume then refills the three text fields from that cached user each time the
 * screen comes back. Logout overwrites the profile keys in the "startTag" preferences with null,
 * then starts LoginActivity and finishes this screen.
 */
package com.meltavio.zugeban.activity.myactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.loginactivity.LoginActivity;
import com.meltavio.zugeban.activity.loginactivity.ResetActivity;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.User;

public class MySettingActivity extends BaseActivity {
    private TextView mySettingNick,mySettingUserName,mySettingPhone,mySettingPwd;
    private Button myBtnOut;
    private User user;
    /**
     * Preference keys for the stored profile. deleteUserInfo clears each of them on logout.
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
    @Override
    protected void initView() {
        // The user is read once here. Later onResume refreshes show this same object, so the
        // fields only change if that object itself was updated.
        user = App.getCurrentUser();
        init();
        initOnclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on every resume picks up changes made to the cached user while another screen
        // was on top.
        initdata();
    }

    /**
     * Dereferences user and the bound views, so it relies on initView having run first.
     */
    private void initdata() {
        mySettingNick.setText(user.nickname);
        mySettingUserName.setText(user.username);
        mySettingPhone.setText(user.mobile);
    }

    private void init(){
        mySettingNick = (TextView) findViewById(R.id.my_setting_nickname_tv);
        mySettingUserName = (TextView) findViewById(R.id.my_setting_username_tv);
        mySettingPhone = (TextView) findViewById(R.id.my_setting_phone_tv);
        mySettingPwd = (TextView) findViewById(R.id.my_setting_pwd_tv);
        myBtnOut = (Button) findViewById(R.id.my_btn_out);
    }

    private void initOnclick(){
        // The activity itself is the listener for these two views, and onClickEvent tells them
        // apart by view id. The back button below uses its own listener instead.
        mySettingPwd.setOnClickListener(this);
        myBtnOut.setOnClickListener(this);
        findViewById(R.id.actionbar).findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.my_setting_edit);

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.my_setting_pwd_tv:
                Intent intentReset = new Intent(this,ResetActivity.class);
                startActivity(intentReset);
                break;
            case R.id.my_btn_out:
                // The stored profile is cleared before LoginActivity starts.
                deleteUserInfo();
                Intent intentLogin = new Intent(this,LoginActivity.class);
                // With CLEAR_TOP, if LoginActivity is already in the task, the activities above it
                // are closed. This screen also finishes itself.
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLogin);
                finish();
                break;
        }
    }
    private void deleteUserInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("startTag", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // On Android SharedPreferences, putString with a null value removes the key, so each of
        // these lines deletes one stored field.
        edit.putString(USER_ID, null);
        edit.putString(USER_SEX, null);
        edit.putString(USER_AGE,null);
        edit.putString(USER_CITY, null);
        edit.putString(USER_CONSTELLATION, null);
        edit.putString(USER_HEADIMG, null);
        edit.putString(USER_HEIGHT, null);
        edit.putString(USER_IMAG, null);
        edit.putString(USER_MOBILE, null);
        edit.putString(USER_NICKNAME, null);
        edit.putString(USER_USERNAME, null);
        edit.putString(USER_PROFESSION, null);
        edit.putString(USER_REMARK, null);
        // commit writes synchronously, so the removals are stored before this method returns. Its
        // boolean result is not checked.
        edit.commit();
    }
}
