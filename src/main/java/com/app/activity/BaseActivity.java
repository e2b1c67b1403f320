package com.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;

import app.router.AppManager;

/**
 * 业务 Activity 基类: 标题栏 (左图/标题/右文字) 与页面跳转
 */
public abstract class BaseActivity extends SimpleCoreActivity {
    public String className = getClass().getSimpleName();
    public boolean isLazyRuntimeData = true;
    public boolean showAd = true;
    public boolean needStatistical = true;
    public TextView btnRight;

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        View view = findViewById(R.id.txt_top_center);
        if (view instanceof TextView) ((TextView) view).setText(title);
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        View icon = findViewById(R.id.iv_top_left);
        if (icon instanceof ImageView) {
            icon.setVisibility(View.VISIBLE);
            ((ImageView) icon).setImageResource(resId);
        }
        View word = findViewById(R.id.txt_top_left);
        if (word != null) word.setVisibility(View.VISIBLE);
        View container = findViewById(R.id.view_top_left);
        if (container == null) container = icon;
        if (container != null) container.setOnClickListener(listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        loadRightButton();
        if (btnRight == null) return;
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
        View container = findViewById(R.id.view_top_right);
        (container == null ? btnRight : container).setOnClickListener(listener);
    }

    public void setRightText(int resId, View.OnClickListener listener) {
        setRightText(getString(resId), listener);
    }

    public void setRightTextColor(int color, float textSize) {
        loadRightButton();
        if (btnRight == null) return;
        btnRight.setTextColor(color);
        btnRight.setTextSize(textSize);
    }

    public void loadRightButton() {
        if (btnRight == null) btnRight = (TextView) findViewById(R.id.btn_top_right);
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    // 打开页面时传入的数据表单
    public Object getParam() {
        return AppManager.getInstance().getFormFromIntent(getIntent());
    }

    public void goTo(Class<?> cls, String param) {
        Intent intent = new Intent(this, cls);
        if (!TextUtils.isEmpty(param)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", param);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void goTo(Class<?> cls, int flags) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(flags);
        startActivity(intent);
    }

    // 返回 RESULT_OK 并关闭页面
    public void setResult() {
        setResult(RESULT_OK);
        finish();
    }

    // 返回 RESULT_OK 与字符串结果 (键 "str") 并关闭页面
    public void setResult(String str) {
        Intent intent = new Intent();
        intent.putExtra("str", str);
        setResult(RESULT_OK, intent);
        finish();
    }

    public BaseActivity getActivity() {
        return this;
    }
}
