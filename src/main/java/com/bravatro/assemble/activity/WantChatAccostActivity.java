/*
 * Hosts the chat-accost screen. It sets a title from a string resource and a back icon that
 * finishes the activity, inflates its layout, and starts the WantChatAccostWidget found there.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.want_chat_accost.WantChatAccostWidget;
import com.bravatro.assemble.R;

/**
 * 想聊搭讪
 */
public class WantChatAccostActivity extends BaseActivity{
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // getString resolves the resource to text first, so setTitle receives a String here rather
        // than a resource id.
        setTitle(getString(R.string.want_goto_chat_accost));
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_want_chat_accost);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is held only locally and is returned for the base class to use. The lookup
        // needs activity_want_chat_accost to have been set in onCreateContent.
        WantChatAccostWidget wantChatAccostWidget = findViewById(R.id.widget);
        wantChatAccostWidget.start(this);
        return wantChatAccostWidget;
    }

}
