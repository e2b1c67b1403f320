/*
 * Shows the current user's own list of dynamics in a pull-to-refresh list and auto-plays one video
 * row at a time. Data flows from presenter loads (onRefresh, onLoadMore, onResume) back through
 * the DynamicListView callbacks notifyDataChanged, refreshItem and requestDataFinish. When
 * scrolling settles, the scroll listener finds the first visible video row, and playVideo moves
 * the single shared videoView into that row's holder. The presenter is created lazily and shared
 * with the adapter. The EventBus registration in onCreateContent is paired with the unregistration
 * in onDestroy.
 */
package com.cyretor.minedynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.DisplayHelper;
import com.cyretor.RecyclerViewVideoWidget;
import com.cyretor.dynamiclist.R;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import album.RoundCornerOutline;

import app.presenter2.BaseRequestPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.dynamic.list.DynamicAdapter;
import app.dynamic.list.DynamicListPresenter;
import app.dynamic.list.DynamicListView;

import adapter2.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineDynamicWidget extends RecyclerViewVideoWidget implements DynamicListView {

    /**
     * Created lazily in getPresenter. It holds the list data that the scroll listener, refreshItem
     * and the adapter read by position.
     */
    public DynamicListPresenter presenter;
    public DynamicAdapter adapter;
    public ImageView createDynamicButton;

    public Group emptyGroup;
    /**
     * Row that currently hosts the video view. Its iv_video cover is hidden while it plays and
     * shown again when another row takes over or playback stops.
     */
    public ItemViewHolder currentHolder;
    /**
     * Starts autoplay only once scrolling comes to rest, so rows that are flung past are never
     * started.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playFirstVideo(recyclerView);
            }
        }

        // Walks the visible positions in order, skips positions with no dynamic, and plays only
        // the first video found. For example, if rows 3 to 6 are visible, row 3 is text and rows 4
        // and 6 are videos, only row 4 starts. The cast relies on the LinearLayoutManager set in
        // initRecyclerView.
        public final void playFirstVideo(RecyclerView recyclerView) {
            if (recyclerView == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                Dynamic dynamic = presenter.getDynamic(i);
                if (dynamic == null) {
                    continue;
                }
                if (dynamic.isVideo()) {
                    playVideo(recyclerView, dynamic, i);
                    break;
                }

            }
        }
    };

    /**
     * Returns early if the position already matches the inherited playingPosition, or if the row
     * view or its ItemViewHolder tag is missing, as happens for a row that has scrolled out. The
     * rebinding is posted, so it runs later on the main thread and not inside the scroll callback.
     */
    public final void playVideo(RecyclerView recyclerView, Dynamic dynamic, int position) {
        if (playingPosition == position) {
            return;
        }
        View itemWrapper = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemWrapper == null) {
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) itemWrapper.getTag();
        if (holder == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The previous row gets its cover back before the player is released and moved, so
                // it shows its thumbnail again.
                if (currentHolder != null) {
                    currentHolder.setVisibilityValue(R.id.iv_video, View.VISIBLE);
                }
                releaseVideo();
                currentHolder = holder;
                if (currentHolder != null) {
                    currentHolder.setVisibilityValue(R.id.iv_video, View.GONE);
                }
                // The one shared videoView is detached from its old parent and inserted at index 0
                // of the new row's prepare view. Both the prepare view and the player container
                // are clipped to 5dp rounded corners.
                videoView.setUrl(dynamic.getVideoForm().url);
                PrepareView prepareView = currentHolder.findView(R.id.prepare_view);
                prepareView.setOutlineProvider(new RoundCornerOutline(DisplayHelper.dp2px(5)));
                prepareView.setClipToOutline(true);
                videoController.addControlComponent(prepareView, true);
                removeFromParent(videoView);
                prepareView.addView(videoView, 0);
                VideoViewManager.instance().add(videoView, "list");
                RelativeLayout container = currentHolder.findView(R.id.player_container);
                container.setOutlineProvider(new RoundCornerOutline(DisplayHelper.dp2px(5)));
                container.setClipToOutline(true);
                videoView.setPlayerContainer(container, false);

                // Only onStopped reacts. It shows the cover of whichever holder is current at the
                // moment playback stops.
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onStopped() {
                        ImageView ivVideo = currentHolder.findView(R.id.iv_video);
                        ivVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int playerState) {

                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView videoView, int playState) {
                    }
                });
                videoView.start();
                // Recording the position after start makes a later scroll-idle on the same row hit
                // the early return, instead of restarting playback.
                playingPosition = position;
            }

        });
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.iv_create_dynamic) {
                presenter.getDataStore().openSendFeed(); // 跳转到发布动态页面
            }
        }
    };

    public MineDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MineDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineDynamicWidget(Context context) {
        super(context);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created once, with setCurrentUserId given the id from getUser2().
        if (presenter == null) {
            presenter = new DynamicListPresenter(this);
            presenter.setCurrentUserId(presenter.getUser2().getId());// 我的动态: 可删除
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.wiget_mine_dynamic);
        super.onCreateContent();
        createDynamicButton = findViewById(R.id.iv_create_dynamic);
        emptyGroup = findViewById(R.id.g_empty);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Registered once per created widget and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(createDynamicButton, clickListener);
        // Uses the recyclerView assigned in initRecyclerView.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter can be null if initRecyclerView never ran.
        if (adapter != null) {
            adapter.releaseAudio();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Object message) {
        int eventName;
        try {
            eventName = (Integer) message;
        } catch (Exception e) {
            return;
        }
        switch (eventName) {
            case 18:
                if (adapter != null) {
                    presenter.mergeLocalState();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The presenter is notified before the base finish runs.
        presenter.notifyDynamicChanged();
        super.finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.loadByUser(presenter.getUser2());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes the presenter's isLastPaged flag to the base overload.
        requestDataFinish(presenter.getListPage().isLastPaged());
    }

    @Override
    public void initRecyclerView() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, the notifyItemChanged calls below redraw a row without an
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets whatever presenter instance exists when this method runs.
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    public final void loadInitialData() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadByUser(presenter.getUser2());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list from the first page. When a pending position is recorded
        // (anything other than -1), refreshDynamic also runs.
        loadInitialData();
        if (presenter.getPendingPosition() != -1) {
            presenter.refreshDynamic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void notifyDataChanged(boolean shouldUpdate, int position) {
        // shouldUpdate drives the visibility of the empty-state group. A position of -1 redraws
        // the whole list. Any other value redraws a single row, for example 2 leads to
        // notifyItemChanged(2).
        setVisibility(emptyGroup, shouldUpdate);
        if (adapter == null) {
            return;
        }
        if (position == -1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void refreshItem(boolean isPraise, int position) {
        if (recyclerView != null) {
            View itemViewWrapper = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemViewWrapper != null) {
                AnsenImageView mIvLike = itemViewWrapper.findViewById(R.id.iv_like);
                AnsenTextView mTvLike = itemViewWrapper.findViewById(R.id.tv_like);
                Dynamic dynamic = presenter.getDynamic(position);
                mTvLike.setText(dynamic.getLike_num());
                mIvLike.setSelected(true);
                mIvLike.setVisibility(View.VISIBLE);
            }
        }
    }

}
