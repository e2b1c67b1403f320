/*
 * Hosts a group chat. The layout gets a chat_bg status bar, and the GroupChatWidget under
 * R.id.widget is started and returned.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.groupchat.chat.GroupChatWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：群聊
 */
public class GroupChatActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_group_chat);
        super.onCreateContent(bundle);
        StatusBarHelper.setStatusBarColor(this, R.color.chat_bg,false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        GroupChatWidget groupChatWidget = findViewById(R.id.widget);
        groupChatWidget.start(this);
        return groupChatWidget;
    }

    /**
     * Returns false for every view and event, overriding the base class's hideKeyboard decision on
     * this screen.
     */
    @Override
    public boolean hideKeyboard(View view, MotionEvent event) {
        return false;
    }
}
