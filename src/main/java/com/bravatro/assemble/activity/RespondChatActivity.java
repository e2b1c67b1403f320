/*
 * Hosts the respond-chat widget. onAfterCreate sets a literal title and a back icon after the base
 * setup, and onCreateContent inflates the layout ahead of the base step. onCreateWidget finds the
 * widget, starts it and returns it without keeping a reference.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.respond_chat.RespondChatWidget;
import com.bravatro.assemble.R;

public class RespondChatActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("编辑快速回复语");
        // A tap on the back icon just finishes the activity.
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_respond_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        RespondChatWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

}
