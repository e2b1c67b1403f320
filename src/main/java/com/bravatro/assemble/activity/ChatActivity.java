/*
 * Hosts the chat widget: after the layout and base setup it sets the status bar to the platform
 * transparent colour, and it overrides hideKeyboard to always return false.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.chat.ChatWidget;
import com.bravatro.assemble.R;

public class ChatActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreateContent(savedInstanceState);
        // This runs after the base onCreateContent, so the status bar colour is applied after
        // anything that call sets.
        StatusBarHelper
                .setStatusBarColor(this,
                        android.R.color.transparent, true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        ChatWidget widget = (ChatWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public boolean hideKeyboard(View view, MotionEvent ev) {
        return false;
    }
}
