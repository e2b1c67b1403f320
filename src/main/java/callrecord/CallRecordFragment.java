/*
 * Hosts the call record list: it sets up the recycler view with an adapter over the presenter's
 * shared list and forwards pull-to-refresh and load-more to the presenter. The presenter answers
 * through onDataLoaded, which toggles the empty label, ends the loading state and redraws all
 * rows. A full refresh runs on every resume.
 */
package callrecord;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.BaseRuntimeData;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.cyretor.call_record.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CallRecordFragment extends BaseFragment implements CallRecordView {
    public RecyclerView recyclerView;
    public WLinearLayoutManager lm;
    public CallRecordAdapter adapter;
    public CallRecordPresenter presenter;
    public TextView tv_empty;

    @Override
    public void addViewAction() {
        super.addViewAction();
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public CallRecordPresenter getPresenter() {
        // Created lazily here; onCreateContent and onAfterCreate read the presenter field
        // directly, and this is the only place it is assigned.
        if (null == presenter) {
            presenter = new CallRecordPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        recyclerView.setItemAnimator(null);
        lm = new WLinearLayoutManager(BaseRuntimeData.getInstance().getContext());
        recyclerView.setLayoutManager(lm);
        // One dp of spacing converted to pixels for the current screen density.
        final SpaceItemDecoration decoration = new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0);
        recyclerView.addItemDecoration(decoration);
        // The adapter shares this presenter, so it reads the same list the presenter's callback
        // fills.
        adapter = new CallRecordAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_call_log);
        super.onCreateContent(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        if (presenter.isAuthVersion()) {
            tv_empty.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.refresh();
    }

    @Override
    public void onDataLoaded(boolean isEmpty) {
        // The empty label is visible exactly when the accumulated list holds no records.
        setVisibility(R.id.tv_empty, isEmpty);
        requestDataFinish();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from the first page, replacing whatever was shown.
        presenter.refresh();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes whether the latest response was the last page to the base class overload.
        requestDataFinish(presenter.getRecordList().isLastPaged());
    }
}
