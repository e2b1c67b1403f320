/*
 * Shows the speed-dating history as a pull-to-refresh, pageable list whose data comes from a
 * presenter. onCreateContent inflates the layout and configures the list. onAfterCreate then
 * attaches an adapter holding the same presenter and asks for the first page. Pull-to-refresh
 * reloads the first page, load-more asks for the next, and the presenter answers through
 * showEmptyState and requestDataFinish. The presenter is only created inside getPresenter, so
 * every method that uses it relies on getPresenter having run first.
 */
package com.module.speeddating.history;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.module.speeddating.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SpeedDatingHistoryWidget extends BaseWidget implements SpeedDatingHistoryView {

    private SpeedDatingHistoryPresenter presenter;

    private SwipeRecyclerView recyclerView;
    protected SpeedDatingHistoryAdapter adapter;

    public SpeedDatingHistoryWidget(Context context) {
        super(context);
    }

    public SpeedDatingHistoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDatingHistoryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating_history);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyDataSetChanged redraws rows directly instead of running the
        // default change animations.
        recyclerView.setItemAnimator(null);
        // Declares that the list's own size does not depend on adapter contents, so data changes
        // need not re-lay out the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is attached before the first page is requested, so showEmptyState always has
        // an adapter to notify.
        recyclerView.setAdapter(adapter = new SpeedDatingHistoryAdapter(getContext(), presenter));
        presenter.getFirstPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.getFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.getNextPage();
    }

    @Override
    public void showEmptyState(boolean isShow) {
        setVisibility(R.id.tv_empty, isShow);
        // Refreshed whether the empty label is shown or hidden, so the rows match the presenter's
        // current data either way.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // smartRefreshLayout is only assigned in onCreateContent, so this guards callbacks that
        // arrive before content exists.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.c();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new SpeedDatingHistoryPresenter(this);
        }
        return presenter;
    }
}
