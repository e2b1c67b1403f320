/*
 * Paged list widget that shows speed-dating history through a HistoryPresenter, a
 * SwipeRecyclerView and a pull-to-refresh layout. onAfterCreate reads the widget's parameter
 * string, attaches the adapter and asks for the first page. Pull-to-refresh and load-more call the
 * presenter again with that same string. When a request finishes, the presenter's page data
 * decides whether load-more is closed with no more data.
 */
package com.cyretor.speeddating.history;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.bimoliao.speeddating.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import speedhistory.HistoryAdapter;
import speedhistory.HistoryPresenter;
import speedhistory.HistoryView;

import app.presenter2.BaseRequestPresenter;

public class SpeedDatingHistoryWidget extends BaseWidget implements HistoryView {

    public SwipeRecyclerView recyclerView;
    public HistoryAdapter adapter;
    public HistoryPresenter presenter;
    public String paramString;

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
    public void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating_history);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // Fills the inherited smartRefreshLayout field that requestDataFinish later completes.
        smartRefreshLayout = findViewById(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without an item animator, data refreshes redraw rows with no change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadHistory(paramString);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreHistory(paramString);
    }

    @Override
    public void showEmpty(boolean show) {
        setVisibility(R.id.tv_empty, show);
        // The adapter is refreshed whether or not the empty label is shown.
        adapter.refreshData();
    }

    @Override
    public void requestDataFinish(boolean isLastPaged) {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            // Refresh is always finished. On the last page load-more is closed with no more data;
            // otherwise it is just finished so the user can load again.
            if (isLastPaged) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created lazily and reused, so every later call returns the same presenter.
        if (presenter == null) {
            presenter = new HistoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        paramString = getParamStr();
        // The adapter receives the presenter field, so getPresenter must have created it before
        // this runs.
        adapter = new HistoryAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        presenter.loadHistory(paramString);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Reads isLastPaged from the presenter's page data and passes it to the overload that
        // finishes the refresh layout.
        requestDataFinish(presenter.getPageData().isLastPaged());
    }
}
