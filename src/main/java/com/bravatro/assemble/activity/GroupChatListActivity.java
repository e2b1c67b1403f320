/*
 * Lists group chats. onBeforeCreate turns ads off with setShowAd(false) after the base call,
 * onCreateContent inflates the layout, and onCreateWidget starts the GroupChatListWidget under
 * R.id.widget. onAfterCreate sets the title and a back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.groupchat.list.GroupChatListWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：群聊列表
 */
public class GroupChatListActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        setTitle(R.string.hi_everybody);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBeforeCreate(Bundle bundle) {
        super.onBeforeCreate(bundle);
        // Placed after super.onBeforeCreate, so this false overrides any value the base call sets.
        setShowAd(false);
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_group_chat_list);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        GroupChatListWidget groupChatListWidget = findViewById(R.id.widget);
        groupChatListWidget.start(this);
        return groupChatListWidget;
    }
}
