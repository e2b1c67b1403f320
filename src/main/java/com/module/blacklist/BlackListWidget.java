/*
 * Shows the blacklist as a vertical RecyclerView inside a SmartRefreshLayout, with pages loaded
 * through BlackListPresenter. Pull-to-refresh reloads the first page and load-more asks for the
 * next one. When a request finishes, the presenter's page result supplies the last-page flag.
 * onDataChanged toggles the empty-state text and redraws the whole list from the presenter's data.
 */
package com.module.blacklist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.module.mysetting.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BlackListWidget extends BaseWidget implements BlackListView {
    private BlackListPresenter presenter;

    private RecyclerView recyclerView;
    private BlackListAdapter adapter;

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
    protected void onCreateContent() {
        loadLayout(R.layout.widget_blacklist);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);        //去闪烁效果
        recyclerView.setHasFixedSize(true);        //设置view大小是固定的
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is given the presenter rather than a list. The first page is requested only
        // after the adapter is attached, so onDataChanged always has an adapter to notify.
        adapter = new BlackListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadFirstPage();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Forwards the presenter's last-page flag to the overload that takes it, after the base
        // handling has run.
        boolean isLastPage = presenter.getPageResult().isLastPaged();
        requestDataFinish(isLastPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        // An isEmpty value of true shows the empty-state view. The whole list is then redrawn
        // rather than only the changed rows.
        setVisibility(R.id.tv_empty, isEmpty);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BlackListPresenter(this);
        }
        return presenter;
    }

}
