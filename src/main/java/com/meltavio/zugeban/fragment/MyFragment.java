/*
 * Shows the signed-in user's profile header and four rows that open the info, figure, album and
 * settings screens. initView binds the views, takes the cached user and registers the rows as
 * clickable. Each onResume re-reads the cached user, queries the server by its id, and stores the
 * returned user back into App. It then fills the nickname, age, avatar and sex styling from that
 * user. Clicks arrive in onClickEvent, which picks the screen by view id.
 */
package com.meltavio.zugeban.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.myactivity.MyFigureActivity;
import com.meltavio.zugeban.activity.myactivity.MyInfoActivity;
import com.meltavio.zugeban.activity.myactivity.MyPicActivity;
import com.meltavio.zugeban.activity.myactivity.MySettingActivity;
import com.meltavio.zugeban.base.BaseFragment;
import com.meltavio.zugeban.entity.ISResultBean;
import com.meltavio.zugeban.entity.User;
import com.meltavio.zugeban.entity.UserResult;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.myroundedimageview.RoundedImageView;
import com.meltavio.zugeban.utils.ToastUtil;
import com.meltavio.zugeban.url.URLAdress;

public class MyFragment extends BaseFragment {
	private RoundedImageView myAvatarImage;// 用户头像
	private TextView myNickName;// 用户名
	private ImageView mySex;// 用户性别标志
	private TextView myAvatarAge;// 用户年龄
	private LinearLayout myLinearBack;// 用户sex的图标背景，根据sex的值进行更改
	private RelativeLayout myAvatar;// 个人信息模块
	private RelativeLayout myFigure;// 我的图文模块
	private RelativeLayout myPic;// 用户相册模块
	private RelativeLayout mySetting;// 用户设置模块

	/**
	 * Cached user whose id drives the query. onResume sets it before initData, which reads
	 * user.id.
	 */
	private User user;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		myAvatarImage = (RoundedImageView) view.findViewById(R.id.my_avatar);
		myNickName = (TextView) view.findViewById(R.id.my_nickname);
		mySex = (ImageView) view.findViewById(R.id.my_sex_tag);
		myAvatarAge = (TextView) view.findViewById(R.id.my_person_main_age);
		myLinearBack = (LinearLayout) view
				.findViewById(R.id.linearLayoutUserSex);
		myAvatar = (RelativeLayout) view.findViewById(R.id.my_avatar_rl);
		myFigure = (RelativeLayout) view.findViewById(R.id.my_figure_image_rl);
		myPic = (RelativeLayout) view.findViewById(R.id.my_pic_rl);
		mySetting = (RelativeLayout) view.findViewById(R.id.my_setting_rl);

		// 获取当前用户信息对象
		user = App.getCurrentUser();
		initOnclick();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 获取当前用户信息对象
		user = App.getCurrentUser();
		// Runs on every resume, so changes made in the screens opened from here show when the user
		// returns.
		initData();
	}

	// 查询用户信息
	private void initData() {
		String url = URLAdress.QUERY_USER_URL;
		RequestParams params = new RequestParams();
		params.put("userId", "" + user.id);
		Log.i("查询用户", "开始查询" + params + "----" + url);
		NetClient.post(url, params, new NetResponseHandler() {

			@Override
			public void onResponse(String json) {
				// 读取当前用户json，进行单独解析
				ISResultBean isResultBean = ISResultBean.parse(json);
				// The answer is parsed twice. It is first read as a plain result so the server's
				// msg can be shown on failure, then as a UserResult whose datas carry the user.
				if (isResultBean.result == 1) {
					Log.i("查询用户的接口", "查询用户的json" + json);
					UserResult userResult = UserResult.parse(json);
					// Inside this branch a local user shadows the field. The field keeps the
					// object read in onResume, while App and the views get the new one.
					if (userResult.result == 1) {
						// 得到查询后的用户信息
						User user = User.parse(userResult.datas);
						// 将新的user存储到缓存
						App.setUser(user);
						// 更新页面的用户昵称
						myNickName.setText(user.nickname);
						// 更新页面的用户年龄
						myAvatarAge.setText(user.age);
						// 更新页面的用户头像
						if (TextUtils.isEmpty(user.headimg)
								|| user.headimg.equals("")) {
							// With no avatar URL, the bundled default picture is set as the
							// background.
							myAvatarImage
									.setBackgroundResource(R.drawable.men_defult);
						} else {
							// With a URL, a translucent background sits under the image that
							// ImageLoader loads into the same view.
							myAvatarImage
									.setBackgroundResource(R.color.translucent1);
							ImageLoader.getInstance().displayImage(
									user.headimg, myAvatarImage);
							Log.i("首页", "------" + user.headimg);
						}
						// 更新页面的用户sex
						if (user.sex == 0) {
							// sex 0 gets the women icon and background; any other value gets the
							// man styling.
							mySex.setBackgroundResource(R.drawable.icon6_womendisabled);
							myLinearBack
									.setBackgroundResource(R.drawable.show_sex_women_shape);
						} else {
							mySex.setBackgroundResource(R.drawable.icon6_man_disabled);
							myLinearBack
									.setBackgroundResource(R.drawable.show_sex_man_shape);
						}
					} else {
						ToastUtil.show(getActivity(), "查询用户失败");
					}
				} else {
					ToastUtil.show(getActivity(), isResultBean.msg);
				}
			}
		});

		Log.i("用户年龄", "age=============" + user.age);
	}

	// 初始化事件
	private void initOnclick() {
		// The fragment is passed as the listener for all four rows, and their ids are matched in
		// onClickEvent.
		myAvatar.setOnClickListener(this);
		myFigure.setOnClickListener(this);
		myPic.setOnClickListener(this);
		mySetting.setOnClickListener(this);

	}

	@Override
	protected int setLayout() {
		return R.layout.my_main_activity;
	}

	@Override
	protected void onClickEvent(View v) {
		// Each case opens one screen with no extras, and any other id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.my_avatar_rl:
			Intent intentInfo = new Intent(getActivity(), MyInfoActivity.class);
			startActivity(intentInfo);
			break;
		case R.id.my_figure_image_rl:
			Intent intentFigure = new Intent(getActivity(),
					MyFigureActivity.class);
			startActivity(intentFigure);
			break;
		case R.id.my_pic_rl:
			Intent intentPic = new Intent(getActivity(), MyPicActivity.class);
			startActivity(intentPic);
			break;
		case R.id.my_setting_rl:
			Intent intentSetting = new Intent(getActivity(),
					MySettingActivity.class);
			startActivity(intentSetting);
			break;

		default:
			break;
		}

	}
}
