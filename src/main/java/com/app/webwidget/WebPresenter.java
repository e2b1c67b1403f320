package com.app.webwidget;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.app.model.RuntimeData;

import app.api.Analytics;
import app.api.FunctionRouter;
import app.download.DownloadTask;
import app.presenter2.BaseRequestPresenter;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * WebWidget 的 presenter: 网页回调 (链接拦截、页面完成、下载、JS 接口) 交给应用路由
 */
public class WebPresenter extends BaseRequestPresenter {
    public WebCallback webCallback = new WebCallback();
    public AppController appController = new AppController();

    @Override
    public BaseView getView() {
        return null;// 网页控件不发自己的请求
    }

    public WebCallback getWebCallback() {
        return webCallback;
    }

    public AppController getAppController() {
        return appController;
    }

    public static FunctionRouter router() {
        return Analytics.getInstance().getFunctionRouter();
    }

    public class WebCallback {

        // 页面里点击的链接: 支付/下载等由路由处理; 网页地址在页面内打开; 其它 (app://、url://、api://...) 交给路由
        public boolean interceptUrl(String url) {
            if (TextUtils.isEmpty(url)) return false;
            if (router().interceptUrl(url)) return true;
            if (url.startsWith("http://") || url.startsWith("https://")) return false;
            router().openUrl(url);
            return true;
        }

        // 支付成功页 (payments/success)、close=1 等页面加载完后关闭网页
        public void onPageFinished(String url) {
            if (!router().shouldClose(url)) return;
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity instanceof WebPageView && !activity.isFinishing()) activity.finish();
        }

        public void download(String url, String contentDisposition, String fileName, boolean autoInstall) {
            DownloadTask task = new DownloadTask();
            task.setUrl(url);
            task.setFileName(fileName);
            task.setShowNotification(true);
            task.setAutoInstall(autoInstall);
            Analytics.getInstance().addDownloadTask(task);
        }

        // 网页 JS 调用: JsCallback.getClientUrl(url) 打开应用内地址
        @JavascriptInterface
        public String getClientUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                AppExecutors.getInstance().mainThread().execute(() -> router().openUrl(url));
            }
            return "JsCallback";
        }
    }

    public class AppController {

        public Object getTempData(String key, boolean remove) {
            return Analytics.getInstance().getTempData(key, remove);
        }

        public AppController getUrlChecker() {
            return this;
        }

        // 支付结果页不能返回到收银台
        public boolean isBackBlocked(String url) {
            return !TextUtils.isEmpty(url) && url.contains("payments/success");
        }
    }
}
