/*
 * Shows one rental-square entry in detail, picked by the "rentId" intent extra. onCreate builds
 * image options and posts rentId to ONE_SQUARE_URL. The reply is parsed, and on success its first
 * record is kept in singleData, which initData then copies into the views, adding a row of photo
 * thumbnails. singleData is the shared state: it stays null until a successful reply arrives, and
 * until then the reserve and picture actions do nothing. Reserving starts the confirm screen for a
 * result, and an OK result closes this screen.
 */
package com.meltavio.zugeban.activity.squresactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.Bean.SquareOneDetailResult;
import com.meltavio.zugeban.Bean.SquareOneDetailRootResult;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.view.CustomActionBar;
import com.meltavio.zugeban.view.ShapeImageView;
import com.meltavio.zugeban.url.URLAdress;

public class CheckUserInfoActivity extends BaseActivity{
	/**租客广场title*/
	private CustomActionBar userInfoTitle;
	/** 详细数据的标签id */
	private String rentId;
	/** 详情数据 */
	private SquareOneDetailResult singleData;
	/** 用户头像 */
	private ShapeImageView imageViewUserLogo;
	/** 用户名 */
	private TextView userName;
	/** 用户账号 */
	private TextView userNumber;
	/** 用户年龄 */
	private TextView textViewUserAge;
	/** 用户账号 */
	private TextView textViewUserNumber;
	/** 租客三区*/
	private TextView textViewRentCompass;
	/**档期时间价格*/
	private TextView textViewSchedule,textViewPrice;
	/** 城市 */
	private TextView textViewCity;
	/** 专业 */
	private TextView textViewMajor;
	/** 年龄 */
	private TextView textViewAge;
	/** 身高 */
	private TextView textViewHeight;
	/** 星座 */
	private TextView textViewStar;
	/** 入画照片 */
	private LinearLayout linearLayoutImgs,enterPictures;
	/**确认预定*/
	private Button confirmBtn;
	/** 用户性别 */ 
	private LinearLayout linearLayoutUserSex;
	/** 异步加载图片 */
	private DisplayImageOptions options;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_check_user_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Options for the photo thumbnails. The same placeholder drawable is used while loading,
		// for empty URIs and on failure. Each load waits 1000 ms, and nothing is cached in memory
		// or on disk. The Handler is created here on the main thread.
		options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.picture_empty_view)
		.showImageForEmptyUri(R.drawable.picture_empty_view)
		.showImageOnFail(R.drawable.picture_empty_view)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
		rentId = getIntent().getStringExtra("rentId");
		// The request is asynchronous. initData later writes to views bound in initView, so those
		// views must exist before a reply is handled.
		requestData();
	}

	@Override
	protected void initView() {
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		userInfoTitle=(CustomActionBar)findViewById(R.id.actionbar);
		linearLayoutUserSex=(LinearLayout) findViewById(R.id.linearLayoutUserSex);
		enterPictures = (LinearLayout) findViewById(R.id.enterPictures);
		imageViewUserLogo = (ShapeImageView) findViewById(R.id.imageViewUserLogo);
		imageViewUserLogo.changeShapeType(1);
		userName = (TextView) findViewById(R.id.userName);
		textViewUserAge = (TextView) findViewById(R.id.textViewUserAge);
		textViewUserNumber = (TextView) findViewById(R.id.textViewUserNumber);
		textViewRentCompass = (TextView) findViewById(R.id.textViewRentCompass);
		textViewSchedule = (TextView) findViewById(R.id.textViewSchedule);
		textViewPrice = (TextView) findViewById(R.id.textViewPrice);
		textViewCity = (TextView) findViewById(R.id.textViewCity);
		textViewMajor = (TextView) findViewById(R.id.textViewMajor);
		textViewAge = (TextView) findViewById(R.id.textViewAge);
		textViewHeight = (TextView) findViewById(R.id.textViewHeight);
		textViewStar = (TextView) findViewById(R.id.textViewStar);
		linearLayoutImgs = (LinearLayout) findViewById(R.id.linearLayoutImgs);
		setViewListener();
	}

	private void setViewListener(){
		confirmBtn.setOnClickListener(this);
		enterPictures.setOnClickListener(this);
		userInfoTitle.getBack().setOnClickListener(this);
	}
	
	private void requestData(){
		// Without a rentId no request is made, and the screen keeps its layout defaults.
		if(rentId!=null){
			String url=URLAdress.ONE_SQUARE_URL;
			RequestParams params=new RequestParams();
			params.put("rentId",rentId);
			Log.d("查看用戶数据","参数------rentId-"+rentId);
			NetClient.post(url, params, new NetResponseHandler() {
				@Override
				public void onResponse(String json) {
					Log.i("查看用戶数据的json","json的值是-------------"+json);
					SquareOneDetailRootResult result=SquareOneDetailRootResult.parse(json);
					if(result!=null){
						if (result.result==1) {
							// Only the first record is used. A result of 1 with a null or empty
							// list changes nothing and shows no toast, and a null parse result is
							// also ignored.
							if (result.datas!=null && !result.datas.isEmpty()) {
								singleData=result.datas.get(0);
								initData();
							}
						}else if (result.result==-2) {
							showPromptToast("没有更多数据了");
						}else {
							showPromptToast("获取数据失败");
						}
					}
				}
			});
		}
	}
	
	private void initData(){
		if(singleData==null)
			return;
		if (singleData!=null) {
			ImageLoader.getInstance().displayImage(singleData.headImage, imageViewUserLogo);
			// Each text field is set only when its value is non-empty, so the layout's default
			// text stays otherwise.
			if (!TextUtils.isEmpty(singleData.address)) {
				textViewCity.setText(singleData.address);
			}
			// Age is written to two views, the header and the detail row.
			if (!TextUtils.isEmpty(singleData.age)) {
				textViewUserAge.setText(singleData.age);
			}
			if (!TextUtils.isEmpty(singleData.age)) {
				textViewAge.setText(singleData.age);
			}
			if (!TextUtils.isEmpty(singleData.constellation)) {
				textViewStar.setText(singleData.constellation);
			}
			if (!TextUtils.isEmpty(singleData.height)) {
				textViewHeight.setText(singleData.height);
			}
			if (!TextUtils.isEmpty(singleData.nickName)) {
				userName.setText(singleData.nickName);
			}
			if (!TextUtils.isEmpty(singleData.userName)) {
				textViewUserNumber.setText("账号:"+singleData.userName);
			}
			if (!TextUtils.isEmpty(singleData.price)) {
				textViewPrice.setText(singleData.price);
			}
			if (!TextUtils.isEmpty(singleData.profession)) {
				textViewMajor.setText(singleData.profession);
			}
			if (!TextUtils.isEmpty(singleData.schedule)) {
				textViewSchedule.setText(singleData.schedule);
			}
			if (!TextUtils.isEmpty(singleData.scope)) {
				textViewRentCompass.setText(singleData.scope);
			}
			if (!TextUtils.isEmpty(singleData.sex)) {
				// Exactly "0" selects the women background. Any other non-empty value selects the
				// men background.
				if (singleData.sex.equals("0")) {
					linearLayoutUserSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_sex_women_shape));
				}else{
					linearLayoutUserSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.show_sex_man_shape));
				}
			}
			//初始化图片
			if (!TextUtils.isEmpty(singleData.photos)) {
				//这里开始动态添加图片
				int size = (mPhoneScreenWidth - App.dip2px(this, 24)) / 3;
				// Splitting on commas drops trailing empty parts. An empty middle entry becomes an
				// empty URI, which shows the placeholder.
				String[] imgs = singleData.photos.split(",");
				// Each thumbnail is a size by size square. If mPhoneScreenWidth is 1080 and
				// App.dip2px returns 72, size is (1080 - 72) / 3 = 336. Thumbnails are appended to
				// linearLayoutImgs, which is never cleared first.
				for (int i = 0; i < imgs.length; i++) {
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
					// Every image except index 2 gets a 10 px right margin. With three photos, the
					// third sits flush with the edge.
					if (i!=2) {
						p.rightMargin = 10;
					}
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage(imgs[i], imageView,options);
					linearLayoutImgs.addView(imageView, p);
				}
			}
		}
	}
	@Override
	protected void onClickEvent(View view) {
		// Views are matched by reference against the fields bound in initView.
		if (view==confirmBtn) {
			toReserve();
		}else if (view==userInfoTitle.getBack()) {
			finish();
		}else if (view==enterPictures) {
			toPictures();
		}
	}
	
	private void toReserve(){
		if(singleData==null)
			return;
		Intent intent =new Intent(this,ComfirmReserveActivity.class);
		// The scope value is sent under the "server" key, together with the price and the rentId.
		intent.putExtra("server", singleData.scope);
		intent.putExtra("price", singleData.price);
		intent.putExtra("rentId", rentId);
		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(intent, 1);
	}
	
	private void toPictures(){
		if(singleData==null)
			return;
		Intent intent =new Intent(this, PictureActivity.class);
		intent.putExtra("userId", singleData.userId);
		intent.putExtra("name", singleData.nickName);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 1 closes this screen. A cancelled reservation
		// leaves the detail view open.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 1:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
