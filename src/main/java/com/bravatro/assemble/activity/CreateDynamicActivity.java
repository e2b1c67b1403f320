/*
 * Screen for publishing a post: CreateDynamicWidget is found by id create_widget, started and
 * stored, and one shared click listener routes the title bar's left icon to finish and both
 * top-right ids to the widget's submitDynamic.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.createdynamic.CreateDynamicWidget;
import com.bravatro.assemble.R;

public class CreateDynamicActivity extends BaseActivity {

    public CreateDynamicWidget createDynamicWidget;


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // className is set before setContentView and the base onCreateContent.
        className = "CreateDynamicActivity";
        setContentView(R.layout.activity_create_dynamic);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        createDynamicWidget = (CreateDynamicWidget) findViewById(R.id.create_widget);
        createDynamicWidget.start(this);
        return createDynamicWidget;
    }


    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            // Dispatch is by view id: view_top_left finishes, view_top_right and btn_top_right
            // both submit, and any other id does nothing.
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.view_top_right) {
                createDynamicWidget.submitDynamic();
            } else if (id == R.id.btn_top_right) {
                createDynamicWidget.submitDynamic();
            }
        }
    };


    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("发布动态");
        // The same listener serves both the top-right button and the left icon.
        setViewOnClick(R.id.btn_top_right, clickListener);
        setLeftPic(R.mipmap.icon_back_black, clickListener);
    }
}
