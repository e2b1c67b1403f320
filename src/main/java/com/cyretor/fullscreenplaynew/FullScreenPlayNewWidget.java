/*
 * Plays a single video full screen and on a loop, taken from a VideoForm given as the parameter,
 * and closes the activity from a back icon. onCreateContent rejects a missing form or url, clears
 * the status bar colour, builds the IjkVideoView, chooses caching by URL scheme, inflates
 * widget_full_screen_play_new, attaches a controller holding the TikTokView and starts playback.
 * onAfterCreate loads the thumbnail through the ImagePresenter made in getPresenter into the view
 * taken from the TikTokView. onPause, pauseVideo and onDestroy pause or release the player. Each
 * checks for null because a rejected form leaves the player unset.
 */
package com.cyretor.fullscreenplaynew;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.model.form.VideoForm;
import com.app.player.MyVideoController;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.StatusBarHelper;
import com.cyretor.dynamiclist.R;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import fullscreenplaypage.FullScreenPlayPresenter;
import fullscreenplaypage.FullScreenPlayView;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

/**
 * 动态视频播放
 */
public class FullScreenPlayNewWidget extends BaseWidget implements FullScreenPlayView {


    //播放器
    public IjkVideoView player;
    public ImageView thumbView;
    public VideoForm videoNewForm;

    public FullScreenPlayPresenter presenter;

    public ImagePresenter imageLoader;

    public FullScreenPlayNewWidget(Context context) {
        super(context);
    }

    public FullScreenPlayNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPlayNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addViewAction() {
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A null thumbView means onCreateContent bailed out, so returning here avoids touching a
        // null videoNewForm.
        if (thumbView == null) {
            return;
        }
        imageLoader.loadImage(videoNewForm.thumbUrl, thumbView);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // onAfterCreate needs this loader, so it must be created here before the thumbnail is
        // loaded.
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        if (presenter == null) {
            presenter = new FullScreenPlayPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        videoNewForm = (VideoForm) getParam();
        // With no form or an empty url the activity is finished. The early return leaves player
        // and thumbView null for the guards elsewhere.
        if (videoNewForm == null || TextUtils.isEmpty(videoNewForm.url)) {
            getActivity().finish();
            return;
        }
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        player = new IjkVideoView(getContext());
        Uri mVideoUri = Uri.parse(videoNewForm.url);
        if (!TextUtils.isEmpty(mVideoUri.getScheme()) &&
                !TextUtils.equals("file://",
                        mVideoUri.getScheme())) {
            player.setCanCache(true);
        } else {
            player.setCanCache(false);
        }
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_full_screen_play_new, this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(backClickListener);
        ViewGroup playerContainer = (ViewGroup) rootView.findViewById(R.id.player_container);
        player.setRootView(playerContainer);
        player.setUrl(videoNewForm.url);
        BaseVideoController controller = new MyVideoController(getContext());
        //准备播放界面
        TikTokView tikTokView = (TikTokView) rootView.findViewById(R.id.tiktok_view);
        // Kept as a field so onAfterCreate can put the cover image into it.
        thumbView = tikTokView.getThumbView();
        controller.addControlComponent(tikTokView, true);

        player.setVideoController(controller); //设置控制器
        // Looping makes playback repeat endlessly until it is paused or released.
        player.setLooping(true);
        player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        // start is the last step, after the url, the controller and the scale type are configured.
        player.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();

        }
    }

    @Override
    public void pauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Closes the activity only for the iv_back id.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

}
