/*
 * Shows the charm level: the CharmWidget from the layout is found, started and kept in a public
 * field, and after creation the screen gets a fixed literal title and a back icon that finishes
 * the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.level.charm.CharmWidget;
import com.bravatro.assemble.R;

/**
 * 魅力等级
 */
public class CharmLevelActivity extends BaseActivity {

    public CharmWidget charmWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_charm_level);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id widget must be a CharmWidget, or the cast throws.
        charmWidget = (CharmWidget) findViewById(R.id.widget);
        charmWidget.start(this);
        return charmWidget;
    }

    @Override
    public void onAfterCreate(Bundle save) {
        super.onAfterCreate(save);
        setTitle("魅力等级");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
