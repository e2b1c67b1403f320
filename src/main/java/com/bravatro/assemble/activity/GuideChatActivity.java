/*
 * Shows the guided-chat page with a transparent status bar and starts the BaseWidget under
 * R.id.widget, whose concrete type comes from the layout.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：引导聊天
 */
public class GuideChatActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle bundle) {
        // Here super.onCreateContent runs before setContentView, so any view lookup inside that
        // call happens before activity_guide_chat is inflated.
        super.onCreateContent(bundle);
        setContentView(R.layout.activity_guide_chat);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
    }

    @Override
    public CoreWidget onCreateWidget() {
        BaseWidget baseWidget = findViewById(R.id.widget);
        baseWidget.start(this);
        return baseWidget;
    }
}
