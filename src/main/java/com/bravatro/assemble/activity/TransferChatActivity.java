/*
 * Hosts the transfer chat screen. It inflates a layout with a TransferChatWidget, registers this
 * activity as its ChatCallback and starts it. The widget can set the title, and the left back icon
 * closes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.respond_chat.transfer_chat.TransferChatWidget;
import com.bravatro.assemble.R;

import ns.ChatCallback;

public class TransferChatActivity extends BaseActivity implements ChatCallback{

    private TransferChatWidget transferWidget;

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    /**
     * Right-side text requests from the widget are ignored, so this screen shows no right-side
     * action, unlike the text chat screen.
     */
    @Override
    public void showRightText(String text) {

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
        setContentView(R.layout.activity_transfer_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        transferWidget = findViewById(R.id.widget);
        // The callback is set before start so that a title the widget reports during start is
        // applied.
        transferWidget.setCallBack(this);
        transferWidget.start(this);
        return transferWidget;
    }
}
