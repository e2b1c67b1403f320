/*
 * Hosts the people-auth widget. It sets up the back icon and a literal title inside
 * onCreateWidget, right after starting the widget, rather than in a separate lifecycle step.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.peopleauth.PeopleAuthWidget;
import com.bravatro.assemble.R;

public class RealPeopleAuthenticationActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_people_authentication);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {

        PeopleAuthWidget realWidget = findViewById(R.id.widget);
        realWidget.start(this);
        // Because the title-bar setup lives here, it runs only when the base calls onCreateWidget.
        // A tap on the back icon finishes the activity.
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitle("真人认证");
        return realWidget;
    }
}
