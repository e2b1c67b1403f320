package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.cyretor.minedynamic.MineDynamicWidget;

/**
 * 我的动态
 */
public class MineDynamicActivity extends BaseActivity {

    public MineDynamicWidget mineDynamicWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className = "MineDynamicActivity";
        setContentView(R.layout.activity_mine_dynamic);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        mineDynamicWidget = (MineDynamicWidget) findViewById(R.id.widget);
        mineDynamicWidget.start(this);
        return mineDynamicWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("我的动态");
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
