/*
 * Shows the wealth-level page. The layout is inflated in onCreateContent, and onCreateWidget casts
 * the R.id.widget view to FortuneWidget, keeps it in fortuneWidget, starts it with this activity
 * and returns it. onAfterCreate sets a fixed title and a back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.level.FortuneWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：财富等级
 */
public class FortuneLevelActivity extends BaseActivity {
    public FortuneWidget fortuneWidget;

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        setTitle("财富等级");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                FortuneLevelActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_fortune_level);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        fortuneWidget = (FortuneWidget) findViewById(R.id.widget);
        fortuneWidget.start(this);
        return fortuneWidget;
    }
}
