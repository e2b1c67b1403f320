/*
 * Shows the camera widget found in this screen's layout, starts it with this activity and hands it
 * to the base activity as its core widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.livingcamera.LivingCameraWidget;
import com.bravatro.assemble.R;

public class LivingCameraAcitivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_living_camera);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id widget must be a LivingCameraWidget, or the cast fails.
        LivingCameraWidget widget = (LivingCameraWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
