/*
 * Hosts a vertically paged feed of users' cover videos: a RecyclerView with a PagerSnapHelper
 * shows one VideoHomeAdapter page at a time, and one shared video view is moved into whichever
 * page settles after a scroll. VideoHomePlayPresenter holds the list, paging data and current
 * position, and the widget reacts to its callbacks by refreshing the adapter, updating follow
 * state, closing pull-to-refresh and load-more, and requesting call permissions. onCreateContent
 * finds the views, onAfterCreate relies on getPresenter having created the presenter and image
 * loader, then wires snapping, the adapter and an optional start index before auto-playing. A
 * first-use scroll tip stays dismissed through SPManager.
 */
package com.cyretor.video_play;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.app.listener.ViewClickListener;

import com.app.model.protocol.bean.User;
import com.app.player.MyVideoView;
import com.app.player.TikTokView;
import com.app.player.VideoWidget;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.cyretor.video_home.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import sb.VideoHomePlayPresenter;
import sb.VideoHomePlayView;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;

public class VideoHomePlayWidget extends VideoWidget implements VideoHomePlayView {
    public RecyclerView recyclerView;
    public VideoHomeAdapter adapter;
    public PagerSnapHelper snapHelper;
    public LinearLayoutManager layoutManager;
    public VideoHomePlayPresenter presenter;
    public SVGAImageView svgaTipView;
    public ImagePresenter imageLoader;
    public View tipBackgroundView;

    /**
     * Runs the same snap check as a finished scroll, so the page already on screen starts playing
     * without any user scroll.
     */
    private void autoPlayCurrent() {
        onSnapPositionChanged(recyclerView);
    }


    /**
     * Returns false while the call dialog controller reports an active call and true otherwise;
     * playVideoInItem hands it to the video view before starting.
     */
    public MyVideoView.VideoCallback playCallback = () -> !app.calldialog.CallDialogController.getInstance().hasActiveCall();

