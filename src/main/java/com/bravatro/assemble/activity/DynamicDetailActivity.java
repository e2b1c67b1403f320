/*
 * Hosts the post detail widget and stores it in a public field; it turns the statistics flag off
 * during content creation and overrides hideKeyboard to always return false.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.dynamicdetail.DynamicDetailWidget;
import com.bravatro.assemble.R;

public class DynamicDetailActivity extends BaseActivity {

    public DynamicDetailWidget dynamicDetailWidget;


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_detail);
        super.onCreateContent(savedInstanceState);
        // This is called after the base onCreateContent, so the false value is set once that call
        // has finished.
        setNeedStatistical(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicDetailWidget = (DynamicDetailWidget) findViewById(R.id.widget);
        dynamicDetailWidget.start(this);
        return dynamicDetailWidget;
    }

    @Override
    public boolean hideKeyboard(View view, MotionEvent ev) {
        return false;
    }
}
