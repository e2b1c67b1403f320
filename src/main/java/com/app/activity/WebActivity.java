package com.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.app.core.R;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.webwidget.CustomWebView;
import com.app.webwidget.WebPageView;
import com.app.webwidget.WebWidget;
import com.app.widget.CoreWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * 应用内网页: WebWidget 打开 WebForm 的地址, 非 http 链接 (app://、url:// ...) 交给路由
 */
public class WebActivity extends BaseActivity implements WebPageView {
    public static final int REQUEST_FILE = 1101;
    public WebWidget widget;
    public CustomWebView webView;
    public WebForm form;
    public int webStatus = 0;
    public RequestDataCallback<List<String>> fileCallback;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        Object param = getParam();
        if (param instanceof WebForm) form = (WebForm) param;
        setContentView(R.layout.activity_web);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.initialize(this, null, true);// start(this) + 支付结果广播
        webView = widget.webView;
        return widget;
    }

    @Override
    public WebForm getForm() {
        return form;
    }

    @Override
    public void title(String title) {
        setTitle(title);
    }

    @Override
    public void getFile(RequestDataCallback<List<String>> callback, String type) {
        fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video".equals(type) ? "video/*" : "image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FILE || fileCallback == null) return;
        RequestDataCallback<List<String>> callback = fileCallback;
        fileCallback = null;
        String path = resultCode == RESULT_OK && data != null ? copyToCache(data.getData()) : null;
        callback.dataCallback(path == null ? null : Collections.singletonList(path));
    }

    // 选中的内容复制到缓存目录, 返回文件路径
    public String copyToCache(Uri uri) {
        if (uri == null) return null;
        File file = new File(getCacheDir(), "web_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onWebViewStatus(int status) {
        webStatus = status;
    }

    @Override
    public void onPageFinish(WebView view, boolean currentPage, boolean success) {
        if (form != null && form.isAllowSetTitle() && !TextUtils.isEmpty(view.getTitle())) setTitle(view.getTitle());
    }

    @Override
    public void webError(WebView view, boolean currentPage) {
        if (currentPage) showToast("当前网络不稳定");
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Object param = getParam();
        if (param instanceof WebForm && widget != null) {
            form = (WebForm) param;
            widget.onNewIntent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && widget != null && widget.webView != null) {
            webStatus = 0;
            if (widget.onKeyDown(keyCode, event)) return true;// checkBack 页面: 控件已在网页内返回
            if (webStatus == 2 && !widget.checkBack) {// 网页有历史: 在网页内返回
                webView.goBack();
                return true;
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
