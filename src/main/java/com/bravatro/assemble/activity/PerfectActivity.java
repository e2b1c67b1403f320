/*
 * Hosts the perfect widget with no title-bar setup: the layout is inflated before the base content
 * step, and the widget with id widget is started with this activity and returned to the base.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.perfect.PerfectWidget;
import com.bravatro.assemble.R;

public class PerfectActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfect);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        PerfectWidget mWidget = findViewById(R.id.widget);
        mWidget.start(this);
        return mWidget;
    }
}
