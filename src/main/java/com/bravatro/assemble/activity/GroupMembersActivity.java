/*
 * Shows group members by starting the GroupMembersWidget under R.id.widget, and switches
 * statistics off with setNeedStatistical(false) right after the base content setup.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.groupchat.members.GroupMembersWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：群成员
 */
public class GroupMembersActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_group_members);
        super.onCreateContent(bundle);
        // Runs after super.onCreateContent, so this false wins over any value set there.
        setNeedStatistical(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        GroupMembersWidget groupMembersWidget = findViewById(R.id.widget);
        groupMembersWidget.start(this);
        return groupMembersWidget;
    }
}
