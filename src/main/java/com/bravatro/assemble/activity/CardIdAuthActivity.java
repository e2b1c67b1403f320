/*
 * Hosts the ID-card authentication widget with the same real-name title string as the other
 * real-name screen but its own layout, and the back icon's listener finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.cardidauth.CardIdAuthWidget;
import com.bravatro.assemble.R;

public class CardIdAuthActivity extends BaseActivity {

    @Override
    public void addViewAction() {
        setTitle(getString(R.string.title_real_name_auth));
        // backListener is set up by a field initializer at construction, so it is non-null here
        // despite being declared below.
        setLeftPic(R.mipmap.icon_back_black, backListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_name_authverify);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        CardIdAuthWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    public ViewClickListener backListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            finish();
        }
    };

}
