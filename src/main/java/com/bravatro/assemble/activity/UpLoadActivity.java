/*
 * Hosts the voice upload screen. It sets a fixed title and a back icon, inflates the upload
 * layout, and starts the UpLoadWidget found in it, passing this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.uploadvoice.UpLoadWidget;
import com.bravatro.assemble.R;

/**
 * 上传语音
 */
public class UpLoadActivity extends BaseActivity{

    private UpLoadWidget upLoadWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.reply_ralvavel_say);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Back only closes the screen once onCreateWidget has assigned the widget. Before
                // that, the tap does nothing.
                if(upLoadWidget != null){
                    finish();
                }
            }
        });
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload);
        super.onCreateContent(savedInstanceState);
    }


    @Override
    public CoreWidget onCreateWidget() {
        // R.id.widget exists only after onCreateContent has set activity_upload as the content
        // view, so that step must run first.
        upLoadWidget = findViewById(R.id.widget);
        upLoadWidget.start(this);
        return upLoadWidget;
    }
}
