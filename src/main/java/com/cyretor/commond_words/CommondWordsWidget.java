/*
 * Shows a paged list of phrase entries that the user can refresh, extend, swipe-delete, add to or
 * pick from. The presenter owns the entry list; the adapter and the swipe-menu creator both read
 * it by row position. onCreateContent builds the views, addViewAction wires the listeners, and
 * onAfterCreate fills the top bar and starts the first refresh. The presenter then calls back
 * through onWordsLoaded, notifyWordsChanged and onWordSelected.
 */
package com.cyretor.commond_words;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.presenter2.BaseRequestPresenter;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.bean.CommendWordEventBus;
import com.app.model.protocol.bean.CommondWordsInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import words.CommondWordsAdapter;
import words.CommondWordsPresenter;
import words.CommondWordsView;

/**
 * 常用语
 */

public class CommondWordsWidget extends BaseWidget implements CommondWordsView {

    public TextView txtTopCenter;
    public TextView btnTopRight;
    public ImageView ivTopLeft;
    public CommondWordsAdapter adapter;
    public SwipeRecyclerView recyclerView;
    public CommondWordsPresenter presenter;
    /**
     * One listener serves both top-bar controls: the left view finishes the screen, and the right
     * button asks the app controller to open the add screen.
     */
    public ViewClickListener topBarClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.btn_top_right) {
                presenter.getAppController().openAddTopic();
            }
        }
    };

    public CommondWordsWidget(Context context) {
        super(context);
    }

    public CommondWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommondWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, topBarClickListener);
        setViewOnClick(R.id.btn_top_right, topBarClickListener);
        // The widget itself is the refresh and load-more listener; onRefresh and onLoadMore below
        // forward to the presenter.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Runs once per row and reads the entry at the same index in the presenter's list, so that
     * list and the adapter must stay aligned. System entries get no menu, so they cannot be swiped
     * to delete.
     */
    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            CommondWordsInfo commondWordsInfo = presenter.getWords().get(position);
            if (commondWordsInfo.isIs_system()) {
                return;
            }

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundColor(getResources().getColor(R.color.color_red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    public OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The adapter position is then passed unchanged to the presenter as the index of the
            // entry to remove.
            menuBridge.closeMenu();
            presenter.deleteWord(adapterPosition);
        }
    };

    /**
     * SwipeRecyclerView requires the menu creator to be set before its adapter, and
     * onCreateContent keeps that order by calling this before setAdapter.
     */
    public final void setupRecyclerListeners() {
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);
    }


    @Override
    public BaseRequestPresenter getPresenter() {
        // Lazily created and then reused, so the adapter and every callback share one presenter.
        if (null == presenter) {
            presenter = new CommondWordsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 30 reloads the list from the first page.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 30) {
            presenter.refreshWords();
        }

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // These views are looked up in onCreateContent, which must therefore run before this.
        txtTopCenter.setText(getString(R.string.common_words));
        btnTopRight.setText(getString(R.string.add));
        btnTopRight.setVisibility(VISIBLE);
        presenter.refreshWords();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_commond_words);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = findViewById(R.id.recyclerview);
        setupRecyclerListeners();
        // Without an item animator, notifyDataSetChanged redraws the rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommondWordsAdapter(presenter);
        recyclerView.setAdapter(adapter);

        ivTopLeft = findViewById(R.id.iv_top_left);
        ivTopLeft.setBackgroundResource(R.mipmap.icon_back_black);
        txtTopCenter = findViewById(R.id.txt_top_center);
        btnTopRight = findViewById(R.id.btn_top_right);
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadMoreWords();
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.refreshWords();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes the presenter's last-page flag so the refresh layout can stop offering load-more
        // once the final page is reached.
        requestDataFinish(presenter.getPageData().isLastPaged());
    }

    @Override
    public void notifyWordsChanged() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onWordSelected(String content) {
        // The chosen text reaches the caller two ways: as an EventBus event tagged 30, and as the
        // activity result.
        EventBus.getDefault().post(new CommendWordEventBus(content, 30));
        mActivity.setResult(content);
    }

    @Override
    public void onWordsLoaded(CommondWordP response) {
        // The empty label shows only when fast_words is null; a non-null empty list leaves it
        // hidden.
        setVisibility(R.id.tv_empty, response.getFast_words() == null);
        adapter.notifyDataSetChanged();
        requestDataFinish();
    }
}
