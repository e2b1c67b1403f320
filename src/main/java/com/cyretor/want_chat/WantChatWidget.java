/*
 * Shows a single-column, pull-to-refresh list of users with a chat-up button that is swapped for a
 * countdown after a batch ring. The presenter loads users and reports back through the ChatView
 * callbacks: onUserListLoaded picks button or countdown from the response, onBatchRingLoaded
 * starts the countdown and marks every listed user as rung, and onChatUpResult marks one user. A
 * single RingCountDownTimer is kept in countDownTimer and shares the countdown field with the
 * widget; any running timer is cancelled before a new one starts and again in onDestroy.
 */
package com.cyretor.want_chat;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.BatchRing;
import com.app.model.protocol.bean.User;
import app.presenter2.BasePresenter;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.module.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.chat.ChatPresenter;
import app.chat.ChatView;
import app.chat.WantChatAdapter;

import java.util.List;

public class WantChatWidget extends BaseWidget implements ChatView {
    private RecyclerView recyclerView;
    private WantChatAdapter adapter;
    private WGridLayoutManager layoutManager;
    private ChatPresenter presenter;
    private AnsenTextView chatUpView;
    private AnsenImageView bgView;
    private AnsenLinearLayout countDownLayout;
    private TextView timeView;
    private int countdown; //倒计时秒数
    /**
     * At most one timer runs, because every replacement cancels the previous instance first.
     */
    private RingCountDownTimer countDownTimer;

    public WantChatWidget(Context context) {
        super(context);
    }

    public WantChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WantChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_want_chat);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Without an item animator, the per-row updates from onChatUpResult redraw without
        // animation.
        recyclerView.setItemAnimator(null);
        // A span count of 1 lays the grid out as a single column.
        layoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = Util.dip2px(1.0F);
        SpaceItemDecoration decoration = new SpaceItemDecoration(spacingInPixels, 0, 0);
        recyclerView.addItemDecoration(decoration);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; load-more is off, so onLoadMore runs only if it is
        // switched back on.
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new WantChatAdapter(presenter);
        recyclerView.setAdapter(adapter);
        chatUpView = (AnsenTextView) findViewById(R.id.tv_chatup);
        bgView = (AnsenImageView) findViewById(R.id.iv_bg);
        countDownLayout = (AnsenLinearLayout) findViewById(R.id.ll_count_down);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.refresh();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The widget itself is registered as the refresh listener, which routes pulls to
        // onRefresh.
        this.smartRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        setViewOnClick(R.id.tv_chatup, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    public void updateUnreadCount(boolean isDynamic, int unReadMessageCount) {
    }

    @Override
    public void onUserListLoaded(boolean isEmpty, UserListP userListP) {
        setVisibility(R.id.tv_empty, isEmpty);
        // Tells the base class whether the presenter's user list has reached its last page.
        requestDataFinish(presenter.getUserList().isLastPaged());
        notifyAdapter();
        if (userListP.isBatch_ring()) {//用点亮让自己动起来
            chatUpView.setVisibility(View.VISIBLE);
            bgView.setSelected(false);
            countDownLayout.setVisibility(View.GONE);
        } else {//被点亮的倒计时
            chatUpView.setVisibility(View.GONE);
            bgView.setSelected(true);
            countDownLayout.setVisibility(View.VISIBLE);
            String time = formatTime(userListP.getCountdown());
            timeView.setText(time);
            countdown = userListP.getCountdown();
            // Cancelling first keeps an older timer from continuing to tick and overwriting
            // timeView.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The remaining seconds from the response are converted to milliseconds for the timer,
            // which ticks once a second.
            countDownTimer = new RingCountDownTimer(userListP.getCountdown() * 1000, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Formats seconds as mm:ss, adding an h: prefix only above 3600 seconds, with minutes and
     * seconds zero-padded to two digits; e.g. 3725 gives 1:02:05, 125 gives 02:05, and 3600 itself
     * stays in the minute branch as 60:00.
     */
    public String formatTime(int second) {
        int minute = 0;
        int hour = 0;
        if (second > 3600) {
            hour = second / 3600;
            int temp = second % 3600;
            if (temp != 0) {
                if (temp > 60) {
                    minute = temp / 60;
                    if (temp % 60 != 0) {
                        second = temp % 60;
                    } else {
                        second = 0;
                    }
                } else {
                    second = temp;
                }
            } else {
                second = 0;
            }
        } else {
            minute = second / 60;
            if (second % 60 != 0) {
                second = second % 60;
            } else {
                second = 0;
            }
        }
        String strMinute = minute < 10 ? "0" + minute : minute + "";
        String strSecond = second < 10 ? "0" + second : second + "";
        String time = (hour > 0 ? hour + ":" : "") + strMinute + ":" + strSecond;
        return time;
    }

    @Override
    public void onBatchRingLoaded(BatchRing batchRing) {
        chatUpView.setVisibility(View.GONE);
        bgView.setSelected(true);
        countDownLayout.setVisibility(View.VISIBLE);
        String time = formatTime(batchRing.getCountdown());
        timeView.setText(time);
        countdown = batchRing.getCountdown();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new RingCountDownTimer(batchRing.getCountdown() * 1000, 1000);
        countDownTimer.start();
        // Every user in the presenter's list gets ring_status 1, and then the whole list is
        // redrawn.
        List<User> userList = presenter.getUsers();
        for (int i = 0; i < userList.size(); i++) {
            userList.get(i).setRing_status(1);
        }
        notifyAdapter();
    }

    @Override
    public void onChatUpResult(boolean success, int position) {
        // Only a successful result changes state, and only that one row is refreshed instead of
        // the whole list.
        if (success && adapter != null) {
            presenter.getUser(position).setRing_status(1);
            adapter.notifyItemChanged(position);
        }
    }

    private void notifyAdapter() {
        // Both null checks cover callbacks that arrive before onCreateContent has built the list.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void getFirst() {
        // Used by pull-to-refresh; unlike the initial refresh in onAfterCreate, it shows a
        // progress indicator first.
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        getFirst();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh animation once a request completes.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadNextPage();
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_chatup) {
                // Clicks on the chat-up view only trigger the presenter's ring status check.
                presenter.checkRingStatus();
            }
        }
    };

    /**
     * Counts down in one-second ticks, showing the remaining time and restoring the chat-up button
     * when it ends.
     */
    class RingCountDownTimer extends CountDownTimer {
        public RingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            chatUpView.setVisibility(View.VISIBLE);
            bgView.setSelected(false);
            countDownLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A countdown of 0 stops the label updates; otherwise the remaining milliseconds are
            // floored to whole seconds, e.g. 59500 ms shows 00:59.
            if (countdown != 0) {
                countdown = (int) (millisUntilFinished / 1000);
                String time = formatTime(countdown);
                timeView.setText(time);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // cancel alone does not call onFinish, so it is called directly to put the chat-up
            // button back before the reference is cleared.
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }
}
