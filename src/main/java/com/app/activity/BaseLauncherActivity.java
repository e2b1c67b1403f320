package com.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.core.R;
import com.app.model.RuntimeData;

import app.presenter2.LauncherPresenter;
import ui.LauncherView;

/**
 * 启动页: 拉取客户端配置后进入主页、完善资料页或登录页
 */
public abstract class BaseLauncherActivity extends BaseActivity implements LauncherView {
    public LauncherPresenter presenter;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter = new LauncherPresenter(this);
        presenter.start();
    }

    @Override
    public void toMain() {
        if (presenter.isLoggedIn() && presenter.isProfileComplete()) {
            Intent intent = new Intent(this, RuntimeData.getInstance().getAppConfig().mainActivity);
            startActivity(intent);
        } else if (presenter.isLoggedIn()) {
            presenter.getDataStore().openCompleteProfile();
        } else {
            RuntimeData.getInstance().getAppConfig().appFunctionRouter.logout();
        }
        finish();
    }

    @Override
    public void netUnable() {
        showToast(R.string.net_unable_prompt);
    }

    @Override
    public boolean isPermissionDialogShown() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }
}
