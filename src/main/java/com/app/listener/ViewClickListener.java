package com.app.listener;

import android.view.View;

/**
 * 点击监听基类: onClick 转到 onViewClick, 默认过滤快速重复点击
 */
public abstract class ViewClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;

    public boolean filterFastClick = true;
    public long lastClickTime = 0;

    public ViewClickListener() {
    }

    public ViewClickListener(boolean filterFastClick) {
        this.filterFastClick = filterFastClick;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (filterFastClick && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public void onViewClick(View view) {
    }
}
