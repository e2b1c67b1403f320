/*
 * Hosts the real-succeed widget: the layout is inflated before the base content step, and
 * onCreateWidget finds, starts and returns the widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.RealSucceedWidget;
import com.bravatro.assemble.R;

public class RealSucceedActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_succeed);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The local variable shares its type's simple name, so the cast spells the type out in
        // full.
        RealSucceedWidget RealSucceedWidget = (com.cyretor.RealSucceedWidget) findViewById(R.id.widget);
        RealSucceedWidget.start(this);
        return  RealSucceedWidget;
    }
}
