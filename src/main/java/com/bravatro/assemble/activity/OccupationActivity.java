/*
 * Shows the occupation-selection widget. The layout is inflated in onCreateContent, and
 * onCreateWidget finds the widget, starts it and keeps it in a public field. addViewAction adds
 * the title and a back icon wired to backClickListener.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.subinfo.occupation.OccupationWidget;
import com.bravatro.assemble.R;

public class OccupationActivity extends BaseActivity {

    public OccupationWidget occupationWidget;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle(R.string.title_select_occupation);
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_occupation);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        occupationWidget = findViewById(R.id.widget);
        occupationWidget.start(this);
        return occupationWidget;
    }

    /**
     * This back listener only finishes the activity. As a field initializer it already exists by
     * the time addViewAction passes it on.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
