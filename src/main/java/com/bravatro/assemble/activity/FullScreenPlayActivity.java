/*
 * Hosts video playback. onCreateContent inflates the layout and sets a black status bar, and
 * onCreateWidget starts the FullScreenPlayWidget found under video_play_widget. onAfterCreate
 * records className before the base-class call.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.fullscreenplay.FullScreenPlayWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：视频播放页面
 */
public class FullScreenPlayActivity extends BaseActivity {

    public FullScreenPlayWidget fullScreenPlayWidget;

    @Override
    public void onAfterCreate(Bundle bundle) {
        className = "FullScreenPlayActivity";
        super.onAfterCreate(bundle);
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_video_play);
        super.onCreateContent(bundle);
        // Called after super.onCreateContent, so this colour is applied after anything the base
        // call sets.
        StatusBarHelper.setStatusBarColor(this, android.R.color.black, false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        fullScreenPlayWidget = (FullScreenPlayWidget) findViewById(R.id.video_play_widget);
        fullScreenPlayWidget.start(this);
        return fullScreenPlayWidget;
    }
}
