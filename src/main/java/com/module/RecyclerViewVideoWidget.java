/*
 * Hosts one shared muted, looping video player for a scrolling list and tracks which adapter
 * position it is playing. onCreateContent builds the player and controller, lets the subclass set
 * up the list through setupList, and then listens for list items leaving the window so the player
 * is released once its item scrolls away. onPause releases the player and onResume restarts it at
 * resumePosition through startPlayback, which subclasses supply. The idle-state listener and
 * releaseVideo share playingPosition and resumePosition, with -1 meaning no position.
 */
package com.module;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.player.StandardVideoController;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.util.DisplayHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.module.dynamiclist.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Base widget for a list whose items play a muted, looping video
 */
public class RecyclerViewVideoWidget extends BaseWidget {

    protected IjkVideoView videoView;
    protected StandardVideoController videoController;

    /**
     * Adapter position currently playing, or -1 when nothing is playing; set back to -1 by
     * releaseVideo and by the idle listener.
     */
    protected int playingPosition = -1;
    /**
     * Starts at -1 like playingPosition, so the first resumeVideo does nothing until a position
     * has been played and then gone idle.
     */
    protected int resumePosition = playingPosition;

    protected SwipeRecyclerView recyclerView;

    public RecyclerViewVideoWidget(Context context) {
        super(context);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before setupList and startPlayback, since both work with videoView and
     * videoController.
     */
    protected void initVideoView() {
        videoView = new IjkVideoView(getActivity());
        videoView.setCanCache(false);
        videoView.setLooping(true);
        videoView.setMute(true);
        // Rounds the player corners with a 5dp radius; the outline only clips because
        // setClipToOutline(true) follows.
        videoView.setOutlineProvider(new RoundedOutlineProvider(DisplayHelper.dp2px(5)));
        videoView.setClipToOutline(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        videoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On idle, the player is detached from its FrameLayout and the last playing
                // position is saved, so onResume can restart the same item.
                if (playState == VideoView.STATE_IDLE) {
                    removeFromParent(videoView);
                    resumePosition = playingPosition;
                    playingPosition = -1;
                }
            }
        });
        videoController = new StandardVideoController(getActivity());
        videoController.setShowLoading(false);
        videoController.setGestureEnabled(false);
        videoController.setFocusable(false);
        videoController.setClickable(false);
        videoView.setVideoController(videoController);
    }

    @Override
    protected void onCreateContent() {
        // Global VideoViewManager switch, so it applies to every player the manager handles, not
        // just this one.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        initVideoView();
        // setupList must assign recyclerView here, because the next statement uses it.
        setupList();

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // release the player once the item holding it leaves the screen
                RelativeLayout playerContainer = (RelativeLayout) view.findViewById(R.id.player_container);
                // Items without a player container are ignored.
                if (playerContainer == null) return;
                View v = playerContainer.getChildAt(0);
                // Identity check: only the item that currently holds the shared player releases
                // it, and a full-screen player keeps playing when its item scrolls off.
                if (v != null && v == videoView && !videoView.isFullScreen()) {
                    releaseVideo();
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Pausing fully releases the player rather than pausing it, so resuming starts playback over
     * through startPlayback.
     */
    protected void pauseVideo() {
        releaseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    protected void resumeVideo() {
        // Example: if position 3 was playing and went idle, resumePosition is 3 and
        // startPlayback(3) runs; at -1 nothing is restarted.
        if (resumePosition == -1) return;
        startPlayback(resumePosition);
    }

    /**
     * Stops the player, leaves full screen if needed and forces the activity back to portrait.
     * playingPosition is cleared after release, so an idle callback fired during release still
     * sees the old position and saves it.
     */
    protected void releaseVideo() {
        videoView.release();
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
        if (getActivity() != null && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playingPosition = -1;
    }

    protected void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // Only FrameLayout parents are handled; under any other parent type the view stays
        // attached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(view);
        }
    }

    /**
     * Empty hook: a subclass must override it to create the list and assign recyclerView.
     */
    public void setupList() {

    }

    /**
     * Empty hook: a subclass puts the shared player into the item at this position and starts it.
     */
    protected void startPlayback(int position) {

    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is created here.
        return null;
    }
}
