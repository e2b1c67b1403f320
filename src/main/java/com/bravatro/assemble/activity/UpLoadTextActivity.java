/*
 * Hosts the text upload screen. It sets a fixed title and a back icon, inflates the upload-text
 * layout, and starts the UpLoadTextWidget found in it with this activity as context.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.uploadtext.UpLoadTextWidget;
import com.bravatro.assemble.R;

/**
 * 上传文字
 */
public class UpLoadTextActivity extends BaseActivity{

    private UpLoadTextWidget upLoadTextWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.ralvavel_reply_say);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The tap finishes the activity only when the widget field is non-null, meaning
                // onCreateWidget has already run.
                if(upLoadTextWidget != null){
                    finish();
                }
            }
        });
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_text);
        super.onCreateContent(savedInstanceState);
    }


    @Override
    public CoreWidget onCreateWidget() {
        // The lookup depends on activity_upload_text having been set as the content view in
        // onCreateContent.
        upLoadTextWidget = findViewById(R.id.widget);
        upLoadTextWidget.start(this);
        return upLoadTextWidget;
    }
}
