/*
 * Loads one date request by its subscribeId each time the screen resumes and fills the avatar,
 * name, date, time, place, wish, money, age and sex views from the parsed DateBean. The request's
 * status decides the bottom area: status 0 shows refuse and accept buttons, each of which posts a
 * new status to the state URL and, on success, swaps the buttons for the state image, while
 * statuses 1 to 3 show the image at once. The phone number appears only for statuses 1 and 3 or
 * after accepting; refusing or status 2 shows a placeholder text instead.
 */
package com.meltavio.zugeban.activity.dateactivity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.entity.DateBean;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.myroundedimageview.RoundedImageView;
import com.meltavio.zugeban.utils.ToastUtil;
import com.meltavio.zugeban.url.URLAdress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会响应详情
 */
public class DateResponseDetailActivity extends BaseActivity {

	/**
	 * Bound once in init; filled only from the response handler in initdata.
	 */
	private RoundedImageView dateResponseAvatar;// 头像
	private TextView dateResponseName;// 姓名
	private TextView dateResponseDate;// 日期
	private TextView dateResponseTime;// 时间
	private TextView dateResponseAddress;// 地点
	/**
	 * Holds either the requester's phone or a placeholder text, chosen by status or by the outcome
	 * of a refuse or accept click.
	 */
	private TextView dateResponsePhone;// 电话
	private TextView dateResponseWant;// 想要
	private TextView dateResponseMoney;
	private LinearLayout dateSexBack;// 性别背景
	private ImageView dateSexImg;// 性别图片
	private TextView dateAge;// 年龄
	/**
	 * Shown in place of the button row once the request is no longer pending; its background picks
	 * the state image.
	 */
	private ImageView dateResponseState;// 状态
	/**
	 * Row holding dateNO and dateOK, made visible only while status is 0.
	 */
	private LinearLayout dateResponseStateTv;// 可操作状态
	private Button dateNO;// 拒绝
	private Button dateOK;// 同意

	@Override
	protected void initView() {

		init();
		initClick();
	}

