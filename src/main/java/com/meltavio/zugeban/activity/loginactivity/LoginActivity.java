/*
 * Posts the typed mobile and password to the login URL and, when both result checks pass, parses
 * the User, stores it in App and writes its fields into the private startTag preferences under the
 * key constants below, then opens MainActivity and closes itself. The forget-password and register
 * links open ResetActivity and RegistActivity, and the action bar back button is hidden. The key
 * constants are public static, so they can be read from other classes.
 */
package com.meltavio.zugeban.activity.loginactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.squresactivity.MainActivity;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.utils.ToastUtil;
import com.meltavio.zugeban.view.CustomActionBar;
import com.meltavio.zugeban.url.URLAdress;

/**
 * 登陆页面 
 */
public class LoginActivity extends BaseActivity {
	private Button cancelActivity;// 返回
	private EditText loginPhone;// 手机号
	private EditText loginPwd;// 密码
	private Button loginCommit;// 登录
	private TextView loginForgetPwd;// 忘记密码
	private Button loginRegist;// 注册
	private CustomActionBar mCustomActionBar;
	/**
	 * Preference keys for the saved user; code reading startTag must use these same strings to
	 * find the entries.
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

		cancelActivity = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
		loginPhone = (EditText) findViewById(R.id.login_phone);
		loginPwd = (EditText) findViewById(R.id.login_pwd);
		loginCommit = (Button) findViewById(R.id.login_commit);
		loginForgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
		loginRegist = (Button) findViewById(R.id.login_regist);
		// The back button is hidden here, yet setOnClick still gives it a finish listener.
		cancelActivity.setVisibility(View.GONE);
		/**
		 * 设置密码的隐藏显示
		 */
		loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		setOnClick();
	}

	/**
	 * 事件监听
	 */
	private void setOnClick() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);
		if (mCustomActionBar != null) {
			mCustomActionBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoginActivity.this.finish();

				}
			});
		}
		// This activity is the listener for all three views; the clicks are told apart by id in
		// onClickEvent.
		loginCommit.setOnClickListener(this);
		loginRegist.setOnClickListener(this);
		loginForgetPwd.setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.login_activity);

	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.login_forget_pwd:
			Intent intentReset = new Intent(LoginActivity.this, ResetActivity.class);
			startActivity(intentReset);
			break;
		case R.id.login_commit:// 登录
			loginButton();

			break;
		case R.id.login_regist:
			Intent intentRegist = new Intent(LoginActivity.this, RegistActivity.class);
			startActivity(intentRegist);

			break;

		}

	}

	/**
	 * 登陆接口
	 */
	private void loginButton() {

		// Both fields are sent as typed, empty strings included.
		String url = URLAdress.LOGIN_URL;
		RequestParams params = new RequestParams();
		params.put("mobile", loginPhone.getText().toString());// 手机号
		params.put("password", loginPwd.getText().toString());// 密码
		NetClient.post(url, params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				final ISResultBean isResultBean = ISResultBean.parse(json);
				if (isResultBean.result == 1) {
					UserResult userResult = UserResult.parse(json);
					if (userResult.result == 1) {
						User user = User.parse(userResult.datas);
						App.setUser(user);
						// Numbers such as id, sex and age are turned into strings by
						// concatenation, so every entry is stored and read back as a string.
						SharedPreferences startTag = LoginActivity.this.getSharedPreferences("startTag", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = startTag.edit();
						    edit.putString(LoginActivity.USER_ID, user.id+"");
							edit.putString(LoginActivity.USER_SEX, user.sex+"");
							edit.putString(LoginActivity.USER_AGE, user.age+"");
							edit.putString(LoginActivity.USER_CITY, user.city);
							edit.putString(LoginActivity.USER_CONSTELLATION, user.constellation);
							edit.putString(LoginActivity.USER_HEADIMG, user.headimg);
							edit.putString(LoginActivity.USER_HEIGHT, user.height);
							edit.putString(LoginActivity.USER_IMAG, user.image);
							edit.putString(LoginActivity.USER_MOBILE, user.mobile);
							edit.putString(LoginActivity.USER_NICKNAME, user.nickname);
							edit.putString(LoginActivity.USER_USERNAME, user.username);
							edit.putString(LoginActivity.USER_PROFESSION, user.profession);
							edit.putString(LoginActivity.USER_REMARK, user.remark);
							// commit writes synchronously, so the entries are saved before
							// MainActivity starts.
							edit.commit();

						Intent intentLogin = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intentLogin);
						// Finishing takes the login screen off the back stack, so going back from
						// MainActivity does not return here.
						LoginActivity.this.finish();
					} else {
						ToastUtil.show(LoginActivity.this.getApplicationContext(), "登录失败");
					}
				} else {
					ToastUtil.show(LoginActivity.this.getApplicationContext(), isResultBean.msg);
				}
			}
		});
	}
}
