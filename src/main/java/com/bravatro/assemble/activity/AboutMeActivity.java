/*
 * Shows the about-me screen: inflates its layout, hands the widget in it to the base about-me
 * activity, and after creation sets the title and a back icon that closes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.widget.CoreWidget;
import com.cyretor.aboutme.AboutMeBaseActivity;
import com.cyretor.aboutme.AboutMeWidget;
import com.bravatro.assemble.R;

public class AboutMeActivity extends AboutMeBaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before the base call so findViewById in onCreateWidget can find
        // R.id.widget.
        setContentView(R.layout.activity_about_me);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        AboutMeWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle save) {
        super.onAfterCreate(save);
        setTitle(R.string.about_me);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