	private void initClick() {
		Button btnBack = (Button) findViewById(R.id.actionbar).findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateResponseDetailActivity.this.finish();
			}
		});
	}

	private void init() {
		dateResponseAvatar = (RoundedImageView) findViewById(R.id.date_person_response_img);
		dateResponseName = (TextView) findViewById(R.id.date_response_name);
		dateResponseDate = (TextView) findViewById(R.id.date_response_date);
		dateResponseTime = (TextView) findViewById(R.id.date_response_time);
		dateResponseAddress = (TextView) findViewById(R.id.date_response_adress);
		dateResponsePhone = (TextView) findViewById(R.id.date_response_phone);
		dateResponseWant = (TextView) findViewById(R.id.date_response_want);
		dateResponseMoney = (TextView) findViewById(R.id.date_response_money);// 赚取
		dateSexBack = (LinearLayout) findViewById(R.id.date__response_sex);// 性别
		dateSexImg = (ImageView) findViewById(R.id.date_sex__response_img);// 性别图标
		dateAge = (TextView) findViewById(R.id.date_personal__response_age);// 年龄显示
		dateResponseState = (ImageView) findViewById(R.id.date_isresponse_state);// 约会状态；1,2,3;
		dateResponseStateTv = (LinearLayout) findViewById(R.id.date_response_state_tv);// 状态的;布局
		dateNO = (Button) findViewById(R.id.date_btn_no);// 拒绝按钮
		dateOK = (Button) findViewById(R.id.date_btn_ok);// 同意按钮
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.date_person_reponse_detail);
	}

	/**
	 * Empty because every click here is handled by a listener attached directly to its view.
	 */
	@Override
	protected void onClickEvent(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in initView re-reads the request and redraws its status on
		// every return to this screen.
		initdata();
	}

	private void initdata() {

		String url = URLAdress.DATE_REQUEST_URL;
		RequestParams params = new RequestParams();
		// If the extra is missing, getStringExtra returns null and the concatenation below sends
		// the text null.
		String subscribeId = getIntent().getStringExtra("subscribeId");
		params.put("subscribeId", "" + subscribeId);
		NetClient.post(url, params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				Log.i("约单详情的显示json", "--------------");
				final ISResultBean isResultBean = ISResultBean.parse(json);
				// Two checks run in turn: the generic result first, then UserResult, whose datas
				// field carries the DateBean; a failure at either step shows that step's msg.
				if (isResultBean.result == 1) {
					UserResult userResult = UserResult.parse(json);
					if (userResult.result == 1) {
						final DateBean dateBean = DateBean.parse(userResult.datas);
						// On a null bean no view is touched, so the layout's defaults stay on
						// screen.
						if (dateBean == null) {
							ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), "获取数据失败");
							return;
						}
						ImageLoader.getInstance().displayImage(dateBean.userHeadimg, dateResponseAvatar);
						dateResponseName.setText(dateBean.userNickname);
						dateResponseDate.setText(dateBean.appointmentDate);
						dateResponseTime.setText(dateBean.appointmentTime);
						dateResponseAddress.setText(dateBean.appointmentAddress);
						dateResponseWant.setText(dateBean.desired);
						dateResponseMoney.setText(dateBean.money);
						dateAge.setText(dateBean.userAge);
						// A sex value other than 0 or 1 keeps the layout's default icon and
						// background.
						if (dateBean.userSex == 0) {
							dateSexImg.setBackgroundResource(R.drawable.icon6_womendisabled);
							dateSexBack.setBackgroundResource(R.drawable.show_sex_women_shape);
						} else if (dateBean.userSex == 1) {
							dateSexImg.setBackgroundResource(R.drawable.icon6_man_disabled);
							dateSexBack.setBackgroundResource(R.drawable.show_sex_man_shape);
						}
						// Listeners are attached only in this branch, so the buttons act only for
						// a pending request.
						if (dateBean.status == 0) {
							dateResponseStateTv.setVisibility(View.VISIBLE);
							dateResponseState.setVisibility(View.GONE);
							// Refuse posts status 2 for this bean's subscribeId; the views change
							// only after the reply's result reads 1.
							dateNO.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String url = URLAdress.DATE_STATE_URL;
									RequestParams params = new RequestParams();
									params.put("subscribeId", "" + dateBean.subscribeId);
									params.put("status", "2");
									NetClient.post(url, params, new NetResponseHandler() {
										@Override
										public void onResponse(String json) {
											ISResultBean.parse(json);
											if (isResultBean.result == 1) {
												try {
													JSONObject js = new JSONObject(json);
													// optString returns text, so the result field is
													// parsed into an int; 0 and -1 get their own toasts,
													// and any other value shows nothing.
													int result = Integer.parseInt(js.optString("result"));
													if (result == 1) {
														ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), "拒绝成功");
														// Leaves the screen as the status 2 branch below
														// draws it, so a reload shows the same state.
														dateResponseStateTv.setVisibility(View.GONE);
														dateResponseState.setVisibility(View.VISIBLE);
														dateResponseState.setBackgroundResource(R.drawable.icon10_disabled);// 拒绝
														dateResponsePhone.setText("同意订单才可查看");
													} else if (result == 0) {
														ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), "传参为空");
													} else if (result == -1) {
														ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), "异常");
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), isResultBean.msg);
											}
										}
									});
								}
							});
							// Accept posts status 1; on success the screen matches the status 1
							// branch and reveals dateBean.phone.
							dateOK.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String url = URLAdress.DATE_STATE_URL;
									RequestParams params = new RequestParams();
									params.put("subscribeId", "" + dateBean.subscribeId);
									params.put("status", "1");
									NetClient.post(url, params, new NetResponseHandler() {
										@Override
										public void onResponse(String json) {
											ISResultBean.parse(json);
											if (isResultBean.result == 1) {
												try {
													JSONObject js = new JSONObject(json);
													int result = Integer.parseInt(js.optString("result"));
													if (result == 1) {
														ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), "同意成功");
														dateResponseStateTv.setVisibility(View.GONE);
														dateResponseState.setVisibility(View.VISIBLE);
														dateResponseState.setBackgroundResource(R.drawable.icon9_disabled);// 同意
														dateResponsePhone.setText(dateBean.phone);
													} else if (result == 0) {
														ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), "传参为空");
													} else if (result == -1) {
														ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), "异常");
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), isResultBean.msg);
											}
										}
									});

								}
							});
						} else if (dateBean.status == 1) {
							dateResponseStateTv.setVisibility(View.GONE);
							dateResponseState.setVisibility(View.VISIBLE);
							dateResponseState.setBackgroundResource(R.drawable.icon9_disabled);// 同意
							dateResponsePhone.setText(dateBean.phone);
						} else if (dateBean.status == 2) {
							dateResponseStateTv.setVisibility(View.GONE);
							dateResponseState.setVisibility(View.VISIBLE);
							dateResponseState.setBackgroundResource(R.drawable.icon10_disabled);// 拒绝
							dateResponsePhone.setText("同意订单才可查看");
						} else if (dateBean.status == 3) {
							dateResponseStateTv.setVisibility(View.GONE);
							dateResponseState.setVisibility(View.VISIBLE);
							dateResponseState.setBackgroundResource(R.drawable.icon11_disabled);// 约会已结束
							dateResponsePhone.setText(dateBean.phone);
						}
					} else {
						ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), userResult.msg);
					}
				} else {
					ToastUtil.show(DateResponseDetailActivity.this.getApplicationContext(), isResultBean.msg);
				}
			}
		});
	}

}
