/*
 * Shows a paged list of group chats in a RecyclerView under a pull-to-refresh layout. The adapter
 * is built on the presenter, which does the paging. The first page loads right after creation and
 * on each refresh, and the next page loads on each load-more. When a request finishes, the
 * presenter's last-page flag is passed on, and empty-state updates toggle the empty view and
 * redraw the adapter.
 */
package com.module.groupchat.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.module.groupchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class GroupChatListWidget extends BaseWidget implements GroupChatView
{
	private RecyclerView recyclerView;
	private GroupChatListAdapter adapter;
	private GroupChatListPresenter presenter;

	public GroupChatListWidget(Context context) {
		super(context);
	}

	public GroupChatListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupChatListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_group_chat_list);
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		// No item animator, so the full redraw in updateEmptyState happens without change
		// animations.
		recyclerView.setItemAnimator(null);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
	}

	@Override
	protected void onAfterCreate() {
		super.onAfterCreate();
		// Needs presenter already created; the adapter is kept for updateEmptyState.
		recyclerView.setAdapter(adapter = new GroupChatListAdapter(presenter));
		presenter.getFirstPage();
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// Passes whether the last page has been reached to the inherited overload.
		requestDataFinish(presenter.getListResult().isLastPaged());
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
	public void updateEmptyState(boolean isEmpty) {
		setVisibility(R.id.tv_empty, isEmpty);
		adapter.notifyDataSetChanged();
	}

	@Override
	public BasePresenter getPresenter() {
		if (presenter == null) {
			presenter = new GroupChatListPresenter(this);
		}
		return presenter;
	}
}
