/*
 * Chat settings screen: the layout's widget is treated only as a BaseWidget and started with this
 * activity, and after creation the screen gets a back icon and a fixed literal title.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

public class ChatSettingActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_setting);
        super.onCreateContent(savedInstanceState);
    }
    @Override
    public void onAfterCreate(Bundle save) {
        super.onAfterCreate(save);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitle("聊天设置");
    }
    @Override
    public CoreWidget onCreateWidget() {
        // Any BaseWidget subclass in the layout under id widget works, since only start is called
        // on it.
        BaseWidget widget = (BaseWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

}
