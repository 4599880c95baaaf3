/*
 * Shows a category grid above a paged list of square entries. initView fills the grid from
 * StringUtils.initSchedule, highlights the first cell and loads page 0 with no scope. Picking a
 * cell sets Scope, clears the list and forces a new page 0 load, and a scroll that rests on the
 * last row asks for the next page. reFreshData gates requests with isFinish, getData posts the
 * page and scope, and the requests counter lets only the latest request's answer reach setData.
 * Tapping a row opens that user's info screen with its rentId.
 */
package com.meltavio.zugeban.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.Adapter.SquareDataAdapter;
import com.meltavio.zugeban.Adapter.SquareTopAdapter;
import com.meltavio.zugeban.Bean.SquareRootResult;
import com.meltavio.zugeban.Bean.SquareSingleDataBean;
import com.meltavio.zugeban.Bean.SquareTopBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.squresactivity.CheckUserInfoActivity;
import com.meltavio.zugeban.base.BaseFragment;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.url.StringUtils;
import com.meltavio.zugeban.url.URLAdress;
import com.meltavio.zugeban.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 内容： 广场fragment
 */
public class SquareFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private TextView title;
	private ListView listView;
	private GridView gridView;
	/**
	 * Grid cells; the id of the tapped cell becomes Scope.
	 */
	private List<SquareTopBean> list = new ArrayList<SquareTopBean>();
	private SquareTopAdapter mAdapter;
	private SquareDataAdapter dataAdapter;
	private LinearLayout linearLayoutEmptyView; // 空数据界面
	private static final int CODE_GET_ALL_DATA = 0; // 获取所有数据
	private static final int CODE_GET_MORE_DATA = 1; // 加载更多数据
	private int getLastVisiblePosition, lastVisiblePositionY;// 上拉加载更多后listview最后可见的位置
	/**
	 * Zero-based page sent as pageNum. It advances only on a result of 1.
	 */
	private int crtPage = 0; // 当前页面
	/**
	 * Category id sent as scope; when it is null or empty, no scope is sent. It stays null until a
	 * grid cell is tapped, even though the first cell is highlighted.
	 */
	private String Scope;// 根据类型查询的参数
	private boolean isFinish = true;
	/**
	 * Each getData call takes the next number, and responses or onFinish calls carrying an older
	 * number are ignored.
	 */
	private int requests; // 请求次数: only the answer to the last request is shown
	private ArrayList<SquareSingleDataBean> dataList = new ArrayList<SquareSingleDataBean>();

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		linearLayoutEmptyView = (LinearLayout) view
				.findViewById(R.id.linearLayoutEmptyView);
		title = (TextView) view.findViewById(R.id.title);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		title.setText(R.string.maidan_title);
		dataAdapter = new SquareDataAdapter(getActivity());
		listView.setAdapter(dataAdapter);

		setListener();

		initGridData();
		// This also loads page 0. The onResume call that follows is refused by isFinish while this
		// request is still out.
		reFreshData(CODE_GET_ALL_DATA);
	}

	private void initGridData() {
		list.addAll(StringUtils.initSchedule());
		mAdapter = new SquareTopAdapter(getActivity(), list);
		gridView.setAdapter(mAdapter);
		// 默认选中第一个
		mAdapter.setSelectItem(0);
	}

	private void setData(int type, ArrayList<SquareSingleDataBean> datas) {
		if (datas != null && datas.size() > 0) {
			linearLayoutEmptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (type == CODE_GET_ALL_DATA) {

				dataList.clear();
				// Notifying between the clear and the refill lets the adapter drop its old rows
				// first, so the page replaces the list instead of adding to it.
				dataAdapter.notifyDataSetChanged();
				dataList.addAll(datas);
			} else if (type == CODE_GET_MORE_DATA) {
				dataList.addAll(datas);
			}
			dataAdapter.setData(dataList);
		} else {
			// An empty page on a load-more leaves the shown rows in place; only a full load
			// switches to the empty view.
			setNoDataView(type);
		}
	}

	private void setNoDataView(int type) {
		Log.d("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", "zhixingle");
		if (type == CODE_GET_ALL_DATA) {
			linearLayoutEmptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onClickEvent(View view) {
	}

	@Override
	protected int setLayout() {
		return R.layout.square;
	}

	private void setListener() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SquareTopBean data = (SquareTopBean) mAdapter.getItem(position);
				if (data != null) {
					mAdapter.setSelectItem(position);

					// 获取item要用的参数
					Scope = data.id;
					// Clearing here empties the list at once, before the new category's answer
					// arrives.
					dataList.clear();
					dataAdapter.notifyDataSetChanged();
					isFinish = true; // the new category is asked for even while a page still loads
					// Worked case: page request 3 is out when a cell is tapped, so this sends
					// request 4. Request 3's answer and its onFinish are then dropped, and only
					// request 4 fills the list and reopens the gate.
					reFreshData(CODE_GET_ALL_DATA);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SquareSingleDataBean data = (SquareSingleDataBean) dataAdapter
						.getItem(position);
				if (data != null) {
					toCheckUserInfo(data);
					Log.d("单个广场参数", "-----------------------" + data.rentId);
				}
			}
		});

		listView.setOnScrollListener(this);
	}

	private boolean isBottom(int scrollState) {
		boolean isLoadMore = false;// 是否加载更多
		// A load-more fires only when scrolling stops with the last row visible and that row's
		// index or screen y differs from the pair stored at the previous load-more. A full reload
		// sets both back to 0.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 如果滚动到最后一行
			if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
				View v = listView
						.getChildAt(listView.getChildCount() - 1);// 获取最后一個可见View
				final int[] location = new int[2];
				if (v != null) {
					v.getLocationOnScreen(location);
					int y = location[1];// 获得最后一個View在屏幕中的y
					// 只有当listview最后可见的位置或y值与上次不同才进行下拉操作
					if (listView.getLastVisiblePosition() != getLastVisiblePosition
							|| lastVisiblePositionY != y) {
						getLastVisiblePosition = listView
								.getLastVisiblePosition();
						lastVisiblePositionY = y;
						// Example: with 10 rows after a reset to (0, 0), resting on index 9 at y
						// 1200 fires and stores (9, 1200). Stopping there again fires nothing
						// until a new page grows the list.
						isLoadMore = true;
					} else if (listView.getLastVisiblePosition() == getLastVisiblePosition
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
			reFreshData(CODE_GET_MORE_DATA);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 重新刷新数据
	private void reFreshData(int type) {
		if (type == CODE_GET_ALL_DATA) {
			// The page and scroll marks are reset before the isFinish check, so a full load that
			// is refused while a request is out still sets the page back to 0.
			crtPage = 0;
			getLastVisiblePosition = 0;
			lastVisiblePositionY = 0;
		}
		if (isFinish) {
			isFinish = false;
			getData(type);
		}
	}

	private void getData(final int type) {
		String url = URLAdress.ALL_SQUARE_URL;
		RequestParams params = new RequestParams();
		params.put("pageNum", crtPage);
		params.put("pageSize", Constant.PAGE_SIZE);
		if (!TextUtils.isEmpty(Scope)) {
			params.put("scope", Scope);
		}
		Log.d("aaaaaaaaaaaaaaa", "参数------pageNum-" + crtPage + "------scope-"
				+ Scope);
		// The number is captured for this call. A newer getData raises requests, which makes this
		// response stale.
		final int request = ++requests;
		NetClient.post(url, params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				if (request != requests) {
					return; // an earlier category's or page's answer
				}
				Log.i("登录操作", "登录操作，走到这里就成功");
				Log.i("登录接口的json", "json的值是-------------" + json);
				if (json != null) {
					SquareRootResult result = SquareRootResult.parse(json);
					// Only a non-null answer reaches here; with a null json the gate is reopened
					// by onFinish.
					isFinish = true;
					if (result != null) {
						if (result.result == 1) {
							// The page advances only on success, so a -2 or a failure asks for the
							// same page next time.
							crtPage++;
							setData(type, result.datas);

						} else if (result.result == -2) {
							// -2 shows no toast; on a full load it only swaps in the empty view.
							setNoDataView(type);
						} else {
							setNoDataView(type);
							showPromptToast("获取数据失败");
						}
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// A stale onFinish must not reopen the gate while the newer request is still out.
				if (request == requests) {
					isFinish = true; // a failed request lets the next one through too
				}
			}
		});
	}

	// 跳入查看用户信息界面
	private void toCheckUserInfo(SquareSingleDataBean data) {
		Intent intent = new Intent(getActivity(), CheckUserInfoActivity.class);
		intent.putExtra("rentId", data.rentId);
		// This is started through the host activity, so the result arrives in that activity's
		// onActivityResult under CODE_MAIDAN_INTENT, not in this fragment.
		getActivity().startActivityForResult(intent, Constant.CODE_MAIDAN_INTENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 0 with the current Scope on each resume.
		reFreshData(CODE_GET_ALL_DATA);
	}
}
