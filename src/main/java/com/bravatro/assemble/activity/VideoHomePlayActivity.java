/*
 * Hosts the video playback screen. It inflates its layout, makes the status bar transparent with
 * the extra flag set to true, and starts the VideoHomePlayWidget found in the layout.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.video_play.VideoHomePlayWidget;
import com.bravatro.assemble.R;

/**
 * 视频播放
 */
public class VideoHomePlayActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_home_play);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent,true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is kept only in a local variable, so this activity keeps no reference to it
        // after returning it.
        VideoHomePlayWidget videoHomePlayWidget = findViewById(R.id.widget);
        videoHomePlayWidget.start(this);
        return videoHomePlayWidget;
    }
}
