/*
 * Shows the current user's rent orders in a paged list, with agree and reject actions on each row.
 * initData checks isFinish so that only one page request runs at a time. A full load resets the
 * page counter and the bottom marker and replaces dataList, while a load-more appends to it.
 * Stopping at the list bottom triggers a load-more, and a row click opens the response detail for
 * its subscribeId. Agree or reject posts a new status and, on success, updates the row in place.
 */
package com.meltavio.zugeban.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.meltavio.zugeban.Adapter.DateChildFragmentRentAdapter;
import com.meltavio.zugeban.App;
import com.meltavio.zugeban.Bean.BaseBean;
import com.meltavio.zugeban.Bean.DateSubscribeOrderDetailBean;
import com.meltavio.zugeban.Bean.DateSubscribeOrderRootBean;
import com.meltavio.zugeban.R;
import com.meltavio.zugeban.activity.dateactivity.DateResponseDetailActivity;
import com.meltavio.zugeban.base.BaseFragment;
import com.meltavio.zugeban.http.NetClient;
import com.meltavio.zugeban.http.NetResponseHandler;
import com.meltavio.zugeban.url.URLAdress;
import com.meltavio.zugeban.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class DateRentOrderFragment extends BaseFragment implements AbsListView.OnScrollListener, DateChildFragmentRentAdapter.OnRentItemViewClickListener {
    private DateChildFragmentRentAdapter    mAdapter;
    private LinearLayout                    linearLayoutEmptyView; //没有数据时的视图
    private ListView                        listViewShowDate;      //ListView

    /**
     * Passed from initData through the request to setData and setNoDataView, to tell a full reload
     * from an appended page.
     */
    private static final int                CODE_GET_ALL_DATA = 0; //获取全部数据的返回判断码
    private static final int                CODE_GET_MORE_DATA = 1;//获取更多数据的返回判断码

    /**
     * Page number sent as pageNum. It rises by one after each response and returns to 0 on a full
     * load.
     */
    private int                             crtPage = 0;    //当前加载页
    /**
     * True when no page request is in flight; initData lets a request through only while it is
     * true.
     */
    private boolean                         isFinish = true;//加载更多标志

    /**
     * Backs the adapter and the click, agree and reject handlers, which index it by list position.
     */
    private List<DateSubscribeOrderDetailBean> dataList = new ArrayList<>();

    private String userId;
    /**
     * Together with lastVisiblePositionY, records the last row position and its screen y seen at
     * the bottom, so isBottom can tell a new bottom from the same one reached again.
     */
    private int getLastVisiblePosition;     //page记录最后显示的item的位置
    private int lastVisiblePositionY;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the first load because the request sends it as the userId parameter.
        userId = "" + App.getCurrentUser().id;
        initData(CODE_GET_ALL_DATA);
    }

    private void initData(final int getDataType) {
        // One request at a time: onViewCreated and onResume both ask for page 0 on first show, and
        // a load-more is asked for once.
        if (isFinish) {
            isFinish = false;
            if (getDataType == CODE_GET_ALL_DATA) {
                // A full reload starts again at page 0 and forgets the recorded bottom, so the
                // first bottom reached afterwards always counts.
                crtPage = 0;
                getLastVisiblePosition = 0;
                lastVisiblePositionY = 0;
            }
            initDataRequest(getDataType);
        }
    }

    private void setData(final int type, List<DateSubscribeOrderDetailBean> datas) {
        if (datas != null && datas.size() > 0) {
            listViewShowDate.setVisibility(View.VISIBLE);
            linearLayoutEmptyView.setVisibility(View.GONE);

            // A full reload empties dataList and notifies the adapter before refilling it, while a
            // load-more only appends; both end by handing the whole dataList to the adapter.
            if (type == CODE_GET_ALL_DATA) {
                dataList.clear();
                mAdapter.notifyDataSetChanged();

                dataList.addAll(datas);
            } else if (type == CODE_GET_MORE_DATA) {
                dataList.addAll(datas);
            }
            mAdapter.setData(dataList);
        } else {
            setNoDataView(type);
        }
    }

    private void setNoDataView(final int type) {
        // Only a first page can leave the list empty; after a load-more the loaded rows stay.
        if (type == CODE_GET_ALL_DATA) {
            listViewShowDate.setVisibility(View.GONE);
            linearLayoutEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listViewShowDate = (ListView) view.findViewById(R.id.listViewShowDate);
        linearLayoutEmptyView = (LinearLayout) view.findViewById(R.id.linearLayoutEmptyView);

        listViewShowDate.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // This fragment is the adapter's listener for row buttons and receives onAgreeListener and
        // onRejectListener with the row position.
        mAdapter = new DateChildFragmentRentAdapter(getActivity(), this);

        listViewShowDate.setAdapter(mAdapter);


        setListener();
    }

    @Override
    protected int setLayout() {
        return R.layout.rent_child_fragment;
    }

    @Override
    protected void onClickEvent(View view) { }

    private void setListener() {
        listViewShowDate.setOnScrollListener(this);
        listViewShowDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header views are added to the list, so the click position indexes dataList
                // directly.
                DateSubscribeOrderDetailBean data = dataList.get(position);

                if (data != null) {

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DateResponseDetailActivity.class);
                    intent.putExtra("subscribeId",data.subscribeId);
                    startActivity(intent);
                }

            }
        });

    }

    private void initDataRequest(final int getDataType) {
        if (userId != null) {
            String url = URLAdress.RENT_ORDER_URL;
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("pageNum", crtPage);
            // Example: the first request sends pageNum 0 and the counter becomes 1, so the next
            // load-more asks for pageNum 1; a full reload sets it back to 0 first.
            params.put("pageSize", Constant.PAGE_SIZE);
            NetClient.post(url, params, new NetResponseHandler() {
                @Override
                public void onResponse(String json) {
                    isFinish = true;
                    // The counter advances on every response, whatever the result code and whether
                    // or not the response parses.
                    crtPage++;
                    DateSubscribeOrderRootBean result = DateSubscribeOrderRootBean.parse(json);
                    if (result != null) {
                        if (result.result == 1) {
                            setData(getDataType, result.datas);
                        } else if (result.result == -2) {
                            // -2 gets a no-more-data prompt and any other code a load-failure
                            // prompt; in both cases setNoDataView decides whether the list is
                            // hidden.
                            setNoDataView(getDataType);
                            showPromptToast("没有更多数据了");

                        } else {
                            showPromptToast("获取数据失败");
                            setNoDataView(getDataType);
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

    /**
     * 判断是否滑动到底部
     */
    private boolean isBottom(int scrollState) {
        // Returns true only when scrolling has stopped, the adapter's last row is visible, and
        // that row's position or screen y differs from the pair recorded last time. Example:
        // stopping with row 9 at y 1200 records that pair and returns true. Stopping there again
        // returns false, so no second request is made. After a load-more adds rows, the last row
        // becomes 19 and the check passes again.
        boolean flag = false;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            //判断列表的最后一个item是否可见
            if (listViewShowDate.getLastVisiblePosition() == (listViewShowDate.getCount() - 1)) {

                View v = listViewShowDate.getChildAt(listViewShowDate.getChildCount() - 1);

                if (v != null) {

                    int[] location = new int[2];//保存一个控件的坐标
                    v.getLocationOnScreen(location);
                    int y = location[1];

                    if (listViewShowDate.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y) {
                        getLastVisiblePosition = listViewShowDate.getLastVisiblePosition();
                        lastVisiblePositionY = y;
                        flag = true;
                    } else if (listViewShowDate.getLastVisiblePosition() == getLastVisiblePosition && lastVisiblePositionY == y) {
                        flag = false;
                    }
                }
            }
        }
        return flag; //到底部
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load-more is asked for only when scrolling settles at a new bottom, and initData still
        // drops the call if a page request is in flight.
        if (isBottom(scrollState)) {
            initData(CODE_GET_MORE_DATA);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    /**
     * 同意
     */
    @Override
    public void onAgreeListener(int pos) {
        // The row object is captured so that a success can set its status and redraw without
        // fetching the list again; agree sends status 1.
        final DateSubscribeOrderDetailBean data = dataList.get(pos);
        if (data != null) {
            String url = URLAdress.DATE_STATE_URL;
            RequestParams paramsState = new RequestParams();
            paramsState.put("subscribeId", "" + data.subscribeId);
            paramsState.put("status", "1");
            NetClient.post(url, paramsState, new NetResponseHandler() {
                @Override
                public void onResponse(String json) {
                    BaseBean result = BaseBean.parse(json);
                    if (result.result == 1) {
                        data.status = "1";
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showPromptToast("同意失败");
                    }
                }
            });
        }
    }

    /**
     * 拒绝
     */
    @Override
    public void onRejectListener(int pos) {
        final DateSubscribeOrderDetailBean data = dataList.get(pos);
        if (data != null) {
            String url = URLAdress.DATE_STATE_URL;
            RequestParams paramsState = new RequestParams();
            paramsState.put("subscribeId", "" + data.subscribeId);
            // Same request as agree but with status 2; on success the row's status becomes "2".
            paramsState.put("status", "2");
            NetClient.post(url, paramsState, new NetResponseHandler() {
                @Override
                public void onResponse(String json) {
                    BaseBean result = BaseBean.parse(json);
                    if (result.result == 1) {
                        data.status = "2";
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showPromptToast("拒绝失败");
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads page 0 and replaces the list, dropping the pages
        // loaded by scrolling.
        initData(CODE_GET_ALL_DATA);
    }
}
