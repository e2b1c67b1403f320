/*
 * Shows authentication info: sets the layout, finds and starts the AuthInfoWidget, then after
 * creation sets a fixed literal title rather than a string resource, plus a back icon that
 * finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.authinfo.AuthInfoWidget;
import com.bravatro.assemble.R;

public class AuthInfoActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_info);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id widget must be an AuthInfoWidget, or the cast throws
        // ClassCastException.
        AuthInfoWidget widget = (AuthInfoWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle save) {
        super.onAfterCreate(save);
        setTitle("认证信息");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
