/*
 * Hosts a widget typed no more narrowly than BaseWidget. onAfterCreate adds a back icon and a
 * literal title once the base setup is done.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;

public class SeenActivity extends BaseActivity {
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(R.mipmap.icon_back_black,new ViewClickListener(){
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitle("谁看过我");
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seen);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The view with id widget must be a BaseWidget, or this cast throws ClassCastException.
        // After the cast it is used only through the CoreWidget type.
        CoreWidget SeenWidget = (BaseWidget)findViewById(R.id.widget);
        SeenWidget.start(this);
        return SeenWidget;
    }
}
