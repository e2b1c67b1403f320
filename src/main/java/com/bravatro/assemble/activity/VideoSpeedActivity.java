/*
 * Runs the video speed-dating screen. It starts a VideoSpeedWidget from its layout and keeps a
 * lazily built VideoSpeedPresenter. The back key opens a confirmation dialog instead of closing at
 * once. The loading hooks of the view interface do nothing.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.BaseActivity;
import com.app.dialog.SpeedDatingDialog;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.speeddating.videodating.VideoSpeedWidget;
import com.bravatro.assemble.R;

import videospeed.VideoSpeedPresenter;
import videospeed.VideoSpeedView;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频速配
 */
public class VideoSpeedActivity extends BaseActivity implements VideoSpeedView {

    private VideoSpeedWidget speedWidget;
    private VideoSpeedPresenter presenter;

    /**
     * Creates the presenter on the first call and reuses it afterwards.
     */
    @Override
    public VideoSpeedPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VideoSpeedPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The result is discarded because the call only forces the presenter to exist.
        // showGiveUpDialog reads the presenter field directly, so this must run before the back
        // key can be handled.
        getPresenter();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_speed);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        speedWidget = findViewById(R.id.widget);
        speedWidget.start(this);
        return speedWidget;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key opens the dialog. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpDialog();
        }
        return false;
    }

    public void showGiveUpDialog() {
        // Posts the Integer 36 on the default EventBus before the dialog is built, so any
        // subscriber taking an Integer receives it.
        EventBus.getDefault().post(36);
        SpeedDatingDialog dialog = new SpeedDatingDialog(this);
        // When the presenter's user has sex 0, the dialog gets a custom title and message. For any
        // other value, the dialog keeps the text it sets up on its own.
        if (presenter.getUser().getSex() == 0) {
            dialog.setTitle("\u7ee7\u7eed\u8d5a\u94b1");
            dialog.setMessage("\u786e\u5b9a\u653e\u5f03\u89c6\u9891\u901f\u914d\u804a\u5929\u8d5a\u94b1\u5417?");
        }
        dialog.setCallback(new SpeedDatingDialog.Callback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                presenter.exitSpeed("close");
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissLoading() {

    }

}
