/*
 * Hosts the phone-number binding widget; after the base addViewAction it sets a string-resource
 * title and a back icon whose shared listener finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.bindphonenumber.BindingPhoneNumberWidget;
import com.bravatro.assemble.R;

public class BindingPhoneNumberActivity extends BaseActivity {


    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle(getString(R.string.title_binding_phone_number));
        setLeftPic(R.mipmap.icon_back_black, backListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_phone_number);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // findViewById is generic here, so the type is checked by the implicit cast at assignment;
        // a different view type with id widget throws ClassCastException.
        BindingPhoneNumberWidget widget = findViewById(R.id.widget);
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
