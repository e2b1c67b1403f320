/*
 * Shows the real-result widget. onAfterCreate adds a back icon and a literal title, and
 * onCreateContent inflates the layout before the base step. onCreateWidget finds the widget, keeps
 * it in a public field, starts it and returns it.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.RealResultWidget;
import com.bravatro.assemble.R;

public class RealResultActivity extends BaseActivity {

    public RealResultWidget realResultWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The back listener only finishes the activity. The title set just after it is a literal
        // string, not a resource.
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitle("真人认证失败");
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_result);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        realResultWidget= (RealResultWidget) findViewById(R.id.widget);
        realResultWidget.start(this);
        return realResultWidget;
    }
}
