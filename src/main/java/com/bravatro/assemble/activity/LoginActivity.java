/*
 * Login screen that loads a layout holding a LoginWidget, starts that widget with this activity,
 * returns it as the core widget and later attaches a click listener to it. The widget reference is
 * set in onCreateWidget and read in onAfterCreate, so that lookup must run first.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.login.LoginWidget;
import com.bravatro.assemble.R;

import app.view.BaseView;

public class LoginActivity extends BaseActivity implements BaseView {
    public LoginWidget loginWidget;
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // If onCreateWidget has not run yet, loginWidget is still null here.
        loginWidget.setOnClickListener(clickListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreateContent(savedInstanceState);
        // The status bar colour is set after the layout and the base call.
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    public CoreWidget onCreateWidget() {
        loginWidget = (LoginWidget) findViewById(R.id.widget);
        loginWidget.start(this);
        return loginWidget;
    }
}
