/*
 * Hosts the friend list screen. It builds the RecyclerView and its adapter, sends pull-to-refresh
 * and load-more gestures to FriendPresenter, and redraws the list when the presenter reports
 * results. The presenter is made lazily by getPresenter and is shared with the adapter, which
 * reads its list. Each resume reloads from the first page.
 */
package friendship;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.BaseRuntimeData;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.cyretor.friendship.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FriendFragment extends BaseFragment implements FriendView {

    public RecyclerView recyclerView;
    public FriendAdapter adapter;
    public TextView emptyView;
    public FriendPresenter presenter;
    public WLinearLayoutManager layoutManager;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_friend);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // With item animations off, the full-list notify in refreshList redraws rows without
        // animating each one.
        recyclerView.setItemAnimator(null);
        layoutManager = new WLinearLayoutManager(BaseRuntimeData.getInstance().getContext());
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(
                Util.dip2px(1.0F), 0, 0);
        recyclerView.addItemDecoration(decoration);
        // The adapter reads the presenter held in this field, so the screen and the list share one
        // data source.
        adapter = new FriendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        className = "FriendFragment";
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void showEmpty(boolean show) {
        // The list is redrawn before the empty text is toggled, and requestDataFinish is told
        // whether the last page has been loaded.
        refreshList();
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public FriendPresenter getPresenter() {
        // The presenter is created once and kept, so later calls return the same presenter and its
        // list.
        if (presenter == null) {
            presenter = new FriendPresenter(this);
        }
        return presenter;
    }

    public final void refreshList() {
        // This guard skips calls made before onAfterCreate has built the adapter and the list.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
            requestDataFinish(presenter.getUserListP().isLastPaged());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.refresh();
    }
}
