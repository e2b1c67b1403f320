package com.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.widget.CoreWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.view.BaseView;

/**
 * 业务页面控件基类, 提供按 id 操作子控件与提示框等常用方法
 */
public abstract class BaseWidget extends CoreWidget implements BaseView, OnRefreshLoadMoreListener {
    public BaseActivity mActivity;
    public SmartRefreshLayout smartRefreshLayout;

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start(BaseView view) {
        if (view instanceof BaseActivity) {
            mActivity = (BaseActivity) view;
        } else if (getActivity() instanceof BaseActivity) {
            mActivity = (BaseActivity) getActivity();
        }
        super.start(view);
        if (smartRefreshLayout != null) smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    public void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(findViewById(id), visible);
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public void setText(int id, int resId) {
        setText(id, getString(resId));
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    public void setSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) view.setSelected(selected);
    }

    public void setImageResource(int id, int resId) {
        View view = findViewById(id);
        if (view instanceof ImageView) setImageResource((ImageView) view, resId);
    }

    public void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) imageView.setImageResource(resId);
    }

    // 按 id 给 ImageView 加载网络图片 (走磁盘缓存; placeholder -1 = 无占位图)
    public void displayImageWithCacheable(int id, String url, int placeholder) {
        View view = findViewById(id);
        if (view instanceof ImageView) new app.presenter2.ImagePresenter().loadImageWithPlaceholder(url, (ImageView) view, placeholder);
    }

    // 加载网络图片 (缓存), placeholder 为占位图, -1 不用占位图
    public void displayImageWithCacheable(String url, ImageView imageView, int placeholder) {
        new app.presenter2.ImagePresenter(-1).loadImageWithPlaceholder(url, imageView, placeholder);
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public Object getParam() {
        return mActivity == null ? null : mActivity.getParam();
    }

    public String getParamStr() {
        return mActivity == null ? null : mActivity.getParamStr();
    }

    public CoreActivity getCoreActivity() {
        return getActivity() instanceof CoreActivity ? (CoreActivity) getActivity() : null;
    }

    @Override
    public void showToast(String msg) {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.showToast(msg);
        else Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.showProgress();
    }

    @Override
    public void showProgress(int resId, boolean keepPreview, boolean cancelable) {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.showProgress(resId, keepPreview, cancelable);
    }

    public void showProgress(String message, boolean keepPreview, boolean cancelable) {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.showProgress(message, keepPreview, cancelable);
    }

    @Override
    public void hideProgress() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.hideProgress();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    // isLastPage: 列表已加载到最后一页, 关闭上拉加载
    public void requestDataFinish(boolean isLastPage) {
        hideProgress();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.setEnableLoadMore(!isLastPage);
        }
    }

    @Override
    public void requestDataFail(String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public void netUnable() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.netUnablePrompt();
    }
}
