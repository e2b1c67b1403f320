/*
 * Shows a success screen whose title comes from the widget's string parameter. The back arrow and
 * the success button both just close it. It makes no requests, so getPresenter returns null.
 */
package com.cyretor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.cyretor.realnameauth.R;

import app.presenter2.BaseRequestPresenter;

public class RealSucceedWidget extends BaseWidget {

    public TextView titleText;
    public ImageView backButton;

    /**
     * Both handled ids lead to the same finish call; other ids are ignored.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_top_left) {
                finish();
            }else if (v.getId() == R.id.tv_succeed) {
                finish();
            }
        }
    };

    public RealSucceedWidget(Context context) {
        super(context);
    }
    public RealSucceedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealSucceedWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_top_left, clickListener);
        setViewOnClick(R.id.tv_succeed, clickListener);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_real_succeed);
        titleText = (TextView) findViewById(R.id.txt_top_center);
        backButton = (ImageView) findViewById(R.id.iv_top_left);
        // Replaces the top-left icon from the layout with the black back arrow.
        backButton.setImageResource(R.mipmap.icon_back_black);
        // The title is shown exactly as passed.
        String title = getParamStr();
        titleText.setText(title);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        return null;
    }
}
