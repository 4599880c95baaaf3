/*
 * Registers an account: the code button posts the mobile number to the code URL and, once a
 * response arrives, starts a countdown driven by a Handler that reposts message 0 every second.
 * The commit button posts mobile, password and code to the register URL and opens LoginActivity on
 * success. countdownSeconds and the Handler's queued message are the state shared between the
 * click path, handleMessage and onDestroy.
 */
package com.meltavio.zugeban.activity.loginactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.utils.ToastUtil;
import com.meltavio.zugeban.url.URLAdress;

public class RegistActivity extends BaseActivity {

	private Button registBack;// 返回
	private EditText registPhone;// 手机号
	private EditText registCode;// 验证码
	private EditText registPwd;// 密码
	private TextView registButtCode;// 获取验证码
	private Button registCommit;// 注册
	/**
	 * Read and changed only in handleMessage; set back to 60 when a countdown ends.
	 */
	int countdownSeconds = 60;// 验证码秒数

	/**
	 * Runs on the thread that created the activity, so handleMessage can touch the code button
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// Trace from 60: the first message shows 59秒 at once and each later one, a second
				// apart, shows one less; the message that finds 1 arrives about 59 seconds after
				// the start and restores the button.
				if (countdownSeconds == 1) {
					registButtCode.setText("重新获取");
					registButtCode.setClickable(true);
					registButtCode.setBackgroundResource(R.drawable.gift_send_butt);
					countdownSeconds = 60;
					// Drops any message still queued, so the restored button is not counted down
					// again.
					mHandler.removeMessages(0);

				} else {
					countdownSeconds--;
					registButtCode.setText(countdownSeconds + "秒");
					// Making the button unclickable keeps another code request from starting while
					// counting.
					registButtCode.setClickable(false);
					mHandler.sendEmptyMessageDelayed(0, 1000);
					registButtCode.setBackgroundResource(R.color.translucent);// 变成透明色
				}
				break;

			}
		}
	};

	@Override
	protected void initView() {
		init();
		initOnclick();// 点击事件

	}

	private void initOnclick() {
		registButtCode.setOnClickListener(this);// 获取验证码
		registCommit.setOnClickListener(this);
		registBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegistActivity.this.finish();
			}
		});
	}

	private void init() {
		registBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
		registPhone = (EditText) findViewById(R.id.regist_phone);
		registCode = (EditText) findViewById(R.id.regist_code);
		registPwd = (EditText) findViewById(R.id.regist_pwd);
		registButtCode = (TextView) findViewById(R.id.regist_butt_code);
		registCommit = (Button) findViewById(R.id.login_regist_commit);

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.login_regist_activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued countdown messages would otherwise keep updating the button after the screen is
		// gone.
		mHandler.removeMessages(0); // the countdown ends with the screen
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.regist_butt_code:// 获取验证码
			registCode();

			break;
		case R.id.login_regist_commit:
			regist();
			break;
		}

	}

	/**
	 * 注册接口
	 */
	private void regist() {
		String url = URLAdress.REGIST_URL;
		RequestParams params = new RequestParams();
		params.put("mobile", registPhone.getText().toString());// 手机号
		params.put("password", registPwd.getText().toString());// 密码
		params.put("code", registCode.getText().toString());// 验证码
		NetClient.post(url, params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				Log.i("注册json", "获取的注册json的返回值" + json);
				final ISResultBean isResultBean = ISResultBean.parse(json);
				if (isResultBean.result == 1) {
					UserResult userResult = UserResult.parse(json);
					if (userResult.result == 1) {
						ToastUtil.show(RegistActivity.this.getApplicationContext(), "注册成功");
						Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
						// This screen is not finished, so it stays beneath the login screen.
						startActivity(intent);
					} else {
						ToastUtil.show(App.getInstance(), userResult.msg);
					}
				} else {
					ToastUtil.show(App.getInstance(), isResultBean.msg);
				}
			}
		});

	}

	/**
	 * 获取验证码
	 */
	private void registCode() {

		String url = URLAdress.REGIST_CODE_URL;
		RequestParams params = new RequestParams();
		params.put("mobile", registPhone.getText().toString());// 手机号

		NetClient.post(url, params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				Log.i("获取验证码成功", "验证码成功" + json);
				// The countdown starts on any response that reaches onResponse, since the body is
				// only logged; checking hasMessages stops a second chain of messages from doubling
				// the count rate.
				if (!mHandler.hasMessages(0)) { // a countdown already running goes on alone
					mHandler.sendEmptyMessage(0);
				}
			}
		});

	}

}
