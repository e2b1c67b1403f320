package app.chatlist;

import android.os.Bundle;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.cyretor.chatlist.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.presenter2.BaseRequestPresenter;

// 主页"消息"标签: 消息菜单列表 (ChatListAdapter2), 其下是会话列表 (ChatListAdapter)
public class ChatListFragment extends BaseFragment implements ChatListView {
    public ChatListPresenter presenter;
    public ChatListAdapter2 adapter;
    public ChatListAdapter chatAdapter;
    public RecyclerView recyclerView;

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) presenter = new ChatListPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chat_list);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatListAdapter2(presenter);
        chatAdapter = new ChatListAdapter(presenter);
        recyclerView.setAdapter(new ConcatAdapter(adapter, chatAdapter));
    }

    @Override
    public void onFirstLoad() {
        onRefresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) presenter.loadChatList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        presenter.loadMenus();
        presenter.loadChatList();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onLoadFinished() {
        adapter.notifyDataSetChanged();
        chatAdapter.notifyDataSetChanged();
        requestDataFinish();
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (!isRefreshing && smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onTabSelected(int position) {
        recyclerView.scrollToPosition(0);
    }
}
