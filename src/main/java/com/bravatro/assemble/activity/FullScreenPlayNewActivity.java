/*
 * Follows the same flow as FullScreenPlayActivity, but with FullScreenPlayNewWidget and its own
 * layout. The status bar turns black after content setup, the widget is started from
 * video_play_widget, and className is set before the base onAfterCreate.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.fullscreenplaynew.FullScreenPlayNewWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：视频播放页面
 */
public class FullScreenPlayNewActivity extends BaseActivity {

    public FullScreenPlayNewWidget fullScreenPlayNewWidget;

    @Override
    public void onAfterCreate(Bundle bundle) {
        // The string matches the one FullScreenPlayActivity assigns to className.
        className = "FullScreenPlayActivity";
        super.onAfterCreate(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_full_screen_play_new);
        super.onCreateContent(bundle);
        StatusBarHelper.setStatusBarColor(this, android.R.color.black, false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        fullScreenPlayNewWidget = (FullScreenPlayNewWidget) findViewById(R.id.video_play_widget);
        fullScreenPlayNewWidget.start(this);
        return fullScreenPlayNewWidget;
    }
}
