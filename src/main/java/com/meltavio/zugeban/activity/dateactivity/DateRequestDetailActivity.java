/*
 * Shows one appointment fetched by the subscribeId intent extra and lets the viewer move it from
 * status 1 to status 3. init binds the views once. initdata runs on every onResume, posts the id,
 * and fills the views from the parsed DateBean. The status value picks the state icon or text and
 * decides whether the phone number is shown. For status 1, a click on the state text posts the
 * change and, on success, redraws the screen the same way the status-3 branch does.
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
 * 个人预约详情
 */
public class DateRequestDetailActivity extends BaseActivity {
	private LinearLayout dateSexBack; //性别背景

	private RoundedImageView dateRequestAvatar;//头像
	private TextView dateRequestName;//name
	private TextView dateRequestTime;//预约时间
	private TextView dateRequestAddress;//预约地点

	private TextView dateRequestPhone;//电话号码
	private TextView dateRequestWant;//预约要求

	private TextView dateRequestMoney;//价格

	private TextView dateRequestDate;//日期
	private ImageView dateSexImg; //性别
	private TextView dateAge;//个人年龄

	private ImageView dateRequestState; //状态图标
	private TextView dateRequestStateTv; //状态

	@Override
	protected void initView() {
		init();
        initClick();
	}

    /**
     * The back button is found inside the action bar view and wired here directly, so nothing
     * reaches onClickEvent.
     */
    private void initClick() {
        View actionBarview = findViewById(R.id.actionbar);
        Button buttonBack = (Button) actionBarview.findViewById(R.id.btn_back);
        buttonBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void init() {
		dateRequestAvatar     = (RoundedImageView) findViewById(R.id.date_person_request_img);
		dateRequestName   	  = (TextView) findViewById(R.id.date_request_name);
		dateRequestDate       = (TextView) findViewById(R.id.date_request_date);
		dateRequestTime       = (TextView) findViewById(R.id.date_request_time);
		dateRequestAddress    = (TextView) findViewById(R.id.date_request_adress);
		dateRequestPhone      = (TextView) findViewById(R.id.date_request_phone);
		dateRequestWant       = (TextView) findViewById(R.id.date_request_want);
		dateRequestMoney      = (TextView) findViewById(R.id.date_request_money);
		dateSexBack           = (LinearLayout) findViewById(R.id.date_sex);
		dateSexImg            = (ImageView) findViewById(R.id.date_sex_img);
		dateAge               = (TextView) findViewById(R.id.date_personal_age);

		dateRequestState    = (ImageView) findViewById(R.id.date_isrequest_state);
		dateRequestStateTv    = (TextView) findViewById(R.id.date_state_tv);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume means the details are fetched again each time the screen returns to
		// the foreground, not only on first show.
		initdata();
	}

	private void  initdata(){
		final String url = URLAdress.DATE_REQUEST_URL;//预约数据的网址
		final RequestParams params = new RequestParams();
		// getExtras() must be non-null. A missing subscribeId becomes the text "null" through the
		// string concatenation below.
		String subscribeId = getIntent().getExtras().getString("subscribeId");
		params.put("subscribeId",""+subscribeId);
		NetClient.post(url,params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				Log.i("约旦详情的显示json","--------------");
				//先判断result情况
				ISResultBean isResultBean = ISResultBean.parse(json);
				// The check has two levels. The outer result comes from ISResultBean, then
				// UserResult is parsed from the same json for its datas payload. If the inner
				// result is not 1, nothing is filled in and no toast appears.
				if (isResultBean.result == 1) {
					//获取前期的result和Datas
					UserResult userResult = UserResult.parse(json);
					Log.i("datebean的前期","-----------"+userResult.result);
					if(userResult.result == 1){
						DateBean dateBean=DateBean.parse(userResult.datas);
						if (dateBean == null) {
							ToastUtil.show(getApplicationContext(), "获取数据失败");
							return;
						}

						ImageLoader.getInstance().displayImage(dateBean.userHeadimg,dateRequestAvatar);
						dateRequestName.setText(dateBean.userNickname);
						dateRequestDate.setText(dateBean.appointmentDate);
						dateRequestTime.setText( dateBean.appointmentTime);

						dateRequestAddress.setText(dateBean.appointmentAddress);

						dateRequestWant.setText(dateBean.desired);
						dateRequestMoney.setText(dateBean.money);

						dateAge.setText(dateBean.userAge);

						// Only 0 and 1 pick sex icons, and any other value leaves the layout's
						// defaults.
						if(dateBean.userSex == 0){
							dateSexImg.setBackgroundResource(R.drawable.icon6_womendisabled);
							dateSexBack.setBackgroundResource(R.drawable.show_sex_women_shape);
						}else if(dateBean.userSex == 1){
							dateSexImg.setBackgroundResource(R.drawable.icon6_man_disabled);
							dateSexBack.setBackgroundResource(R.drawable.show_sex_man_shape);
						}
						/**
						 * 个人预约的状态选择
						 */
						if(dateBean.status == 0 ){
							//文字、待同意
							dateRequestStateTv.setText("已支付,待同意");
							// Status 0 shows only the text and hides the icon. The phone stays
							// hidden, as it does for status 2.
							dateRequestStateTv.setVisibility(View.VISIBLE);
							dateRequestState.setVisibility(View.INVISIBLE);
							//电话
							dateRequestPhone.setText("同意订单才可查看");
						}else if(dateBean.status == 1){
							dateRequestStateTv.setText("完成");
							dateRequestState.setVisibility(View.VISIBLE);
							dateRequestState.setBackgroundResource(R.drawable.icon9_disabled);
							//电话号码
							dateRequestPhone.setText(dateBean.phone);

							// Only status 1 gets this listener, which posts status 3 for the same
							// subscribeId.
							dateRequestStateTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									//当值为1时，点击文字把状态改为3
									final String url = URLAdress.DATE_STATE_URL;
									final RequestParams params = new RequestParams();
									params.put("subscribeId",""+dateBean.subscribeId);
									params.put("status","3");
									NetClient.post(url,params,new NetResponseHandler(){

										@Override
										public void onResponse(String json) {
											//先判断result情况
											ISResultBean isResultBean = ISResultBean.parse(json);

											// The reply's result is read twice, first through
											// ISResultBean and then through JSONObject. The
											// success path hides the text and shows the same icon
											// and phone as the status-3 branch, without fetching
											// the record again.
											if(isResultBean.result == 1){
												try {
													JSONObject object = new JSONObject(json);
													int result = Integer.parseInt(object.optString("result"));
													if(result == 1){
														ToastUtil.show(getApplicationContext(),"更改成功");
														dateRequestStateTv.setVisibility(View.INVISIBLE);
														dateRequestState.setVisibility(View.VISIBLE);
														dateRequestState.setBackgroundResource(R.drawable.icon11_disabled);
														//电话
														dateRequestPhone.setText(dateBean.phone);
													}else if(result == 0){
														ToastUtil.show(getApplicationContext(),"传参为空");
													}else if(result == -1){
														ToastUtil.show(getApplicationContext(),"异常");
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}
											}else{
												ToastUtil.show(getApplicationContext(),isResultBean.msg);
											}
										}
									});
								}
							});
						}else if(dateBean.status == 2){
							// Status 2 shows its own icon and keeps the phone hidden. Status
							// values outside 0 to 3 leave the views as the layout set them.
							dateRequestStateTv.setVisibility(View.INVISIBLE);
							dateRequestState.setVisibility(View.VISIBLE);
							dateRequestState.setBackgroundResource(R.drawable.icon10_disabled);
							dateRequestPhone.setText("同意订单才可查看");
						}else if(dateBean.status == 3){
							dateRequestStateTv.setVisibility(View.INVISIBLE);
							dateRequestState.setVisibility(View.VISIBLE);
							dateRequestState.setBackgroundResource(R.drawable.icon11_disabled);
							//电话
							dateRequestPhone.setText(dateBean.phone);
						}
					}
				}else{
					// An outer result other than 1 shows the server's msg as a toast.
					ToastUtil.show(getApplicationContext(),isResultBean.msg);
				}
			}
		});
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.date_person_request_detail);
	}

	@Override
	protected void onClickEvent(View view) {

	}
}
