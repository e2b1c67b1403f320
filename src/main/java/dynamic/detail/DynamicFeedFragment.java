package dynamic.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;
import com.cyretor.dynamiclist.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import app.navigation.AppNavigator;
import app.presenter2.BaseRequestPresenter;

// 主页"动态"标签: 动态列表 (DynamicPresenter + DynamicDetailAdapter)
public class DynamicFeedFragment extends BaseFragment implements DynamicFeedView {
    public DynamicPresenter presenter;
    public DynamicDetailAdapter adapter;
    public RecyclerView recyclerView;
    public TabLayout tabLayout;

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) presenter = new DynamicPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dynamic_feed);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DynamicDetailAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        presenter.loadFirstPage("");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage("");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage("");
    }

    @Override
    public void onGiftSent(boolean b, int position) {
        if (b) adapter.notifyItemChanged(position);
    }

    @Override
    public void openDynamicDetail(Dynamic feedInfo) {
        presenter.saveDynamic(feedInfo);
        ((AppNavigator) presenter.getDataStore()).openDynamicDetailById(feedInfo.getId());
    }

    @Override
    public void onLikeFinished(boolean b, int position) {
        if (b) adapter.notifyItemChanged(position);
    }

    // 分类标签由服务器随列表给出 (title, code): 首次收到时显示, 选中后按分类重新加载
    @Override
    public void showTabs(List<TabMenu> tabMenus) {
        if (tabMenus == null || tabMenus.isEmpty() || tabLayout.getTabCount() > 0) return;
        for (TabMenu menu : tabMenus) tabLayout.addTab(tabLayout.newTab().setText(menu.getTitle()).setTag(menu.getCode()));
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                presenter.setCategory((String) tab.getTag());
                presenter.loadFirstPage("");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onFeedUpdated(boolean empty, int position) {
        if (position >= 0) adapter.notifyItemChanged(position);
        else adapter.notifyDataSetChanged();
        setVisibility(R.id.tv_empty, empty);
        requestDataFinish(presenter.getFeedPage().isLastPaged());
    }
}
