/*
 * Hosts the speed-dating history widget in a public field that the back handler reads through the
 * static getter. onAfterCreate sets the back icon and a resource title, and onCreateWidget finds,
 * starts and returns the widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.speeddating.history.SpeedDatingHistoryWidget;
import com.bravatro.assemble.R;

public class SpeedDatingHistoryActivity extends BaseActivity {
    public SpeedDatingHistoryWidget speedDatingHistoryWidget ;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // The activity finishes only if onCreateWidget has already assigned the widget;
                // while the field is null, a tap is ignored.
                if (getSpeedDatingHistoryWidget(SpeedDatingHistoryActivity.this) != null) {
                    finish();
                }
            }
        });
        setTitle(R.string.title_speeddatinghistory);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_speed_dating_history);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        speedDatingHistoryWidget = (SpeedDatingHistoryWidget) findViewById(R.id.widget);
        speedDatingHistoryWidget.start(this);
        return speedDatingHistoryWidget;
    }

    /**
     * Returns the field unchanged, so it is null before onCreateWidget runs.
     */
    public static SpeedDatingHistoryWidget getSpeedDatingHistoryWidget(SpeedDatingHistoryActivity speedDatingHistoryActivity) {
        return speedDatingHistoryActivity.speedDatingHistoryWidget;
    }
}
