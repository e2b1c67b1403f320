package com.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.widget.CoreWidget;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialog;
import app.view.BaseView;

/**
 * Activity 基类: onCreate 依次调用 onBeforeCreate -> onCreateContent -> onCreateWidget -> onAfterCreate -> addViewAction,
 * 并把生命周期转给页面控件
 */
public abstract class CoreActivity extends AppCompatActivity implements BaseView {
    public CoreWidget coreWidget;
    public ProgressDialog progressDialog;
    public List<BaseDialog> dialogs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RuntimeData.getInstance().setCurrentActivity(this);
        onBeforeCreate(savedInstanceState);
        getPresenter();// 页面自带 presenter 的在此创建
        onCreateContent(savedInstanceState);
        coreWidget = onCreateWidget();
        onAfterCreate(savedInstanceState);
        addViewAction();
    }

    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public CoreWidget onCreateWidget() {
        return null;
    }

    // 页面自身的 presenter (无控件的页面覆盖)
    public app.presenter2.BaseRequestPresenter getPresenter() {
        return null;
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    public void addViewAction() {
    }

    // 按下点在焦点输入框之外时返回 true (收起软键盘); 聊天页覆写返回 false 自行处理
    public boolean hideKeyboard(android.view.View view, android.view.MotionEvent event) {
        if (!(view instanceof android.widget.EditText)) return false;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return event.getX() < location[0] || event.getX() > location[0] + view.getWidth()
                || event.getY() < location[1] || event.getY() > location[1] + view.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        android.view.View focus = getCurrentFocus();
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && hideKeyboard(focus, event)) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (coreWidget != null) coreWidget.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RuntimeData.getInstance().setCurrentActivity(this);
        if (coreWidget != null) coreWidget.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (coreWidget != null) coreWidget.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (coreWidget != null) coreWidget.onStop();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        for (BaseDialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
        if (coreWidget != null) coreWidget.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (coreWidget != null) coreWidget.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (coreWidget != null) coreWidget.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (coreWidget != null && keyCode == KeyEvent.KEYCODE_BACK && coreWidget.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void bindDialog(BaseDialog dialog) {
        if (dialog != null && !dialogs.contains(dialog)) dialogs.add(dialog);
    }

    public void unBindDialog(BaseDialog dialog) {
        dialogs.remove(dialog);
    }

    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;// the app's toast outlives a closing page (widgets toast right after finish())
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        showProgress(R.string.loading, false, true);
    }

    public void showProgress(boolean cancelable) {
        showProgress(getString(R.string.loading), false, cancelable);
    }

    public void showProgress(int resId) {
        showProgress(getString(resId), false, true);
    }

    public void showProgress(String message) {
        showProgress(message, false, true);
    }

    public void showProgress(String message, boolean keepPreview) {
        showProgress(message, keepPreview, true);
    }

    @Override
    public void showProgress(int resId, boolean keepPreview, boolean cancelable) {
        showProgress(getString(resId), keepPreview, cancelable);
    }

    // keepPreview: 已有加载框在显示时保留它, 只更新文字
    public void showProgress(String message, boolean keepPreview, boolean cancelable) {
        if (isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing() && !keepPreview) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void requestDataFail(String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public void netUnable() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    @Override
    public void netUnablePrompt() {
        showToast(R.string.net_unable_prompt);
    }
}
