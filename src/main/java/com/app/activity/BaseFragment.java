package com.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.listener.ViewClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.presenter2.BaseRequestPresenter;
import app.view.BaseView;

/**
 * Fragment 基类: onCreateView 依次调用 getPresenter -> onCreateContent -> onAfterCreate -> addViewAction;
 * 第一次可见时 onFirstLoad (懒加载), 之后可见性变化时 onFragmentVisibleChange
 */
public abstract class BaseFragment extends Fragment implements BaseView, OnRefreshLoadMoreListener {
    public String className = getClass().getSimpleName();
    public View rootView;
    public SmartRefreshLayout smartRefreshLayout;
    public BaseRequestPresenter corePresenter;
    public LayoutInflater inflater;
    public ViewGroup container;
    public boolean showAd = true;
    public boolean needStatistical = true;
    public boolean isFirstLoad = true;
    public boolean isFragmentVisible = false;

    public abstract BaseRequestPresenter getPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (corePresenter == null) corePresenter = getPresenter();
        if (corePresenter != null) corePresenter.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        this.inflater = inflater;
        this.container = container;
        if (corePresenter == null) corePresenter = getPresenter();
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
        addViewAction();
        return rootView;
    }

    public void setContentView(int layoutId) {
        LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getContext());
        rootView = li.inflate(layoutId, container, false);
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    public void addViewAction() {
    }

    // 第一次对用户可见时调用
    public void onFirstLoad() {
    }

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    public void dispatchVisible(boolean visible) {
        if (rootView == null || visible == isFragmentVisible) return;
        isFragmentVisible = visible;
        if (visible && isFirstLoad) {
            isFirstLoad = false;
            onFirstLoad();
        }
        onFragmentVisibleChange(visible);
    }

    public boolean isShownToUser() {
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) dispatchVisible(isShownToUser());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchVisible(isShownToUser());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (corePresenter != null) corePresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(isShownToUser());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (corePresenter != null) corePresenter.onStop();
    }

    @Override
    public void onDestroy() {
        hideProgress();
        if (corePresenter != null) corePresenter.onDestroy();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void setViewClickListener(int id, ViewClickListener listener) {
        View view = findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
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

    public void setSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) view.setSelected(selected);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    // 圆形显示图片 (网络地址或本地路径), placeholder <= 0 时不设占位图
    public void displayImageCircle(String url, android.widget.ImageView imageView, int placeholder) {
        if (imageView == null || getContext() == null) return;
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.circleCropTransform();
        if (placeholder > 0) options = options.placeholder(placeholder);
        com.bumptech.glide.Glide.with(this).load(url).apply(options).into(imageView);
    }

    // 广告轮播点击: 返回 true 表示已处理, 默认交给调用方打开链接
    public boolean adSliderClick(Object slider) {
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    public CoreActivity getCoreActivity() {
        return getActivity() instanceof CoreActivity ? (CoreActivity) getActivity() : null;
    }

    @Override
    public void showToast(String msg) {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.showToast(msg);
        else if (getContext() != null && msg != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        if (getContext() != null) showToast(getString(resId));
    }

    @Override
    public void requestDataFail(String msg) {
        hideProgress();
        showToast(msg);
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
    public void netUnable() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.netUnablePrompt();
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

    @Override
    public void hideProgress() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) activity.hideProgress();
    }
}
