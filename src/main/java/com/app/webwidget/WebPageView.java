package com.app.webwidget;

import android.webkit.WebView;

import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;

import java.util.List;

import app.view.BaseView;

/**
 * 承载 WebWidget 的页面: 提供表单、选文件, 接收标题与加载状态
 */
public interface WebPageView extends BaseView {

    WebForm getForm();

    void title(String title);

    // 选取本地文件 (type: image / video), 结果为文件路径列表, 取消时为 null
    void getFile(RequestDataCallback<List<String>> callback, String type);

    // 1: 网页无可返回的历史, 2: 网页有历史
    void onWebViewStatus(int status);

    void onPageFinish(WebView webView, boolean currentPage, boolean success);

    void webError(WebView webView, boolean currentPage);

    // 没有可加载的地址
    void onFinish();
}
