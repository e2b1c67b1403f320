/*
 * Hosts the user-dynamic widget, which sits under the mine_widget id in this layout.
 * onCreateWidget stores it in a public field, starts it and returns it. onAfterCreate adds nothing
 * beyond the base call.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.userdynamic.TaUserDynamicWidget;
import com.bravatro.assemble.R;

public class TaUserDynamicActivity extends BaseActivity {

    public TaUserDynamicWidget taUserDynamicWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ta_dynamic);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        taUserDynamicWidget= (TaUserDynamicWidget) findViewById(R.id.mine_widget);
        taUserDynamicWidget.start(this);
        return taUserDynamicWidget;
    }
}
