/*
 * Shows the current user's subscription orders in a paged list, asking for page 0 when the view is
 * created and again on every resume, and for the next page when a scroll comes to rest on the last
 * row. initData opens a request only when isFinish allows it, and a full load resets the page and
 * scroll marks first. initDataRequest posts the page, and its callback passes the rows to setData,
 * which replaces or extends dataList and then gives it to the adapter. Tapping a row opens its
 * detail by subscribeId, and the adapter's finish button posts a status change and marks that row
 * locally.
 */
package com.meltavio.zugeban.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.Adapter.DateChildFragmentSubscribeAdapter;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.Bean.BaseBean;
import com.meltavio.zugeban.Bean.DateSubscribeOrderDetailBean;
import com.meltavio.zugeban.Bean.DateSubscribeOrderRootBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.dateactivity.DateRequestDetailActivity;
import com.meltavio.zugeban.base.BaseFragment;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.url.URLAdress;
import com.meltavio.zugeban.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 内容: 约过的fragment
 */
public class DateSubscribeFragment extends BaseFragment implements
		AbsListView.OnScrollListener,
		DateChildFragmentSubscribeAdapter.OnItemViewClickListener {

	/**
	 * The request type goes from initData through the response callback into setData and
	 * setNoDataView. There it decides whether rows are replaced or appended, and whether an empty
	 * answer hides the list.
	 */
	private static final int CODE_GET_ALL_DATA = 0; // 获取所有数据
	private static final int CODE_GET_MORE_DATA = 1; // 加载更多数据
	private ListView listViewShowDate;
	private LinearLayout linearLayoutEmptyView;
	/**
	 * Zero-based page sent as pageNum. A full load resets it to 0, and every response raises it by
	 * one before parsing, whatever its result code.
	 */
	private int crtPage = 0; // 当前页面
	private DateChildFragmentSubscribeAdapter mAdapter; // 元数据适配器
	private List<DateSubscribeOrderDetailBean> dataList = new ArrayList<DateSubscribeOrderDetailBean>(); // 数据集合
	/**
	 * True while no list request is outstanding. initData sets it false, and the response or
	 * onFinish sets it back.
	 */
	private boolean isFinish = true;
	private String userId;
	/**
	 * Holds the last-row index and screen y recorded at the previous load-more. isBottom fires
	 * again only if either one differs, and a full load resets both to 0.
	 */
	private int getLastVisiblePosition, lastVisiblePositionY;// 上拉加载更多后listview最后可见的位置

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The id is turned into a string here, so userId is non-null for every later request.
		userId = "" + App.getCurrentUser().id;
		initData(CODE_GET_ALL_DATA);
	}

	// 初始化视图
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		listViewShowDate = (ListView) view.findViewById(R.id.listViewShowDate);
		linearLayoutEmptyView = (LinearLayout) view
				.findViewById(R.id.linearLayoutEmptyView);
		listViewShowDate.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The fragment is the adapter's item listener, so the adapter's finish button calls
		// onFinishClickListener with the row position.
		mAdapter = new DateChildFragmentSubscribeAdapter(getActivity(), this);
		listViewShowDate.setAdapter(mAdapter);
		setListener();
	}

	// 获取布局id
	@Override
	protected int setLayout() {
		return R.layout.date_child_fragment;
	}

	@Override
	protected void onClickEvent(View view) {

	}

	private void setListener() {
		listViewShowDate.setOnScrollListener(this);

		listViewShowDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes dataList directly, which holds the rows last handed to the
				// adapter in setData.
				DateSubscribeOrderDetailBean data = dataList.get(position);
				if (data != null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							DateRequestDetailActivity.class);
					intent.putExtra("subscribeId", data.subscribeId);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initData(CODE_GET_ALL_DATA);
	}

	// 获取数据
	private void initDataRequest(final int getDataType) {
		if (userId != null) {
			RequestParams params = new RequestParams();
			String url = URLAdress.SUBSCRIBE_ORDER_URL;
			params.put("userId", userId);
			params.put("pageNum", crtPage);
			params.put("pageSize", Constant.PAGE_SIZE);
			NetClient.post(url, params, new NetResponseHandler() {
				@Override
				public void onResponse(String json) {
					isFinish = true;
					// The page counter moves on before parsing, so it also advances for a -2 or
					// failed result. If the answer parses to null, the view is left untouched.
					crtPage++;
					DateSubscribeOrderRootBean result = DateSubscribeOrderRootBean
							.parse(json);
					if (result != null) {
						if (result.result == 1) {
							setData(getDataType, result.datas);
						} else if (result.result == -2) {
							setNoDataView(getDataType);
							showPromptToast("没有更多数据了");
						} else {
							setNoDataView(getDataType);
							showPromptToast("获取数据失败");
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					isFinish = true; // a failed request lets the next one through too
				}
			});
		}
	}

	private void setData(int type, List<DateSubscribeOrderDetailBean> datas) {
		if (datas != null && datas.size() > 0) {
			listViewShowDate.setVisibility(View.VISIBLE);
			linearLayoutEmptyView.setVisibility(View.GONE);
			if (type == CODE_GET_ALL_DATA) {
				// Clearing and notifying before the refill makes the adapter drop its old rows
				// first, so the new page replaces them rather than adding to them.
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				dataList.addAll(datas);
			} else if (type == CODE_GET_MORE_DATA) {
				dataList.addAll(datas);
			}
			// Both branches hand the whole accumulated list to the adapter.
			mAdapter.setData(dataList);
		} else {
			// An empty load-more changes nothing, so the earlier pages stay visible.
			if (type == CODE_GET_ALL_DATA) {
				setNoDataView(type);
			}
		}

	}

	private void setNoDataView(int type) {
		// Only a first page can leave the list empty; after a load-more the loaded rows stay.
		if (type == CODE_GET_ALL_DATA) {
			listViewShowDate.setVisibility(View.GONE);
			linearLayoutEmptyView.setVisibility(View.VISIBLE);
		}
	}

	// 加载数据
	private void initData(int getDataType) {
		// One request at a time: onViewCreated and onResume both ask for page 0 on first show,
		// and a load-more is asked for once.
		if (isFinish) {
			isFinish = false;
			if (getDataType == CODE_GET_ALL_DATA) {
				// A full load starts again from page 0 and forgets the last load-more position, so
				// the next scroll to the bottom can fire again.
				crtPage = 0;
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}
			initDataRequest(getDataType);
		}
	}

	// 判断当前滑动状态
	private boolean isBottom(int scrollState) {
		boolean isLoadMore = false;// 是否加载更多
		// It checks only once scrolling has stopped, so a fling that passes the end is judged at
		// its resting place.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 如果滚动到最后一行
			if (listViewShowDate.getLastVisiblePosition() == (listViewShowDate
					.getCount() - 1)) {
				View v = listViewShowDate.getChildAt(listViewShowDate
						.getChildCount() - 1);// 获取最后一個可见View
				if (v != null) {
					final int[] location = new int[2];
					v.getLocationOnScreen(location);
					int y = location[1];// 获得最后一個View在屏幕中的y
					// 只有当listview最后可见的位置或y值与上次不同才进行下拉操作
					if (listViewShowDate.getLastVisiblePosition() != getLastVisiblePosition
							|| lastVisiblePositionY != y) {
						// Worked case: with 20 rows the last index is 19. Resting there at y 1500
						// differs from the stored (0, 0), so a load-more fires and (19, 1500) is
						// stored. Resting there again at the same y returns false, while rows
						// added by a new page change the index and allow the next one.
						getLastVisiblePosition = listViewShowDate
								.getLastVisiblePosition();
						lastVisiblePositionY = y;
						isLoadMore = true;
					} else if (listViewShowDate.getLastVisiblePosition() == getLastVisiblePosition
							&& lastVisiblePositionY == y) {
					}
				}
			}
		}
		return isLoadMore;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isBottom(scrollState)) {
			initData(CODE_GET_MORE_DATA);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 修改点击事件
	@Override
	public void onFinishClickListener(int pos) {
		// pos comes from the adapter callback and indexes dataList. The captured row is updated in
		// place once the server confirms.
		final DateSubscribeOrderDetailBean data = dataList.get(pos);
		if (data != null) {
			RequestParams params = new RequestParams();
			String url = URLAdress.DATE_STATE_URL;
			params.put("subscribeId", data.subscribeId + "");
			params.put("status", "3");// 表示完成
			Log.d("完成请求参数----------", params.toString());
			NetClient.post(url, params, new NetResponseHandler() {
				@Override
				public void onResponse(String json) {
					BaseBean result = BaseBean.parse(json);
					if (result.result == 1) {
						// Setting the status locally and notifying redraws the row as finished
						// without reloading the list.
						data.status = "3";
						mAdapter.notifyDataSetChanged();
					} else {
						showPromptToast("请求失败");
					}
				}
			});
		}
	}
}
