/*
 * Hosts a WebView inside a CoreWidget and connects it to a WebPageView, a WebPresenter and a local
 * broadcast receiver. onCreateContent reads the form from the page view, inflates the layout, and
 * configures the WebView's settings and JavaScript bridge. addViewAction installs the chrome, view
 * and download clients, and onAfterCreate and onNewIntent load the form's URL with the shared
 * headers. The inner clients keep currentUrl, the progress bar and the page view in step with page
 * loads, show native dialogs for JavaScript alerts, confirms and prompts, and turn file-chooser
 * requests into picks. singleCallback and multiCallback hold the page's pending chooser answer
 * until sendFileResult or resetCallbacks answers it and clears it.
 */
package com.app.webwidget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.app.model.RuntimeData;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.app.widget.CoreWidget;
import com.yuanfen.widget.webwidget.R;

import app.view.BaseView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter2.BaseRequestPresenter;
import app.api.Analytics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 封装WebView相关操作的控件
 */
public class WebWidget extends CoreWidget {

    /**
     * Set by the chooser hooks in NativeWebChromeClient. At most one of the two is answered per
     * pick, and each is nulled after its answer so it is never answered twice.
     */
    public ValueCallback<Uri> singleCallback;
    public ValueCallback<Uri[]> multiCallback;

    /**
     * Filled in onCreateContent and used by getFileUri to build the FileProvider authority, so
     * getFileUri needs onCreateContent to have run first.
     */
    public String packageName;

    public WebForm form = null;
    public ProgressBar progressBar = null;
    public CustomWebView webView = null;
    public WebPageView pageView = null;
    public WebPresenter presenter = null;
    public boolean showProgress = false;
    /**
     * Name under which the presenter's web callback is exposed to page JavaScript. initialize
     * replaces it only with a non-empty name, and onCreateContent reads it.
     */
    public String jsCallbackName = "JsCallback";// 默认接口名称

    /**
     * Copied from the form in onCreateContent. When true, onKeyDown asks the URL checker whether
     * going back from currentUrl is allowed.
     */
    public boolean checkBack = false; //判断是否检查返回 (如果为 true  就检查back)
    /**
     * Updated by onPageStarted and shouldOverrideUrlLoading. It is reloaded by reload, matched
     * against startUrl, and checked by the URL checker on back.
     */
    public String currentUrl = ""; // 当前加载的url

    public PayReceiver payReceiver = null;
    /**
     * Shared by loadUrl and loadInitialUrl, so the header that loadInitialUrl adds is also sent
     * with every later loadUrl call. loadUrlSafely does not send it.
     */
    public Map<String, String> headers = new HashMap<>();//传递 Referer，验证来源
    /**
     * Consumed by the next onPageFinished, which clears the back history and then resets the flag.
     */
    public boolean clearHistoryPending = false;

    public WebWidget(Context context) {
        this(context, null);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public WebWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // The three clients are inner classes, so they read and write this widget's fields
        // (currentUrl, progressBar, the callbacks) directly.
        webView.setWebChromeClient(new NativeWebChromeClient());
        webView.setWebViewClient(new NativeWebViewClient());
        webView.setDownloadListener(new DownloadHandler());
    }

    /**
     * JS回调函数需要在初始化的时候已经注册进来
     *
     * @param JsCallback 需要注入Webview中的javascript接口
     * @param callname   javascript调用的接口名称
     */
    public void addJsInterface(Object JsCallback, String callname) {
        // Does nothing when either argument is null or the name is empty.
        if (callname != null && JsCallback != null && !callname.isEmpty()) {
            webView.addJavascriptInterface(JsCallback, callname);
        }
    }


    /**
     * 通过该细粒度的接口来根据需要进行选择获取
     *
     * @param mediaTypes 类型
     */
    public void chooseMedia(List<String> mediaTypes) {
        if (mediaTypes == null) {
            //images
            pickImages();
        } else if (mediaTypes.contains("image/*,video/*")
                || (mediaTypes.contains("image/*") && mediaTypes.contains("video/*"))) {
            //images && videos
            //弹出选择框
            showChooserDialog();
        } else if (mediaTypes.contains("video/*")) {
            //videos
            pickVideos();
        } else {
            //images
            pickImages();
        }
    }

