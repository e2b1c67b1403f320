/*
 * Hosts the system-chat widget: the layout is inflated before the base content step, and
 * onCreateWidget finds, starts and returns the widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.chat.SystemChatWidget;
import com.bravatro.assemble.R;

public class SystemChatActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        SystemChatWidget widget = (SystemChatWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

	/**
	 * Returns false for any view and touch event and never calls the base hideKeyboard.
	 */
	@Override
	public boolean hideKeyboard(View view, MotionEvent ev){
		return false;
	}
}
