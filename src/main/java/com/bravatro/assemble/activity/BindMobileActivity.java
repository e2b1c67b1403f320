/*
 * Phone-binding screen built on BindMobileBaseActivity: the layout is set before the base
 * onCreateContent, the BindMobileWidget in it is started with this activity, and after creation a
 * string-resource title and a back icon that finishes are added.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.widget.CoreWidget;
import com.cyretor.bindmobile.BindMobileBaseActivity;
import com.cyretor.bindmobile.BindMobileWidget;
import com.bravatro.assemble.R;

public class BindMobileActivity extends BindMobileBaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_mobile);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        BindMobileWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle save) {
        // The base onAfterCreate runs first, and the title and back icon are applied after it.
        super.onAfterCreate(save);
        setTitle(R.string.bind_phone);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
