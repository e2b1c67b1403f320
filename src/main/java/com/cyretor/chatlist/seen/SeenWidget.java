/*
 * Shows a paged, single-column list backed by SeenPresenter, with pull-to-refresh and load-more
 * both driving the presenter. After each load, onDataLoaded sets the VIP overlay and empty view,
 * reports whether the last page was reached, and redraws the adapter. The open-VIP button opens
 * recharge using data from the latest list response.
 */
package com.cyretor.chatlist.seen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import seenlist.SeenView;
import seenlist.SeenAdapter;
import seenlist.SeenPresenter;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.cyretor.chatlist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiFactory;

import app.presenter2.BaseRequestPresenter;

public class SeenWidget extends BaseWidget implements SeenView {

    /**
     * Created lazily in getPresenter. onCreateContent passes it to the adapter and onAfterCreate
     * calls it, so it must exist before either runs.
     */
    public SeenPresenter seenPresenter;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public SeenAdapter seenAdapter;

    public SeenWidget(Context context) {
        super(context);
    }

    public SeenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The widget itself receives both refresh and load-more events, handled by onRefresh and
        // onLoadMore below.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        setViewOnClick(R.id.tv_open_vip, openVipClickListener);
    }

    @Override
    public void onDataLoaded(boolean showVipIntercept) {
        // The overlay is only adjusted when no intercept is requested. For example, a non-VIP user
        // with showVipIntercept false gets the overlay VISIBLE, while a VIP gets it GONE. When
        // showVipIntercept is true, the overlay keeps its previous visibility.
        if (!showVipIntercept) {
            setVisibility(R.id.rl_vip_intercept, seenPresenter.getCurrentUser().isVip() ? View.GONE : View.VISIBLE);
        }
        // The boolean overload receives showVipIntercept directly, so the empty view follows the
        // intercept flag, not the list size.
        setVisibility(R.id.tv_empty, showVipIntercept);

        // isLastPaged from the latest response is passed on, so the base widget can finish the
        // refresh or load-more state accordingly.
        requestDataFinish(seenPresenter.getListResponse().isLastPaged());

        refreshAdapterData();
    }

    /**
     * Guards against calls that arrive before onCreateContent has built the list and adapter.
     */
    public final void refreshAdapterData() {
        if (seenAdapter != null && recyclerView != null) {
            seenAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (seenPresenter == null) {
            seenPresenter = new SeenPresenter(this);
        }
        return seenPresenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The first load uses the same reset flag as a pull-to-refresh.
        seenPresenter.loadData(true);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_seen);
        // smartRefreshLayout is an inherited field. It must be assigned here, before addViewAction
        // registers the listener on it.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        // A span count of 1 makes the grid a single column.
        gridLayoutManager = new WGridLayoutManager(getActivity(),1);
        //设置布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);

        //recyclerView 间距
        RecyclerView.ItemDecoration spacesItemDecoration = new SpaceItemDecoration(Util.dip2px(1f), 0, 0);
        recyclerView.addItemDecoration(spacesItemDecoration);
        //Adapter 创建与绑定
        seenAdapter = new SeenAdapter(seenPresenter);
        recyclerView.setAdapter(seenAdapter);

    }

    @Override
    public void onCreateContent(int position) {
        // This overload ignores position and simply redraws the whole list.
        refreshAdapterData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        seenPresenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        seenPresenter.loadData(true);
    }


    public ViewClickListener openVipClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Before any response arrives, or when it carries no recharge data, the tap does
            // nothing.
            if (seenPresenter.getListResponse() != null && seenPresenter.getListResponse().getRecharge() != null) {
                ApiFactory.getInstance().showRecharge(seenPresenter.getListResponse().getRecharge());
            }
        }
    };
}
