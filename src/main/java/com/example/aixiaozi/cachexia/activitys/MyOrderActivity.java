/*
 * Shows the orders fetched through LoginPresenter.getAllOrders in a paged list with
 * pull-to-refresh and pull-up load-more. The page field is shared by every path. Refresh, and a
 * 120/120 activity result, clear the adapter and reset page to 1. Load-more advances it only while
 * the server's total record count exceeds the rows held. getMyOrders sends page, and on success
 * takes the page and total from the response pager and appends the rows. Tapping an order goes
 * through the adapter's SkipNext callback to the order detail screen.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.adapter.OrderedAdapter;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.bean.MyOrderBeanList;
import com.example.aixiaozi.cachexia.bean.MyOrdersBean;
import com.example.aixiaozi.cachexia.bean.PagerBean;
import com.example.aixiaozi.cachexia.callback.OrdersCallBack;
import com.example.aixiaozi.cachexia.listener.SkipNext;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.params.ShowActivity;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.example.aixiaozi.cachexia.view.ShowOrHideProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyOrderActivity extends BaseActivity implements SkipNext {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrderedAdapter mOrderedAdapter;
    private LinearLayout mNo_data_layout;
    private TextView mNo_data_tv_tip;
    /**
     * A 1-based page number sent with the next request; it is replaced by the server's page on
     * success and stepped back after a failed load-more.
     */
    private int page = 1;
    /**
     * The total record count from the last successful response. It stays 0 until one arrives, so
     * load-more before then only shows the no-more toast.
     */
    private int mTotals;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        MyActivityManager.getMyActivityManager().pushAct(this);
        initTitle("我的订单");
        mRefreshLayout = getView(R.id.refreshLayout);
        mRecyclerView = getView(R.id.myRecyclerView);
        mNo_data_layout = getView(R.id.no_data_layout);
        mNo_data_tv_tip = getView(R.id.no_data_tv_tip);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mOrderedAdapter = new OrderedAdapter();
        mOrderedAdapter.setSkipNext(this);
        mRecyclerView.setAdapter(mOrderedAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first keeps page 1 from being appended on top of rows already shown.
                mOrderedAdapter.clearData();
                page = 1;
                getMyOrders();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with 25 total records and 20 rows loaded, the next page is requested.
                // With all 25 loaded, the toast shows and the spinner is stopped here because no
                // request is made.
                if (mTotals > mOrderedAdapter.getData().size()) {
                    page++;
                    getMyOrders();
                } else {
                    ToastUtils.showSingleToast(MyOrderActivity.this, "没暂无更多数据");
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The progress dialog is dismissed in the callback on success and on failure alike.
        ShowOrHideProgressDialog.showProgressDialog(this, this, getString(R.string.loading));
        getMyOrders();
    }

    private void getMyOrders() {
        LoginPresenter.getAllOrders(ParamsMaps.getMyOrder(String.valueOf(page), "", ""), new OrdersCallBack() {
            @Override
            public void orderCallBack(boolean state, MyOrdersBean bean) {
                ShowOrHideProgressDialog.disMissProgressDialog();
                // The page value decides which spinner to stop: page 1 means a refresh or the
                // first load, and higher pages mean load-more.
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else if (page > 1) {
                    mRefreshLayout.finishLoadMore();
                }

                if (state) {
                    //总数据的条目数
                    PagerBean pager = bean.getResult().getPager();
                    // The server's page number overrides the local counter, keeping later
                    // increments in step with the response.
                    page = pager.getPage();
                    mTotals = pager.getNum_records();
                    List<MyOrderBeanList> data = bean.getResult().getData();
                    Log.i("--TAG", "--  data:" + data.size()
                            + "--    page :" + page);
                    // Rows are appended; only refresh and the 120 result clear the adapter.
                    mOrderedAdapter.addData(data);
                } else {
                    // A failed load-more takes the page back, so pulling up again asks for it anew.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showSingleToast(MyOrderActivity.this, "数据加载失败");
                }
            }
        });
    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void skipNext(MyOrderBeanList bean, int status) {
        // Called by the adapter when an order is tapped; the status value is passed on unchanged.
        ShowActivity.skipOrderDetail(this, bean, status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is rebuilt from page 1 only when both the request code and the result code are
        // 120.
        if (requestCode == 120 && resultCode == 120) {
            mOrderedAdapter.clearData();
            page = 1;
            getMyOrders();
        }
    }
}
