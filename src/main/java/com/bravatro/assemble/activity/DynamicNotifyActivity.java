/*
 * Hosts the dynamic-notification screen. onCreateContent inflates the layout, and onCreateWidget
 * looks up the DynamicNotifyWidget in it, starts it with this activity and hands it back as the
 * page's CoreWidget. onAfterCreate sets a fixed title and a back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.dynamicnotify.DynamicNotifyWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：动态通知
 */
public class DynamicNotifyActivity extends BaseActivity {
    public DynamicNotifyWidget dynamicNotifyWidget;

    /**
     * Shared listener for the title bar's left icon; closing the activity is its only action.
     */
    public ViewClickListener backClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            finish();
        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("动态通知");
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        // Assigned before super.onAfterCreate, so any base-class code that reads className during
        // that call already sees this value.
        className = "DynamicNotifyActivity";
        super.onAfterCreate(bundle);
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_dynamic_notify);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicNotifyWidget = (DynamicNotifyWidget) findViewById(R.id.widget);
        dynamicNotifyWidget.start(this);
        return dynamicNotifyWidget;
    }

    @Override
    public boolean hideKeyboard(View view, MotionEvent event) {
        return false;
    }
}
