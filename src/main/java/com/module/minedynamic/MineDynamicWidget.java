/*
 * Shows the user's own dynamic posts in a refreshable, pageable list and plays at most one video
 * row, picked each time scrolling stops. DynamicPresenter holds the list data and calls back into
 * this widget through updateListState, refreshLikeItem and requestDataFinish, while refresh,
 * load-more and lifecycle callbacks drive its page loads. A single videoView from the base widget
 * is moved into the chosen row's prepare view. currentHolder and currentPosition remember which
 * row holds it, so a stop on the same row does not restart playback. Every onResume reloads the
 * first page.
 */
package com.module.minedynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.adapter.ItemViewHolder;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.util.DisplayHelper;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.module.RecyclerViewVideoWidget;
import com.module.RoundOutlineProvider;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineDynamicWidget extends RecyclerViewVideoWidget implements MineDynamicView {

    private DynamicPresenter dynamicPresenter;
    private DynamicAdapter dynamicAdapter;
    private ImageView createDynamicView;
    private Group emptyGroup;
    /**
     * Row that currently hosts the shared videoView; its iv_video view is hidden while it plays
     * and shown again when playback moves to another row or completes.
     */
    private ItemViewHolder currentHolder;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only an idle list picks a video, so a fling across many rows does not start and stop
            // the player for each one.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                findAndPlayVideo(recyclerView);
            }
        }

        // Walks positions firstPos through lastPos inclusive, as given by the layout manager, and
        // hands only the first video item to playVideoAt. For example, with firstPos 3, lastPos 6
        // and videos at 4 and 6, only 4 is tried, and if 4 already plays nothing changes.
        private void findAndPlayVideo(RecyclerView recyclerView) {
            if (recyclerView == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = layoutManager.q();
            int lastPos = layoutManager.s();
            for (int i = firstPos; i <= lastPos; i++) {
                Dynamic dy = dynamicPresenter.getItem(i);
                if (dy != null && dy.isVideo()) {
                    playVideoAt(recyclerView, dy, i);
                    return;
                }
            }
        }
    };



    /**
     * Moves the shared player to the row at position and starts dy's video there. It returns
     * early, leaving the current video running, when that position already plays or when no row
     * view or ItemViewHolder tag is found for it.
     */
    private void playVideoAt(RecyclerView recyclerView, Dynamic dy, int position) {
        if (currentPosition == position) {
            return;
        }
        View itemView = recyclerView.getLayoutManager().c(position);
        if (itemView == null) {
            return;
        }
        final ItemViewHolder holder = (ItemViewHolder) itemView.getTag();
        if (holder == null) {
            return;
        }

        // The swap runs in a posted Runnable, so it happens after the current scroll callback
        // returns; currentPosition is only updated inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //将上一个ItemView中的VideoView释放
                if (currentHolder != null) {
                    currentHolder.setVisibility(R.id.iv_video, View.VISIBLE);
                }

                release();

                currentHolder = holder;
                if (currentHolder != null) {
                    currentHolder.setVisibility(R.id.iv_video, View.GONE);
                }
                //设置视频链接
                videoView.setUrl(dy.getVideoForm().url);
                //需要将ControlComponent添加到控制器中
                PrepareView prepareView = currentHolder.getView(R.id.prepare_view);
                // The prepare view and the player container both get 5 dp rounded outlines with
                // clipping, so the video is cut to the same rounded corners as the row.
                prepareView.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
                prepareView.setClipToOutline(true);
                videoController.addControlComponent(prepareView, true);
                // An Android View can have only one parent, so the shared videoView must be
                // detached from its previous row before addView, which would otherwise throw.
                removeViewFromParent(videoView);

                // Index 0 places the video beneath the prepare view's other children.
                prepareView.addView(videoView, 0);
                VideoViewManager.instance().add(videoView, "list");
                RelativeLayout controllerHolder = currentHolder.getView(R.id.player_container);
                controllerHolder.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
                controllerHolder.setClipToOutline(true);
                //设置控制器的holder，方便自定义布局添加到控制器中
                videoView.setPlayerContainer(controllerHolder,false);

                videoView.setStateChangedCallback(new IjkVideoView.StateChangedListener() {
                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int state) {

                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView videoView, int state) {

                    }

                    @Override
                    public void onPlayComplete() {
                        // currentHolder is read when playback ends, so the cover is restored on
                        // whichever row holds the player at that moment.
                        currentHolder.getView(R.id.iv_video).setVisibility(View.VISIBLE);
                    }
                });
                videoView.start();

                // Set after start, so a later idle stop on this same row returns early from
                // playVideoAt.
                currentPosition = position;
            }
        });
    }

    public MineDynamicWidget(Context context) {
        super(context);
    }

    public MineDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // The findViewById calls below need this layout to be inflated first.
        loadLayout(R.layout.wiget_mine_dynamic);
        super.onCreateContent();
        createDynamicView = findViewById(R.id.iv_create_dynamic);
        emptyGroup = findViewById(R.id.g_empty);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Paired with the unregister in onDestroy; onEventMainThread receives bus events only
        // while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged from updateListState rebinds a row without a
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicAdapter = new DynamicAdapter(getContext(), dynamicPresenter);
        recyclerView.setAdapter(dynamicAdapter);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(createDynamicView, clickListener);
        //监听滚动状态
        recyclerView.a(scrollListener);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes the list protocol's isLastPaged flag to the base class overload, so it knows
        // whether more pages remain.
        requestDataFinish(dynamicPresenter.getListProtocol().isLastPaged());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        dynamicPresenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        dynamicPresenter.loadNextPage();
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_create_dynamic) {
                dynamicPresenter.getRouter().openCreateDynamic();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page one, and if the presenter holds a changed position other than
        // -1, that item is updated as well.
        loadData();
        if (dynamicPresenter.getChangedPosition() != -1) {
            dynamicPresenter.updateChangedItem();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the adapter reports playback, so an idle list is left alone.
        if (dynamicAdapter != null && dynamicAdapter.isPlaying()) {
            dynamicAdapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dynamicAdapter != null) {
            dynamicAdapter.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the presenter through getPresenter when missing, so loadFirstPage never runs on a
     * null presenter.
     */
    private void loadData() {
        if (dynamicPresenter == null) {
            getPresenter();
        }
        dynamicPresenter.loadFirstPage();
    }

    /**
     * empty toggles the empty-state group. A position of -1 rebinds the whole list, and any other
     * value rebinds just that row, so 5 calls notifyItemChanged(5). Nothing is notified before the
     * adapter exists.
     */
    @Override
    public void updateListState(boolean empty, int position) {
        setVisibility(emptyGroup, empty);
        if (dynamicAdapter == null) {
            return;
        }
        if (position == -1) {
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamicAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Writes the like count and a selected, visible like icon straight into the row view at
     * position instead of rebinding it. When no view exists for that row, nothing changes.
     */
    @Override
    public void refreshLikeItem(boolean isLike, int position) {
        if (recyclerView != null) {
            View tempView = recyclerView.getLayoutManager().c(position);
            if (tempView != null) {
                AnsenImageView iv_like = (AnsenImageView) tempView.findViewById(R.id.iv_like);
                AnsenTextView tv_like = (AnsenTextView) tempView.findViewById(R.id.tv_like);
                tv_like.setText(dynamicPresenter.getItem(position).getLike_num());
                iv_like.setSelected(true);
                iv_like.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the presenter once and returns the same instance on later calls, including the ones
     * made from loadData.
     */
    @Override
    public BasePresenter getPresenter() {
        if (dynamicPresenter == null) {
            dynamicPresenter = new DynamicPresenter(this);
        }
        return dynamicPresenter;
    }

    /**
     * Receives every event posted to the bus. When the object equals 18 and the adapter exists,
     * the presenter's list is reset and the whole list is rebound.
     */
    @Subscribe
    public void onEventMainThread(Object object) {
        if ((Integer) object == 18 && dynamicAdapter != null) {
            dynamicPresenter.resetList();
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // The presenter is destroyed before the base class finish runs.
        dynamicPresenter.destroy();
        super.finish();
    }
}
