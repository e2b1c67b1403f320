package com.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.webwidget.CustomWebView;

/**
 * 应用内网页: 打开 WebForm 的地址, 非 http 链接 (app://、url:// ...) 交给路由
 */
public class WebActivity extends BaseActivity {
    public CustomWebView webView;
    public WebForm form;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        super.onCreateContent(savedInstanceState);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) return false;
                RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (form != null && form.isAllowSetTitle() && !TextUtils.isEmpty(view.getTitle())) setTitle(view.getTitle());
            }
        });
        Object param = getParam();
        if (param instanceof WebForm) {
            form = (WebForm) param;
            if (!TextUtils.isEmpty(form.getTitle())) setTitle(form.getTitle());
            webView.loadUrl(form.getUrl());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
