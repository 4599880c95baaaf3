/*
 * Resets a forgotten password in two steps: first a verification code is requested for the typed
 * phone number, then the phone, new password and code are posted together. When the code request
 * gets a response, message 0 goes to mHandler, which runs a 60-second countdown on the code button
 * through the shared countdownSeconds field, one delayed message per second. Commit posts only
 * when both password fields match, then maps the server's integer result to a toast and closes the
 * screen on success. onDestroy drops any pending tick so the countdown stops with the screen.
 */
package com.meltavio.zugeban.activity.loginactivity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.utils.ToastUtil;
import com.meltavio.zugeban.url.URLAdress;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetActivity extends BaseActivity {
    private EditText resetPhone;
    private EditText resetCode;
    private EditText resetPwd;
    private EditText resetAgainPwd;
    private Button resetBack;
    private Button resetCommit;
    private TextView resetButtCode;
    private User user;
    /**
     * Countdown state shared by the handler ticks: 60 is the resting value, the first tick shows
     * "59秒", the fifty-ninth shows "1秒", and the tick after that finds 1, restores the button and
     * puts 60 back.
     */
    int countdownSeconds = 60;

    @Override
    protected void initView() {
        // Views must be looked up before initOnclick attaches listeners to them.
        init();
        initOnclick();
    }

    private void initOnclick() {
        // The activity itself listens to the code and commit views, while the back button below
        // gets its own listener that only closes the screen.
        resetButtCode.setOnClickListener(this);
        resetCommit.setOnClickListener(this);
        resetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // The back button is found inside the included action bar view, not in the top-level
        // layout.
        resetBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
        resetPhone = (EditText) findViewById(R.id.reset_phone);
        resetCode = (EditText) findViewById(R.id.reset_code);
        resetPwd = (EditText) findViewById(R.id.reset_pwd);
        resetAgainPwd = (EditText) findViewById(R.id.reset_again_pwd);
        resetButtCode = (TextView) findViewById(R.id.reset_butt_code);
        resetCommit = (Button) findViewById(R.id.login_reset_commit);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.login_reset_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0); // the countdown ends with the screen
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.reset_butt_code:
                sendCode();
                break;
            case R.id.login_reset_commit:
                // The comparison is exact string equality, so two empty fields count as a match
                // and an empty password is sent.
                if(resetPwd.getText().toString().equals(resetAgainPwd.getText().toString())){
                    resetPassword();
                }else{
                    ToastUtil.show(App.getInstance(),"两次输入的密码不一致");
                }
                break;
        }
    }

    /**
     * Message 0 is one countdown tick; each tick either schedules the next one or ends the
     * countdown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reaching 1 ends the countdown: the button becomes clickable again with its
                    // normal background, and no further tick is scheduled.
                    if(countdownSeconds==1){
                        resetButtCode.setText("重新获取");
                        resetButtCode.setClickable(true);
                        resetButtCode.setBackgroundResource(R.drawable.gift_send_butt);
                        countdownSeconds = 60;
                        mHandler.removeMessages(0);
                    }else{
                        countdownSeconds --;
                        resetButtCode.setText(countdownSeconds+"秒");
                        resetButtCode.setClickable(false);
                        // Each tick queues the next one 1000 ms later, so the chain runs until the
                        // count reaches 1 or onDestroy removes it.
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                        resetButtCode.setBackgroundResource(R.color.translucent);
                    }
                    break;
            }
        }
    };

    private void resetPassword() {
        String url = URLAdress.RESET_URL;
        final RequestParams params = new RequestParams();
        // Field values go to the server as typed, with no trimming or format check.
        params.put("mobile",resetPhone.getText().toString());
        params.put("password",resetPwd.getText().toString());
        params.put("code",resetCode.getText().toString());
        NetClient.post(url, params, new NetResponseHandler() {
            @Override
            public void onResponse(String json) {
                Log.i("重置json","重置密码的json的返回值"+json);
                try {
                    JSONObject itemObj = new JSONObject(json);
                    // getInt throws when "result" is missing or not a number; the catch below only
                    // prints the stack trace, so the user sees no toast.
                    int result = itemObj.getInt("result");
                    // Known codes: 1 success, 0 empty parameters, -1 server error, -2 wrong code;
                    // any other value shows nothing and leaves the screen open.
                    if(result == 1){
                        ToastUtil.show(getApplicationContext(),"重置成功");
                        finish();
                    }else if(result == 0){
                        ToastUtil.show(getApplicationContext(),"传参为空");
                    }else if(result == -1){
                        ToastUtil.show(getApplicationContext(),"异常");
                    }else if(result == -2){
                        ToastUtil.show(getApplicationContext(),"验证码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendCode() {
        String url = URLAdress.REGIST_CODE_URL;
        final RequestParams params = new RequestParams();
        // An empty phone field stops here with a toast and no request is sent.
        if(TextUtils.isEmpty(resetPhone.getText().toString())){
            ToastUtil.show(getApplicationContext(),"手机号码不能为空");
        }else {
            params.put("mobile", resetPhone.getText().toString());
            Log.i("充值的验证码","重置的验证码"+params+"---"+url);
            NetClient.post(url, params, new NetResponseHandler() {
                @Override
                public void onResponse(String json) {
                    Log.i("获取验证码成功", "验证码成功"+json);
                    if (!mHandler.hasMessages(0)) { // a countdown already running goes on alone
                        mHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }
}