    @Override
    public void addViewAction() {
        super.addViewAction();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                // Waits 1000 ms after scrolling stops before checking the snapped page, giving the
                // snap animation time to settle; the delay is posted through tipBackgroundView
                // only as a convenient view.
                if (i == RecyclerView.SCROLL_STATE_IDLE) {
                    tipBackgroundView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSnapPositionChanged(recyclerView);
                        }
                    }, 1000);
                }
            }
        });
        // Tapping either the dim background or the tip animation dismisses the tip for good.
        tipBackgroundView.setOnClickListener(clickListener);
        svgaTipView.setOnClickListener(clickListener);
    }

    @Override
    public void onCloseWidget() {
        finish();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Presenter and image loader are created lazily here, so imageLoader is non-null only
        // after this method has run once.
        if (null == presenter) {
            presenter = new VideoHomePlayPresenter(this);
        }
        if (null == imageLoader) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    public Context getViewContext() {
        return getContext();
    }

    public VideoHomePlayWidget(Context context) {
        super(context);
    }

    public VideoHomePlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoHomePlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void onSnapPositionChanged(RecyclerView recyclerView) {
        // A null snap view means nothing is laid out yet, so the check does nothing until the next
        // call.
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) return;// no item laid out yet
        int item = recyclerView.getChildAdapterPosition(view);
        // Playback restarts only when the snapped position differs from the last one; for example
        // scrolling from page 2 to 3 plays page 3, and a second idle event on page 3 does nothing.
        if (currentPosition != item) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof VideoHomeAdapter.VideoHomeViewHolder) {
                // The presenter's position must be set before playVideoInItem, which reads the
                // user to play from it.
                presenter.setCurrentPosition(item);
                playVideoInItem(view);
            }
        }
        // currentPosition is updated even when the holder is not a VideoHomeViewHolder, so that
        // page is not rechecked on every idle event.
        currentPosition = item;
    }

    public final void playVideoInItem(View view) {
        if (videoView == null) {
            return;
        }
        // The single video view is released and detached from its previous page before being
        // attached to the new one, so only one page plays at a time.
        videoView.release();
        removeFromParent(videoView);
        TikTokView tikTokView = view.findViewById(R.id.tiktok_view);
        if (null == tikTokView) return;
        User user = presenter.getVideoData().getVideoList().get(presenter.getCurrentPosition());
        if (null == user) return;
        // Users with a cover video stream it through the cache server's proxy URL with this page's
        // TikTokView as the only control component; users without one get their avatar loaded,
        // uncached, into the thumb view instead.
        if (!TextUtils.isEmpty(user.getCover_video_url())) {
            String videoUrl = videoCacheServer.getProxyUrl(user.getCover_video_url());
            videoView.setUrl(videoUrl);
            controller.removeAllControlComponent();
            controller.addControlComponent(tikTokView, true);
            RelativeLayout rootView = view.findViewById(R.id.rl_video);
            videoView.setCallback(this.playCallback);
            videoView.setRootView(rootView);
            videoView.start();
        } else {
            imageLoader.loadImageNoCache(user.getAvatar_url(), tikTokView.getThumbView());
        }
    }

    public void getFirst() {
        showProgress();
        presenter.getFirstPage();
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_video_home_play);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        svgaTipView = findViewById(R.id.svga_tip);
        tipBackgroundView = findViewById(R.id.v_bg);
        initVideoView();
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The scroll tip is shown until the user has dismissed it once
        if (TextUtils.isEmpty(SPManager.getInstance().getString("frist_video_home_play_tip", ""))) {
            svgaTipView.load("svga_video_play_tip_scrol.svga");
            tipBackgroundView.setVisibility(View.VISIBLE);
        } else {
            tipBackgroundView.setVisibility(View.GONE);
            svgaTipView.setVisibility(View.GONE);
        }
        // Paging state kept in the video data is copied into the presenter so load-more continues
        // from where the list already is.
        presenter.setUserListP(presenter.getVideoData().getVideoListUserListP());
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new VideoHomeAdapter(presenter.getVideoData().getVideoList(), presenter);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        String index=getParamStr();
        // The start index from the widget parameter is applied only if it fits the list: with 5
        // users, "4" scrolls to the last page and "5" is ignored.
        if(!TextUtils.isEmpty(index) && presenter.getVideoData().getVideoList().size()-1>=Integer.parseInt(index)){
            MLog.i("devuser",index+"-----"+presenter.getVideoData().getVideoList().size());
            recyclerView.scrollToPosition(Integer.parseInt(index));
            presenter.setCurrentPosition(Integer.parseInt(index));
        }


        // Auto-play is deferred 800 ms so the RecyclerView has laid out and findSnapView can
        // return the page.
        new Handler().postDelayed(() -> autoPlayCurrent(), 800);
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            svgaTipView.setVisibility(View.GONE);
            tipBackgroundView.setVisibility(View.GONE);
            // Storing any non-empty value under the key is what makes onAfterCreate hide the tip
            // on later openings.
            SPManager.getInstance().putString("frist_video_home_play_tip", "frist_video_home_play_tip");
        }
    };

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.getNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Refresh reloads from the first page with a progress indicator; load-more above asks the
        // presenter for the next page.
        getFirst();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void loadVideoPage(int isRereshOrLoad) {
        // A value of 0 clears the load-more list in the video data; a value of 1 arriving while
        // the stored flag is still 0 also marks the video data as having loaded more.
        if (isRereshOrLoad == 0) {
            presenter.getVideoData().getLoadMoreList().clear();
        }
        if (presenter.getVideoData().getIsRefreshOrLoadMore() == 0 && isRereshOrLoad == 1) {
            presenter.getVideoData().setRereshAndLoadMore(1);
        }
        // Paging data and the mode flag are stored back into the video data, which onAfterCreate
        // reads the next time the widget is set up.
        presenter.getVideoData().setVideoListUserListP(presenter.getUserListP());
        presenter.getVideoData().setIsRefreshOrLoadMore(isRereshOrLoad);
        requestDataFinish(presenter.getUserListP().isLastPaged());
        refreshVideoList();
    }

    @Override
    public void callWithPermission(String type, String type_id, int selfPostion) {
        // The video is paused before the permission request, so it stays paused whether or not
        // permission is granted; denial and forced denial do nothing further.
        pauseVideo();
        PermissionManager.getInstance().requestCallPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                VideoHomePlayWidget.this.presenter.startCall(type, type_id, selfPostion);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        });
    }

    public final void refreshVideoList() {
        // Does nothing until onAfterCreate has created the adapter and the RecyclerView has been
        // found.
        if (null != adapter && null != recyclerView) {
            adapter.setData(presenter.getVideoData().getVideoList());
        }
    }


    @Override
    public void onFollowChanged(boolean isAttention, int position) {
        // Only the model entry at position is changed; unfollowing leaves the button as it is
        // until the page is bound again.
        presenter.getVideoData().getVideoList().get(position).setFollowing(isAttention);
        if (isAttention) {
            // The button is hidden on the currently snapped page rather than the holder at
            // position, which matches while the followed user is the one on screen.
            View view = snapHelper.findSnapView(layoutManager);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof VideoHomeAdapter.VideoHomeViewHolder) {
                VideoHomeAdapter.VideoHomeViewHolder viewHolder = (VideoHomeAdapter.VideoHomeViewHolder) holder;
                viewHolder.followView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestDataFinish(boolean finish) {
        super.requestDataFinish();
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishRefresh();
            // When the presenter reports the last page, load-more is closed with no-more-data so
            // further pulls stop requesting pages.
            if (finish) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        }
    }
}