    /**
     * 删除过期文件
     *
     * @param time    早于该时间的文件被删除
     */
    public final int deleteOldFiles(File curFile, long time) {
        // Recursive. Subdirectories are emptied first, and then the directory itself is deleted if
        // it is old enough. A directory that still holds newer files fails to delete and is not
        // counted.
        int deletedFiles = 0;
        if (curFile != null && curFile.isDirectory()) {
            try {
                // If the listing is null, the loop throws inside the try. The exception is caught
                // and the count gathered so far is returned.
                File allFiles[] = curFile.listFiles();
                for (File file1 : allFiles) {
                    if (file1.isDirectory()) {
                        deletedFiles += deleteOldFiles(file1, time);
                    }
                    // With time set to the current moment, as clearCache passes, every file
                    // modified before now qualifies.
                    if (file1.lastModified() < time) {
                        if (file1.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * images only
     */
    public void openImageChooser() {
        chooseMedia(null);
    }

    /**
     * 获取当前webview 展示截图
     */
    public Bitmap getBitmap() {
        // Turns on whole-document drawing on API 21 and up, so the capture is not limited to the
        // visible part.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        // Returns the view's drawing cache bitmap, which stays enabled on the WebView after this
        // call.
        return webView.getDrawingCache();
    }

    public String getCurrUrl() {
        return currentUrl;
    }

    /**
     * 获取presenter
     */
    @Override
    public BaseRequestPresenter getPresenter() {
        // Created lazily. onPageFinished also calls this when presenter is still null.
        if (presenter == null) {
            presenter = new WebPresenter();
        }
        return presenter;
    }

    /**
     * get picture
     */
    public void pickImages() {
        // The result list comes back asynchronously from the page view, and the "image" tag makes
        // sendFileResult insert each file into the media store.
        pageView.getFile(new RequestDataCallback<List<String>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void dataCallback(List<String> object) {
                super.dataCallback(object);
                sendFileResult(object, "image");
            }
        }, "image");
    }

    /**
     * get video
     */
    public final void pickVideos() {
        // Tagged "video", so sendFileResult uses only the first file, through getFileUri.
        pageView.getFile(new RequestDataCallback<List<String>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void dataCallback(List<String> object) {
                super.dataCallback(object);

                sendFileResult(object, "video");
            }
        }, "video");
    }

    @Override
    public void onAfterCreate() {
        loadInitialUrl();
    }

    @Override
    public void onCreateContent() {
        // pageView must already be set through setWidgetView, and presenter must be non-null for
        // the JS interface registration below.
        form = pageView.getForm();

        loadLayout(R.layout.web_widget);

        progressBar = (ProgressBar) findViewById(R.id.pgb_web_widget_load);
        webView = (CustomWebView) findViewById(R.id.cwebview_main);
        // requestFocus(FOCUS_DOWN) lets the page take keyboard focus for its input fields.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setSoundEffectsEnabled(true);
        webView.setNetworkAvailable(true);
        webView.addJavascriptInterface(presenter.getWebCallback(), jsCallbackName);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        webSettings.setDomStorageEnabled(true);
        // The app cache limit is 8 MB (1024 * 1024 * 8 bytes), stored under the context's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);

        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);//可以读取文件缓存(manifest生效)
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setSavePassword(false);//不保存密码

        webSettings.setGeolocationEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (form != null) {
            // Without user caching, every load goes to the network. With isClearCache, the whole
            // cache directory is also emptied now through clearCache.
            if (!form.isUserCache()) {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不从缓存读数据
            }

            if (form.isClearCache()) {
                clearCache(getContext());
            }

            checkBack = form.isCheckBack();
            // The form may register its own JavaScript interfaces in addition to the presenter's.
            form.addJavascriptInterface(webView);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, compatibility mode lets some insecure subresources load on secure
            // pages instead of blocking them all.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        packageName = getContext().getPackageName();
    }

    /**
     * 立即清除缓存
     */
    public void clearCache(Context context) {
        // Passing the current time deletes every file in the cache directory modified before now.
        deleteOldFiles(context.getCacheDir(), System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy. Fields are then nulled, which is
        // why several client callbacks check progressBar, pageView or presenter for null.
        removeAllViews();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
        }

        if (payReceiver != null) {
            // Unregisters the receiver that initialize registered, so no more broadcasts reach a
            // destroyed WebView.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
        }
        form = null;
        progressBar = null;
        webView = null;
        pageView = null;
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.i("tessa", "onKeyDown canGoBack:" + webView.canGoBack());
        // result starts false, and only the checkBack path can make it true. When checkBack is
        // off, back presses with history never call goBack here.
        boolean result = false;
        if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            MLog.i("tessa", "checkBack:" + checkBack + " 当前url:" + currentUrl);
            if (checkBack) {
                // Going back is allowed only when the checker does not block currentUrl.
                result = !presenter.getAppController().getUrlChecker().isBackBlocked(currentUrl);
                MLog.i("tessa", "3333 result:" + result);
            }

            // The temp value is fetched with the second argument true. A "success" value forces
            // result to false, so the WebView does not go back.
            String sdk_result = (String) presenter.getAppController().getTempData("sdk_result", true);
            if (!TextUtils.isEmpty(sdk_result) && sdk_result.equals("success")) {
                result = false;
                MLog.i("tessa", "1222 result:" + result);
            }

            MLog.i("tessa", "11 result:" + result);

            String originalUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();

            MLog.d("marek", "currUrl " + currentUrl);
            MLog.d("marek", "originalUrl " + originalUrl);

            if (result) {
                webView.goBack();
            }
            // Reports status 2 when the WebView had history and back was pressed, and status 1 in
            // every other case, including other keys.
            pageView.onWebViewStatus(2);
        } else {
            pageView.onWebViewStatus(1);
        }
        return result;
    }

    /**
     * 是否首次进入
     */
    public boolean firstIn = true;

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(currentUrl)) {
            // Reloads only on a resume after the first one, and only for URLs containing
            // "refresh=1". For example, returning to a page whose URL contains "refresh=1" reloads
            // it, but the first onResume after creation or onNewIntent does not.
            if (currentUrl.contains("refresh=1") && !firstIn) {
                MLog.d("marek", " currUrl.contains " + currentUrl.contains("refresh=1") + " isFirstIn " + firstIn);
                reload();
            }
        }

        // Answers any chooser callback still pending at resume with null.
        resetCallbacks();
        firstIn = false;
    }

    /**
     * 重新加载当前的页面
     */
    public void reload() {
        loadUrl(currentUrl);
    }

    public void initialize(BaseView pageView, String jsCallbackName, boolean showProgress) {
        this.showProgress = showProgress;
        if (!TextUtils.isEmpty(jsCallbackName)) {
            this.jsCallbackName = jsCallbackName;
        }
        // start is called before the receiver is registered. The receiver listens for a load
        // action that loads a URL and a cancel action that calls paymentCancel() in the page.
        start(pageView);
        payReceiver = new PayReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter itFil = new IntentFilter();
        itFil.addAction("action.com.google.web.load");
        itFil.addAction("action.pay.cancel");
        broadcastManager.registerReceiver(payReceiver, itFil);
    }

    public void loadUrl(String url) {
        // Empty or null URLs are ignored. Otherwise the shared headers are sent with the request.
        if (TextUtils.isEmpty(url)) return;
        MLog.d("marek", "loadUrl -- " + url);
        webView.loadUrl(url, headers);
    }

    public void setTextSize(WebSettings.TextSize textSize) {
        webView.getSettings().setTextSize(textSize);
    }

    @Override
    public void setWidgetView(BaseView pageView) {
        this.pageView = (WebPageView) pageView;
    }

    /**
     * 安全的加载一个URL,如果还在加载其他URL,只提示尚未加载完成.
     */
    public void loadUrlSafely(String url) {
        // Relies on the progress bar being set to GONE when a page finishes. The clients change
        // its visibility only when showProgress is true.
        if (progressBar.getVisibility() == View.GONE) {
            webView.loadUrl(url);
        } else {
            pageView.showToast(R.string.webview_not_load_finish);
        }
    }

    public Uri getFileUri(String path) {
        File file = new File(path);
        Uri imageUri;
        // On API 24 and up, a content URI comes from FileProvider, whose authority must match the
        // manifest. Any failure there returns null. Below 24, a plain file URI is used.
        if (Build.VERSION.SDK_INT >= 24) {
            //第二个参数为 Manifest provider 中常量的android:authorities属性,必须一致
            try {
                imageUri = FileProvider.getUriForFile(getActivity(), packageName + ".fileprovider", file);
            } catch (Exception e) {
                imageUri = null;
                e.printStackTrace();
            }

        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * 增加dialog 弹出功能
     */
    public final void showChooserDialog() {
        // The dialog calls back into pickImages or pickVideos. A dismiss reporting false answers
        // the pending chooser with null, so the page is not left waiting.
        ChooserDialog chooser = new ChooserDialog(getContext(), new ChooserDialog.ChooserListener() {
            @Override
            public void onImagesClick() {
                pickImages();
            }

            @Override
            public void onVideosClick() {

                pickVideos();
            }

            @Override
            public void onDismiss(boolean status) {
                if (!status) {
                    resetCallbacks();
                }
            }
        });
        chooser.show();
    }

    /**
     * 重置callbacks
     */
    public final void resetCallbacks() {
        // Answering with null tells WebView the pick was cancelled, which also lets the page open
        // a chooser again.
        if (singleCallback != null) {
            singleCallback.onReceiveValue(null);
            singleCallback = null;
        }

        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
            multiCallback = null;
        }
    }

    /**
     * 返回选择的文件结果
     */
    public final void sendFileResult(List<String> fileResults, String fileType) {

        // No pending chooser means there is nobody to answer, so the picked files are dropped.
        if (singleCallback == null && multiCallback == null) {
            return;
        }

        boolean value = false;
        // value becomes true if at least one URI was produced. For three images where two inserts
        // succeed, result holds two URIs and one null, and it is still delivered.
        if (fileResults != null && fileResults.size() > 0) {
            int size = fileResults.size();
            Uri[] result = new Uri[size];
            try {
                // For video the array keeps its full size, but only slot 0 is filled.
                if ("video".equals(fileType)) {
                    //不重复压缩文件的实现，直接从文件拿，视频只取第一个
                    Uri uri = getFileUri(fileResults.get(0));
                    value = uri != null;
                    result[0] = uri;
                } else {
                    for (int i = 0; i < size; ++i) {
                        // Each image is copied into the media store, and the returned content URI
                        // string is parsed. A null return leaves that slot null.
                        String imgUrl = MediaStore.Images
                                .Media.insertImage(
                                        RuntimeData.getInstance()
                                                .getContext()
                                                .getContentResolver(),
                                        fileResults.get(i), null, null);
                        Uri uri = imgUrl == null ? null : Uri.parse(imgUrl);
                        if (uri != null) {
                            value = true;
                        }
                        result[i] = uri;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (size > 0 && value) {
                // A multi-file callback gets the whole array. A single callback gets only the
                // first entry.
                if (multiCallback != null) {
                    multiCallback.onReceiveValue(result);
                    multiCallback = null;
                } else {
                    singleCallback.onReceiveValue(result[0]);
                    singleCallback = null;
                }
                return;
            }
        }
        // Reached for an empty or null list, or when no URI was produced. The pending callback is
        // answered with null.
        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
            multiCallback = null;
        } else {
            singleCallback.onReceiveValue(null);
            singleCallback = null;
        }
    }

    /**
     * webchrome client
     */
    public class NativeWebChromeClient extends WebChromeClient {

        private NativeWebChromeClient() {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console messages are logged only in debug builds. Otherwise the default
            // handling applies.
            if (MLog.debug) {
                MLog.i("console", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            MLog.i("tessa", "获得经纬度" + origin);
            // The prompt is answered by granting the origin, with retain set to false so the grant
            // is not remembered.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // 默认允许定位
            callback.invoke(origin, true, false);
        }

        /**
         * 显示alert并直接确认
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            try {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                // The OK button does nothing of its own, because result.confirm() is called right
                // after show and the page continues without waiting for the user.
                b.setMessage(message)
                        .setPositiveButton("确定",null);
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (MLog.debug) {
                            MLog.v("onJsAlert", "keyCode==" + keyCode + "event="
                                    + event);
                        }
                        // Consuming every key keeps the back key from closing the dialog. Together
                        // with setCancelable(false), only the button closes it.
                        return true;
                    }
                });
                // 不允许取消对话框
                b.setCancelable(false);
                // 创建对话框
                AlertDialog dialog = b.create();
                dialog.show();
                result.confirm();
                return true;
            } catch (Exception e) {
                if (MLog.debug) {
                    MLog.e(getClass().getName(), e.getMessage());
                }
                // Returning true even on failure tells WebView the alert was handled, so no
                // default dialog appears.
                return true;
            }
        }

        /**
         * 注册js确认窗
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {

            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);

            // Exactly one of confirm or cancel resolves the page's confirm() call: OK confirms,
            // and Cancel or a cancel of the dialog cancels.
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });

            b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (MLog.debug) {
                        MLog.v("onJsConfirm", "keyCode==" + keyCode + "event="
                                + event);
                    }
                    // All keys are consumed, so the back key does not dismiss the dialog, and the
                    // user must press a button.
                    return true;
                }
            });

            b.create().show();
            return true;
        }

        /**
         * 注册 js输入框
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);
            final EditText input = new EditText(view.getContext());
            input.setSingleLine();
            input.setText(defaultValue);
            b.setView(input);
            b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The typed text becomes the return value of the page's prompt(). The neutral
                    // button returns null through cancel.
                    result.confirm(input.getText().toString());
                }
            });

            b.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (MLog.debug) {
                        MLog.v("onJsPrompt", "keyCode==" + keyCode + "event="
                                + event);
                    }
                    return true;
                }
            });
            b.create().show();
            return true;
        }

        /**
         * 更新进度条
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is updated only when showProgress was requested in initialize.
            if (showProgress && progressBar != null) {
                progressBar.setProgress(newProgress);
            }

        }

        /**
         * 更新标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (form != null && form.isAllowSetTitle()) {
                // A title that starts with "http" is a raw address, so a loading message is shown
                // instead. Titles apply only when the form allows setting them.
                if (title.startsWith("http")) {// 标题是地址时显示加载中
                    pageView.title("正在加载...");
                } else {
                    pageView.title(title);
                }
            }

        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this widget takes ownership of filePathCallback and must later
            // answer it through sendFileResult or resetCallbacks.
            multiCallback = filePathCallback;
            String[] acceptTypeWhole = fileChooserParams.getAcceptTypes();
            for (int i = 0; i < acceptTypeWhole.length; i++) {
                MLog.d("oriel", "acceptTypes:" + acceptTypeWhole[i]);
            }
            List<String> acceptTypes = Arrays.asList(acceptTypeWhole);
            chooseMedia(acceptTypes);
            return true;
        }

        /**
         * callback 方式
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // These hooks are not overrides of WebChromeClient's methods. Both always pick images,
            // and acceptType is only logged.
            singleCallback = valueCallback;
            openImageChooser();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            singleCallback = valueCallback;
            openImageChooser();
            MLog.d("oriel", "acceptType:" + acceptType);
        }
    }

    /**
     * WebViewClient
     */
    public class NativeWebViewClient extends WebViewClient {
        /**
         * Last URL that finished loading. It is used to skip repeated finish callbacks for the
         * same URL.
         */
        public String lastFinishedUrl = "";

        /**
         * Set from onPageStarted until the first page finishes. Later errors and finishes count as
         * the current page only while currentUrl still equals it.
         */
        public String startUrl = "";
        public boolean loadSuccess = true;//加载成功失败标记[errorcode error msg]


        // 是否是对应的当前的加载页面,主要是为了解决在多个级别只有当前页面的异常才会在页面上显示出来
        // 当startUrl不等于currUrl的时候表明不是该页面发生的异常不在页面上展示
        public boolean isCurrentPage() {
            // For example, if A starts and finishes and the user then navigates to B, startUrl
            // stays A and currentUrl becomes B, so this returns false.
            return startUrl.equals(currentUrl);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {
            if (MLog.debug) {
                MLog.e("NativeWebViewClient onFormResubmission", "");
            }
            super.onFormResubmission(view, dontResend, resend);
        }

        // 页面加载完成后的回调函数
        @Override
        public void onPageFinished(WebView webview, String url) {
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(GONE); // 当加载到100%的时候隐藏进度条
            }

            // History is cleared after the page finishes, so the page that just loaded is not kept
            // in history.
            if (clearHistoryPending) {
                webView.clearHistory();
                clearHistoryPending = false;
            }

            MLog.d("marek", "paramString " + url);
            if (this.lastFinishedUrl == null)
                this.lastFinishedUrl = "";
            // If the same URL finishes twice in a row, the presenter, page view and form are
            // notified only once.
            if (!this.lastFinishedUrl.equals(url)) {// 避免重复回调
                if (presenter == null) {
                    getPresenter();
                }
                presenter.getWebCallback().onPageFinished(url);
                if (pageView != null) {
                    pageView.onPageFinish(webview, isCurrentPage(), loadSuccess);
                }
                // The error flag is reported once and then reset, so the next page starts as
                // successful.
                loadSuccess = true;

                if (form != null) {
                    form.evaluateJavascript(webView);
                }
            }
            this.lastFinishedUrl = url;
            super.onPageFinished(webview, url);
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            if (showProgress && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            MLog.d("marek", "请求: " + url);
            currentUrl = url;
            // startUrl is recorded only while no page has finished yet.
            if (TextUtils.isEmpty(this.lastFinishedUrl)) {
                // 首个页面加载完成前记录起始地址
                startUrl = url;
            }
        }

        //访问某个网址发生错误时执行该函数
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            if (MLog.debug) {
                System.err.println("<<<<<<<<onReceivedError>>>>>> ");
                System.out.println("errorCode= " + errorCode);
                System.out.println("description= " + description);
                System.out.println("failingUrl= " + failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marks the load as failed for the next onPageFinished report, and asks the page view
            // to show the error only when it concerns the current page.
            loadSuccess = false;
            pageView.webError(view, isCurrentPage());
        }

        //请求验证
        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        //处理https请求
        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, and the page is not shown.
            handler.cancel();
            Log.e("webview", "onReceivedSslError " + error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // currentUrl is updated before interception, so even an intercepted URL becomes
            // currentUrl.
            currentUrl = url;

            MLog.d("marek", "shouldOverrideUrlLoading + " + url);

            // When the presenter's callback handles the URL, returning true stops the WebView from
            // loading it.
            if (presenter.getWebCallback().interceptUrl(url)) {
                MLog.d("tessa", "WebWidget 拦截成功: " + url);
                return true;
            }

            MLog.i("tessa", "这个链接不拦截 地址: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 广播接收者
     */
    public class PayReceiver extends BroadcastReceiver {
        public PayReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The load action carries a WebForm read through Analytics.getParam. Its URL is loaded
            // through loadUrl with the shared headers.
            if (action.equals("action.com.google.web.load")) {
                WebForm webForm = (WebForm) Analytics.getInstance().getParam(intent);
                if (webForm != null) {
                    MLog.i("tessa", "支付成功 url:" + webForm.getUrl());
                    if (!TextUtils.isEmpty(webForm.getUrl())) {
                        loadUrl(webForm.getUrl());
                    }
                }
            } else if (action.equals("action.pay.cancel")) {
                MLog.i("tessa", "支付取消");
                // The cancel action calls paymentCancel() in the current page through a
                // javascript: URL.
                webView.loadUrl("javascript:paymentCancel()");
            }
        }
    }

    /**
     * 加载表单中的地址
     */
    public final void loadInitialUrl() {
        // Adds a fixed Referer header to the shared headers map, so loadUrl sends it as well.
        headers.put("Referer", "http://v.baidu.com");// 传递 Referer

        // Without a form URL, the page view is finished. A form title is shown before loading when
        // it is non-empty.
        if (form != null && !TextUtils.isEmpty(form.getUrl())) {
            if (!TextUtils.isEmpty(form.getTitle())) {
                pageView.title(form.getTitle());
            }
            MLog.i("tessa", "新的url:" + form.getUrl());
            webView.loadUrl(form.getUrl(), headers);
        } else {
            pageView.onFinish();
        }
    }

    public void onNewIntent() {
        MLog.d("marek", " onNewIntent ");
        // Resetting firstIn keeps the next onResume from reloading, since the new form URL is
        // loaded right here.
        this.firstIn = true;
        form = pageView.getForm();
        loadInitialUrl();
    }

    public class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            if (MLog.debug) {
                System.out.println("url= " + url);
                System.out.println("userAgent= " + userAgent);
                System.out.println("contentDisposition= " + contentDisposition);
                System.out.println("mimetype= " + mimetype);
                System.out.println("contentLength= " + contentLength);
            }
            // Only the URL and content disposition reach the presenter. The other download details
            // are only logged in debug builds.
            presenter.getWebCallback().download(url, contentDisposition, "", true);
        }
    }

}
