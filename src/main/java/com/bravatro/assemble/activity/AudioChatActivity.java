/*
 * Hosts the audio chat widget and acts as its AudioChatView: the widget gets this activity as its
 * callback, and through showTitle and showRightText it sets the title and a right-hand text button
 * whose clicks go back to the widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.util.DisplayHelper;
import com.app.widget.CoreWidget;
import com.cyretor.respond_chat.audio_chat.AudioChatWidget;
import com.bravatro.assemble.R;
import audiochat.AudioChatView;

public class AudioChatActivity extends BaseActivity implements AudioChatView {
    public AudioChatWidget audioChatWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_audio_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        audioChatWidget = (AudioChatWidget) findViewById(R.id.widget);
        // Registering the callback before start means any showTitle or showRightText call the
        // widget makes from start onward has a target.
        audioChatWidget.setCallBack(this);
        audioChatWidget.start(this);
        return audioChatWidget;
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
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showRightText(String text) {
        setRightText(text, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                audioChatWidget.onRightClick();
            }
        });
        // The colour is an opaque ARGB value, and each showRightText call installs a new listener
        // for the right text.
        setRightTextColor(0xffA967F2, DisplayHelper.dp2px(4));
    }
}
