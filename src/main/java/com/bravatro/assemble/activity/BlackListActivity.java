/*
 * Blacklist screen on BlackListBaseActivity: it sets its layout before the base onCreateContent,
 * starts the BlackListWidget found by id, and once creation is done sets the blacklist title and a
 * back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.widget.CoreWidget;
import com.cyretor.blacklist.BlackListBaseActivity;
import com.cyretor.blacklist.BlackListWidget;
import com.bravatro.assemble.R;

public class BlackListActivity extends BlackListBaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blacklist);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is started with this activity before it is returned.
        BlackListWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle save) {
        super.onAfterCreate(save);
        setTitle(R.string.blacklist);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
