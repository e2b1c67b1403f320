package com.app.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.presenter2.BaseRequestPresenter;
import app.view.BaseView;

/**
 * 页面控件基类: 宿主 Activity 调用 start(), 并把生命周期转给它
 */
public abstract class CoreWidget extends FrameLayout {
    public BaseView widgetView;
    public BaseRequestPresenter corePresenter;

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start(BaseView view) {
        setWidgetView(view);
        corePresenter = getPresenter();
        onCreateContent();
        addViewAction();
        onAfterCreate();
    }

    public void setWidgetView(BaseView view) {
        widgetView = view;
    }

    public abstract BaseRequestPresenter getPresenter();

    public void onCreateContent() {
    }

    public void addViewAction() {
    }

    public void onAfterCreate() {
    }

    public void loadLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public AppCompatActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void onStart() {
        if (corePresenter != null) corePresenter.onStart();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        if (corePresenter != null) corePresenter.onStop();
    }

    public void onDestroy() {
        if (corePresenter != null) corePresenter.onDestroy();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (corePresenter != null) corePresenter.onActivityResult(requestCode, resultCode, data);
    }

    public void finish() {
        AppCompatActivity activity = getActivity();
        if (activity != null) activity.finish();
    }
}
