/*
 * Hosts a paged, pull-to-refresh list of group chats. The lazily created presenter loads the
 * pages, the adapter built from that presenter renders them, and the refresh-layout callbacks send
 * refresh and load-more back to the presenter. When a request ends, the presenter's last-page flag
 * decides whether more pages can still be loaded.
 */
package com.cyretor.groupchat.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.cyretor.groupchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import groupchatlist.GroupChatListAdapter;
import groupchatlist.GroupChatListPresenter;
import groupchatlist.GroupChatListView;

import app.presenter2.BaseRequestPresenter;

public class GroupChatListWidget extends BaseWidget implements GroupChatListView {
    public GroupChatListPresenter presenter;

    public GroupChatListAdapter adapter;

    public RecyclerView listView;

    public GroupChatListWidget(Context context) {
        super(context);
    }

    public GroupChatListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatListWidget(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    /**
     * Sets the empty-state view from the flag and redraws the list in either case, so stale rows
     * disappear when the result is empty.
     */
    @Override
    public void showEmpty(boolean result) {
        setVisibility(R.id.tv_empty, result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new GroupChatListPresenter(this);
        }
        return presenter;
    }

    /**
     * Needs presenter to exist already, because the adapter is built from it and the first page is
     * requested here. listView must also be bound by onCreateContent beforehand.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        adapter = new GroupChatListAdapter(presenter);
        listView.setAdapter(adapter);
        presenter.refreshData();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_group_chat_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        listView.setItemAnimator(null);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        requestDataFinish(presenter.getListData().isLastPaged());
    }
}
