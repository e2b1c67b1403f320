/*
 * Shows the guardian page by inflating its layout and starting whatever BaseWidget sits under
 * R.id.widget; the concrete widget type is decided by the layout, not by this class.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：守护
 */
public class GuardianActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_guardian);
        super.onCreateContent(bundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        BaseWidget baseWidget = findViewById(R.id.widget);
        baseWidget.start(this);
        return baseWidget;
    }
}
