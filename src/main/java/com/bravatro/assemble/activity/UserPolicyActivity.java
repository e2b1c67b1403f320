/*
 * Shows one of two bundled text documents as HTML. The string parameter received by the activity
 * chooses which document and title appear. There is no presenter, and the back icon closes the
 * screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.util.Util;
import com.bravatro.assemble.R;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 隐私协议和用户协议页面
 */
public class UserPolicyActivity extends BaseActivity implements BaseView {

    private TextView policyText;

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        // Returning null means no presenter backs this screen.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already in place while the base
        // class creates the activity.
        isLazyRuntimeData = false;
        setNeedStatistical(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_policy);
        super.onCreateContent(savedInstanceState);
        policyText = findViewById(R.id.tv_content);
        String data = "";
        // TextUtils.equals copes with null, so only the exact parameter "1" loads agreement.txt.
        // Null or any other value, such as "2", falls to the else branch and loads privacy.txt.
        if (TextUtils.equals(getParamStr(), "1")) {
            setTitle("\u7528\u6237\u534f\u8bae");
            data = Util.getFromAssets(this, "agreement.txt");
        } else {
            setTitle("\u9690\u79c1\u534f\u8bae");
            data = Util.getFromAssets(this, "privacy.txt");
        }
        // An asset that cannot be read, or that is empty, yields empty or null data. It is
        // replaced with a fixed placeholder so the text view never ends up blank.
        if (TextUtils.isEmpty(data)) {
            data = "\u672a\u914d\u7f6e";
        }
        // The asset content is parsed as HTML, so tags in the text files turn into styling instead
        // of being shown literally.
        policyText.setText(Html.fromHtml(data));
    }
}
