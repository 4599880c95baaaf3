package com.meltavio.zugeban.activity.squresactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.Adapter.ShowPictureAdapter;
import com.meltavio.zugeban.Bean.PicturesAlbumDetailBean;
import com.meltavio.zugeban.Bean.PicturesAlbumRootBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.base.BaseActivity;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.view.CustomActionBar;
import com.meltavio.zugeban.url.URLAdress;
import com.meltavio.zugeban.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片的展示界面
 */
public class PictureActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private CustomActionBar userInfoTitle;
	private ListView listViewPic;
	private boolean isFinish = true;
	private int userId;// 用戶的ID
	private String name;
	private int crtPage;
	private int lastVisiblePositionY;// 记录上一次位置
	private int getLastVisiblePosition;// 记录是否已经滑动
	private static final int CODE_GET_ALL_DATA = 0;
	private static final int CODE_GET_MORE_DATA = 1;// 滚动到底部刷新数据
	private ShowPictureAdapter mAdapter;
	private List<PicturesAlbumDetailBean> dataList = new ArrayList<PicturesAlbumDetailBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without a userId extra, the album of user 1 is requested.
		userId = intent.getIntExtra("userId", 1);
		name = intent.getStringExtra("name");
		mAdapter = new ShowPictureAdapter(this);
		listViewPic.setAdapter(mAdapter);
		if (!TextUtils.isEmpty(name)) {
			userInfoTitle.setTitle(name + "的相册");
		}
		reFreshData(CODE_GET_ALL_DATA);
	}

	/**
	 * 刷新数据
	 */
	private void reFreshData(int code) {
		// A full reload restarts at page 0 and forgets the last bottom position. The page counter
		// advances only on result 1, so a failed page is asked for again next time.
		if (code == CODE_GET_ALL_DATA) {
			crtPage = 0;
			getLastVisiblePosition = 0;
			lastVisiblePositionY = 0;
		}
		// isFinish allows one request at a time. Calls made while one is pending are dropped, not
		// queued, including a full reload.
		if (isFinish) {
			isFinish = false;

			getData(code);
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param type 0: 获取所有数据，1：获取的是加载更多的数据
	 */
	private void getData(final int type) {
		String url = URLAdress.QUERY_PHOTO_URL;

		RequestParams params = new RequestParams();

		params.put("pageNum", crtPage);// 页码
		// Pages hold 10 items each, and pageNum starts at 0.
		params.put("pageSize", Constant.PAGE_SIZE);// 页面数据显示10个
		params.put("userId", userId);// 用戶Id

		NetClient.post(url, params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				Log.i("查看相册的json", "json的值是-------------" + json);
				PicturesAlbumRootBean result = PicturesAlbumRootBean.parse(json);
				// This is reset before the result is checked, so failures and -2 also let the next
				// request through.
				isFinish = true;
				if (result != null) {
					if (result.result == 1) {
						crtPage++;
						setData(type, result.datas);
					} else if (result.result == -2) {
						showPromptToast("没有更多数据了");
					} else {
						showPromptToast("获取数据失败");
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isFinish = true; // a request that failed on the network lets the next one through too
			}
		});
	}

	/**
	 * 显示相冊
	 * 
	 * @param type
	 *            类型
	 * @param data
	 *            数据
	 */
	private void setData(int type, List<PicturesAlbumDetailBean> data) {
		// A null list leaves the shown data unchanged. A full load replaces dataList, and a load
		// of more appends to it.
		if (data != null) {
			if (type == CODE_GET_ALL_DATA) {
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				dataList.addAll(data);

			} else if (type == CODE_GET_MORE_DATA) {
				dataList.addAll(data);
			}
			mAdapter.setData(dataList);
		}
	}

	@Override
	protected void initView() {
		listViewPic = (ListView) findViewById(R.id.listViewPic);
		userInfoTitle = (CustomActionBar) findViewById(R.id.actionbar);
		setViewListener();
	}

	private void setViewListener() {
		listViewPic.setOnScrollListener(this);
		userInfoTitle.getBack().setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_picture);
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickEvent(View v) {
		if (v == userInfoTitle.getBack()) {
			finish();
		}
	}

	/**
	 * 判断是否滚动到底部
	 * 
	 * @param scrollState 滚动状态
	 */
	private boolean isBottom(int scrollState) {
		// This returns true only when scrolling has stopped and the last adapter item is in view.
		// For an empty list both positions are -1, but there is no child at -1, so it stays false.
		boolean isBottom = false;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 只有等于0是，停止滑动才调用加载更多的数据
			if (listViewPic.getLastVisiblePosition() == (listViewPic.getCount() - 1)) {
				View v = listViewPic.getChildAt(listViewPic.getChildCount() - 1);
				if (v != null) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					int y = location[1];
					if (listViewPic.getLastVisiblePosition() != getLastVisiblePosition
							|| lastVisiblePositionY != y) {
						getLastVisiblePosition = listViewPic
								.getLastVisiblePosition();
						lastVisiblePositionY = y;
						isBottom = true;
					} else if (listViewPic.getLastVisiblePosition() == getLastVisiblePosition
							&& lastVisiblePositionY == y) {// 第二次拉到底部
					}
				}
			}
			// The stored position and y stay, so stopping again at the same bottom asks for nothing.
		}
		return isBottom;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A bottom hit while a request is pending is ignored by reFreshData.
		if (isBottom(scrollState)) {
			reFreshData(CODE_GET_MORE_DATA);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
