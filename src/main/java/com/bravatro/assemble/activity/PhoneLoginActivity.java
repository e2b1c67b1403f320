/*
 * Phone-login screen built on PhoneLoginBaseActivity. onCreateContent inflates the layout, and
 * onCreateWidget finds the widget by the widget_phonelogin id, starts it and stores it.
 * addViewAction sets a back icon and the title.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.widget.CoreWidget;
import com.cyretor.phonelogin.PhoneLoginBaseActivity;
import com.cyretor.phonelogin.PhoneLoginWidget;
import com.bravatro.assemble.R;

public class PhoneLoginActivity extends PhoneLoginBaseActivity {

    public PhoneLoginWidget phoneLoginWidget = null;

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black , backListener);
        setTitle(R.string.title_phone_login);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phonelogin);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        phoneLoginWidget = (PhoneLoginWidget) findViewById(R.id.widget_phonelogin);
        phoneLoginWidget.start(this);
        return phoneLoginWidget;
    }

    /**
     * Dispatches on the clicked view's id. Only view_top_left finishes the activity; any other id
     * falls through the switch with no effect.
     */
    public ViewClickListener backListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.view_top_left:
                    finish();
                    break;
            }
        }
    };
}
