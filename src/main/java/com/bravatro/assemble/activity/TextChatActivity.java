/*
 * Hosts the text chat screen by inflating a layout that holds a TextChatWidget, registering this
 * activity as the widget's ChatCallback and then starting the widget. The widget sets the title
 * bar through showTitle and showRightText. A tap on the right-side text goes back into the
 * widget's onRightTextClick, and the left back icon closes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.util.DisplayHelper;
import com.app.widget.CoreWidget;
import com.cyretor.respond_chat.text_chat.TextChatWidget;
import com.bravatro.assemble.R;

import ns.ChatCallback;

/**
 * 文字聊天
 */
public class TextChatActivity extends BaseActivity implements ChatCallback {

    /**
     * Assigned in onCreateWidget. The right-text click handler reads it when tapped, not when
     * showRightText runs.
     */
    private TextChatWidget chatWidget;

    @Override
    public void showRightText(String text) {
        setRightText(text, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                chatWidget.onRightTextClick();
            }
        });
        // Styles the right-side text with a fixed opaque ARGB colour and the pixel value
        // DisplayHelper returns for 4.
        setRightTextColor(0xffA967F2, DisplayHelper.dp2px(4));
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_text_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        chatWidget = findViewById(R.id.widget);
        // The callback is registered before start, so any callback made while the widget starts
        // already reaches showTitle and showRightText.
        chatWidget.setCallBack(this);
        chatWidget.start(this);
        return chatWidget;
    }
}
