/*
 * Full-screen picture preview host. It names itself PreviewActivity through className, inflates
 * the preview layout and sets a dark status-bar colour. It then starts the widget with id
 * preview_widget and keeps it in a public field.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.bravatro.cyretor.view.PicturePreviewWidget;

public class PicturePreviewActivity extends BaseActivity {

    public PicturePreviewWidget picturePreviewWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before the super call, so any code in the base onAfterCreate that reads
        // className gets this value.
        className = "PreviewActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, android.R.color.background_dark, false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        picturePreviewWidget = (PicturePreviewWidget) findViewById(R.id.preview_widget);
        picturePreviewWidget.start(this);
        return picturePreviewWidget;
    }
}
