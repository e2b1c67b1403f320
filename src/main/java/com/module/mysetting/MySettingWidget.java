/*
 * Shows the settings screen: a menu list backed by MySettingPresenter and a log-out control. The
 * presenter built in getPresenter is handed to MySettingAdapter in onAfterCreate, which sets up
 * the list that onCreateContent found in the inflated layout. A tap on log-out asks the presenter
 * to log out unless a call is in progress.
 */
package com.module.mysetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.app.views.WLinearLayoutManager;

/**
 * 说明：我的设置页面
 */
public class MySettingWidget extends BaseWidget implements MySettingView {

    private MySettingPresenter presenter;
    private RecyclerView menuList;

    public MySettingWidget(Context context) {
        super(context);
    }

    public MySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_my_setting);
        menuList = findViewById(R.id.rv_menu);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        MySettingAdapter adapter = new MySettingAdapter(presenter);
        // The adapter receives the presenter field as it stands when onAfterCreate runs.
        menuList.setLayoutManager(new WLinearLayoutManager(getContext()));
        menuList.setAdapter(adapter);
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_Log_out, clickListener);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_Log_out) {
                // While CallStateManager reports an active call, the tap returns without logging
                // out.
                if(CallStateManager.getInstance().isCalling()){
                    return;
                }
                presenter.logout();
            }
        }
    };


    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and reused afterwards, so the click listener and adapter work
        // with one presenter.
        if (presenter == null) {
            presenter = new MySettingPresenter(this);
        }
        return presenter;
    }
}
