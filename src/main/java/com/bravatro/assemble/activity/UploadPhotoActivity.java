/*
 * Hosts the photo upload screen. It sets a fixed title and a back icon, inflates the photo-upload
 * layout, and starts the UploadPhotoWidget found in it, handing it this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.uploadphoto.UploadPhotoWidget;
import com.bravatro.assemble.R;

/**
 * 上传照片
 */
public class UploadPhotoActivity extends BaseActivity{

    private UploadPhotoWidget uploadPhotoWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.reply_ralvavel_photo);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // While the widget field is still null, a back tap is ignored. Once onCreateWidget
                // has run, it closes the screen.
                if(uploadPhotoWidget != null){
                    finish();
                }
            }
        });
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_photo);
        super.onCreateContent(savedInstanceState);
    }


    @Override
    public CoreWidget onCreateWidget() {
        // The cast target must match the view with id widget in activity_upload_photo, or
        // findViewById throws a ClassCastException.
        uploadPhotoWidget = findViewById(R.id.widget);
        uploadPhotoWidget.start(this);
        return uploadPhotoWidget;
    }
}
