package com.cyretor.dynamicnotify;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.DynamicComment;
import com.cyretor.dynamiclist.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.presenter2.BaseRequestPresenter;
import notify.NotifyAdapter;
import notify.NotifyPresenter;
import notify.NotifyView;

/**
 * 动态通知: 别人对我的动态的点赞与评论, 可回复评论
 */
public class DynamicNotifyWidget extends BaseWidget implements NotifyView {
    public NotifyPresenter presenter;
    public NotifyAdapter adapter;
    public RecyclerView recyclerView;

    public DynamicNotifyWidget(Context context) {
        super(context);
    }

    public DynamicNotifyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicNotifyWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new NotifyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_dynamic_notify);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotifyAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onAfterCreate() {
        presenter.refresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        requestDataFinish(presenter.getRequest().isLastPaged());
    }

    @Override
    public void showEmptyState(boolean empty) {
        setVisibility(R.id.tv_empty, empty);
        adapter.notifyDataSetChanged();
    }

    // 回复选中的评论
    @Override
    public void showCommentDialog() {
        DynamicComment comment = presenter.getSelectedComment();
        if (comment == null) {
            return;
        }
        final EditText input = new EditText(getContext());
        input.setHint("回复@" + comment.getNickname());
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        presenter.sendComment(text);
                    }
                })
                .show();
    }

    @Override
    public void onCommentSent() {
        presenter.refresh();
    }
}
