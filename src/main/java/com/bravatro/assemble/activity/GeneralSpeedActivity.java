/*
 * Hosts the general speed-matching page with a transparent status bar. It keeps the started
 * GeneralSpeedWidget in generalSpeedWidget so the back key can reach it.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.speeddating.general.GeneralSpeedWidget;
import com.bravatro.assemble.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：通用速配
 */
public class GeneralSpeedActivity extends BaseActivity {

    public GeneralSpeedWidget generalSpeedWidget;

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_general_speed);
        super.onCreateContent(bundle);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    public CoreWidget onCreateWidget() {
        generalSpeedWidget = findViewById(R.id.widget);
        generalSpeedWidget.start(this);
        return generalSpeedWidget;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the integer 6 is posted on the default EventBus and the widget's exit dialog is
        // shown. For every key the method returns false and never calls super.onKeyDown, so the
        // default back handling that would close the activity does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(6);
            generalSpeedWidget.showExitDialog();
        }
        return false;
    }
}
