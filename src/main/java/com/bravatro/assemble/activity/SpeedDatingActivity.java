/*
 * Runs the speed-dating screen as a SpeedDatingView, starting the widget from onCreateWidget and
 * creating the presenter lazily in getPresenter. The back key leads to an exit dialog whose text
 * depends on the model's sex value. Leaving through that dialog reports a close action, posts the
 * integer 6 on the default EventBus, and finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.BaseActivity;
import com.app.dialog.SpeedDatingDialog;
import com.app.model.protocol.bean.SpeedDating;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.speeddating.SpeedDatingWidget;
import com.bravatro.assemble.R;

import org.greenrobot.eventbus.EventBus;

import speeddating.SpeedDatingPresenter;
import speeddating.SpeedDatingView;

public class SpeedDatingActivity extends BaseActivity implements SpeedDatingView {

    /**
     * Null until getPresenter is first called. The static getter returns this field directly and
     * never creates it.
     */
    public SpeedDatingPresenter presenter;
    public SpeedDatingWidget speedDatingWidget;

    public static SpeedDatingPresenter getSpeedDatingPresenter(SpeedDatingActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_speed_dating);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(SpeedDatingActivity.this, android.R.color.transparent,true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        speedDatingWidget =  findViewById(R.id.widget);
        speedDatingWidget.start(this);
        return speedDatingWidget;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts 6 on the bus as soon as the back key arrives, before the dialog is shown,
        // whichever button is then chosen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(6);
            showExitDialog();
        }
        return false;
    }

    @Override
    public SpeedDatingPresenter getPresenter() {
        // The first call builds the presenter around this view, and later calls return that same
        // instance.
        if (presenter == null)
            presenter = new SpeedDatingPresenter(this);
        return presenter;
    }

    @Override
    public void onExit() {

    }

    @Override
    public void showSpeedDatingData(SpeedDating bean) {

    }


    public void showExitDialog() {
        SpeedDatingDialog dialog = new SpeedDatingDialog(getActivity());
        // The message and confirm text are replaced only when getSex returns 0; for any other
        // value the dialog keeps its own defaults.
        if (getPresenter().getModel().getSex() == 0) {
            dialog.setMessage("确定要放弃语音聊天赚钱吗？");
            dialog.setConfirmText("继续赚钱");
        }
        dialog.setCallback(new SpeedDatingDialog.Callback() {

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                // The presenter is non-null here because showExitDialog already called
                // getPresenter before building the dialog.
                getSpeedDatingPresenter(SpeedDatingActivity.this).reportAction("close");
                EventBus.getDefault().post(6);
                finish();
            }
        });
        dialog.show();
    }
}
