/*
 * Hosts the perfect-information widget and gives the title bar a right-hand text action that calls
 * the widget's skip. onCreateWidget stores the widget in a field so the click handler can reach it
 * later through the static getter.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.perfectinformation.PerfectInformationWidget;
import com.bravatro.assemble.R;

public class PerfectInformationActivity extends BaseActivity {

    /**
     * Stays null until onCreateWidget runs. The skip handler reads it when the user taps, not when
     * addViewAction registers the listener.
     */
    public PerfectInformationWidget perfectInformationWidget = null;

    public static PerfectInformationWidget getPerfectInformationWidget(PerfectInformationActivity activity) {
        return activity.perfectInformationWidget;
    }

    @Override
    public void addViewAction() {
        setRightText("跳过", new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                getPerfectInformationWidget(PerfectInformationActivity.this).skip();
            }
        });
        setRightTextColor(getResources().getColor(R.color.secondary_end_color), 13f);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfectinformation);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        perfectInformationWidget = (PerfectInformationWidget) findViewById(R.id.widget);
        perfectInformationWidget.start(this);
        return perfectInformationWidget;
    }

    /**
     * The empty body makes no super call, so the system back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
