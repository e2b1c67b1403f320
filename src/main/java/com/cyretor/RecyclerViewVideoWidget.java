/*
 * Plays muted, looping video inline inside list rows using a single shared IjkVideoView.
 * playingPosition and pausedPosition track which row is playing and which one to resume. The
 * player detaches itself when it goes idle. A row scrolling off screen, or the widget pausing,
 * releases the player. onResume replays the last paused row through onPlayPositionChanged.
 * initRecyclerView and onPlayPositionChanged are empty in this class, and recyclerView is not
 * assigned here.
 */
package com.cyretor;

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
import com.app.util.DisplayHelper;
import com.cyretor.dynamiclist.R;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import album.RoundCornerOutline;

import app.presenter2.BaseRequestPresenter;

public class RecyclerViewVideoWidget extends BaseWidget {

    public SwipeRecyclerView recyclerView;
    public IjkVideoView videoView;
    public StandardVideoController videoController;
    /**
     * -1 means no row is playing.
     */
    public int playingPosition = -1;
    /**
     * Row to restart on resume; -1 means nothing to resume.
     */
    public int pausedPosition = -1;

    public RecyclerViewVideoWidget(Context context) {
        super(context);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVideoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        return null;
    }

    public void initVideoView() {
        // No caching, looping, muted, 5 dp rounded clipped corners, centre-cropped.
        videoView = new IjkVideoView(getActivity());
        videoView.setCanCache(false);
        videoView.setLooping(true);
        videoView.setMute(true);
        videoView.setOutlineProvider(new RoundCornerOutline(DisplayHelper.dp2px(5)));
        videoView.setClipToOutline(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        videoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Going idle removes the view from its row and moves playingPosition into
                // pausedPosition. For example, row 4 playing leaves pausedPosition 4 and
                // playingPosition -1.
                if (playState == VideoView.STATE_IDLE) {
                    removeFromParent(videoView);
                    pausedPosition = playingPosition;
                    playingPosition = -1;
                }
            }
        });
        // The controller shows no loading indicator and takes no gestures, focus or clicks.
        videoController = new StandardVideoController(getActivity());
        videoController.setShowLoading(false);
        videoController.setGestureEnabled(false);
        videoController.setFocusable(false);
        videoController.setClickable(false);
        videoView.setVideoController(videoController);
    }

    public void onPlayPositionChanged(int playPosition) {

    }

    public void removeFromParent(View view) {
        // A null view is ignored. Only a FrameLayout parent is detached; any other parent keeps
        // the view.
        if (view == null) return;
        final ViewParent parent = view.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(view);
        }
    }

    @Override
    public void addViewAction() {

    }

    @Override
    public void onCreateContent() {
        // Sets mobile-network playback on the process-wide VideoViewManager singleton.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        initVideoView();
        // recyclerView must be assigned by initRecyclerView before the next line, or it is
        // dereferenced while null.
        initRecyclerView();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RelativeLayout playerContainer = view.findViewById(R.id.player_container);
                // Rows without a player container are ignored.
                if (playerContainer == null) return;
                View v = playerContainer.getChildAt(0);
                // Releases only when the detached row holds the shared player as its first child
                // and it is not fullscreen, so fullscreen playback survives its row scrolling
                // away.
                if (v != null && v == videoView && !videoView.isFullScreen()) {
                    releaseVideo();
                }
            }
        });
    }

    public void initRecyclerView() {

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }

    /**
     * 列表继续播放
     */
    public void resumePlayback() {
        if (pausedPosition == -1) {
            return;
        }
        onPlayPositionChanged(pausedPosition);
    }


    public void releaseVideo() {
        // playingPosition is cleared only at the end, so an idle callback fired by release can
        // still copy it into pausedPosition.
        videoView.release();
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
        // Forces portrait again when the activity was left in any other orientation.
        if (getActivity() != null &&
                getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playingPosition = -1;
    }

    public void pauseVideo() {
        // Pausing fully releases the player; resuming depends on pausedPosition, not on the
        // player's state.
        releaseVideo();
    }
}
