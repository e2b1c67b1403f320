/*
 * Hosts the want-to-chat screen. It sets a resource-based title and a back icon that closes the
 * activity, inflates its layout, and starts the WantChatWidget it finds there with this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.want_chat.WantChatWidget;
import com.bravatro.assemble.R;

/**
 * 想聊
 */
public class WantChatActivity extends BaseActivity{
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(getString(R.string.want_goto_chat));
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_want_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // This activity keeps no field for the widget. The returned reference goes to the base
        // class, and R.id.widget resolves only after activity_want_chat is set as the content
        // view.
        WantChatWidget wantChatWidget = findViewById(R.id.widget);
        wantChatWidget.start(this);
        return wantChatWidget;
    }

}
