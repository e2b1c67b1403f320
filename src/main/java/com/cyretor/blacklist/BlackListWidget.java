/*
 * Shows a paged list in a RecyclerView inside a pull-to-refresh layout, with the presenter owning
 * the data and the adapter built from the presenter. Pull-down calls refresh, pull-up calls
 * loadMore. When a request finishes, the last-page flag of the presenter's list goes to the base
 * widget. showEmptyState toggles the empty view and redraws the list.
 */
package com.cyretor.blacklist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.cyretor.mysetting.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.blacklist.BlacklistAdapter;
import app.blacklist.BlacklistPresenter;
import app.blacklist.BlacklistView;

import app.presenter2.BaseRequestPresenter;

public class BlackListWidget extends BaseWidget implements BlacklistView {
    public BlacklistPresenter presenter;
    public BlacklistAdapter adapter;
    public RecyclerView recyclerView;

    public BlackListWidget(Context context) {
        super(context);
    }

    public BlackListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new BlacklistPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_blacklist);
        // Assigns a field declared in the base widget, not here.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, full redraws from notifyDataSetChanged are not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Relies on the presenter already having been created through getPresenter; the adapter is
        // given the presenter, not a list.
        adapter = new BlacklistAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // The first page is loaded as soon as the widget is built, without waiting for a pull.
        presenter.refresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Whether the loaded list is on its last page is passed on so the base widget can end
        // paging.
        requestDataFinish(presenter.getUserList().isLastPaged());
    }

    @Override
    public void showEmptyState(boolean empty) {
        setVisibility(R.id.tv_empty, empty);
        // The whole list is redrawn whether or not it is empty.
        adapter.notifyDataSetChanged();
    }
}
