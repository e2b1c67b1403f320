/*
 * Hosts an image chat and acts as the ImageChatWidget's ImageChatCallback. onCreateWidget
 * registers this activity with setCallBack before start, and the widget can then call showTitle
 * and showRightText to drive the title bar. A click on the right text goes back to the widget's
 * onRightTextClick through the static getWidget accessor, and the back icon finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.util.DisplayHelper;
import com.app.widget.CoreWidget;
import com.cyretor.respond_chat.image_chat.ImageChatWidget;
import com.bravatro.assemble.R;

import imagechat.ImageChatCallback;

/**
 * 类描述：图片聊天
 */
public class ImageChatActivity extends BaseActivity implements ImageChatCallback {

    public ImageChatWidget imageChatWidget;

    @Override
    public void showRightText(String text) {
        setRightText(text, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                getWidget(ImageChatActivity.this).onRightTextClick();
            }
        });
        // The text size passed is DisplayHelper's dp-to-px conversion of 4, and the colour is a
        // fixed literal.
        setRightTextColor(0xFFA967F2, DisplayHelper.dp2px(4));
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_image_chat);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        imageChatWidget = findViewById(R.id.widget);
        // Registered before start, so any callback fired during start already reaches this
        // activity.
        imageChatWidget.setCallBack(this);
        imageChatWidget.start(this);
        return imageChatWidget;
    }

    public static ImageChatWidget getWidget(ImageChatActivity activity) {
        return activity.imageChatWidget;
    }
}
