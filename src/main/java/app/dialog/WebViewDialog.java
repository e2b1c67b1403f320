package app.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.ClientUrl;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.Util;
import com.app.webwidget.CustomWebView;

import app.api.Analytics;
import executor.AppExecutors;
import callback.UrlCallback;

import java.util.Hashtable;

public class WebViewDialog extends DialogFragment {

  /**
   * url starts empty and is replaced in onCreate from the arguments.
   */
  public WebViewDialog() {
    new Hashtable<>();
    jsInterfaceName = "JsCallback";
    url = "";
  }

  public class PopupWebViewClient extends WebViewClient {

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      if (MLog.debug) MLog.e("NativeWebViewClient onFormResubmission", "");
      super.onFormResubmission(view, dontResend, resend);
    }

    /**
     * Hides the current activity's progress after each finished page; the current activity is cast
     * to CoreActivity.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
      MLog.i("jdoe", " onPageFinished paramString " + url);
      super.onPageFinished(view, url);
      CoreActivity activity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
      if (Util.isActivityUseable(activity))
        activity.hideProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      MLog.i("jdoe", "请求: " + url);
    }

    /**
     * A load error closes the dialog and shows a toast on the current activity. Exceptions from
     * dismiss are ignored so the toast still runs.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      if (MLog.debug) {
        System.err.println("<<<<<<<<onReceivedError>>>>>> ");
        System.out.println("errorCode= " + errorCode);
        System.out.println("description= " + description);
        System.out.println("failingUrl= " + failingUrl);
      }
      super.onReceivedError(view, errorCode, description, failingUrl);
      try {
        dismiss();
      } catch (Exception e) {
      }
      SimpleCoreActivity activity = (SimpleCoreActivity) RuntimeData.getInstance().getCurrentActivity();
      if (Util.isActivityUseable(activity))
        activity.showToast("当前网络不稳定");
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
      super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * Any SSL error cancels that load; the page is never allowed to proceed.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      MLog.e("webviewdialog", "shouldOverrideUrlLoading " + url);
      if (!TextUtils.isEmpty(url) && !"app://popup/close".equals(url)) {
        ClientUrl clientUrl = new ClientUrl(url);
        String closePopup = clientUrl.getQuery("close_popup");
        if (TextUtils.isEmpty(closePopup) || TextUtils.equals("1", closePopup)) {
          dismiss();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
          return super.shouldOverrideUrlLoading(view, url);
        }
        if( callbackOf( WebViewDialog.this ) != null && callbackOf( WebViewDialog.this).handleUrl(url) ) {
          return true;
        }
        Analytics.getInstance().getAppController().openUrl(url);
        return true;
      }
      dismiss();
      return true;
    }
  }

  /**
   * Static accessor used by the runnables in dismiss.
   */
  public static CustomWebView webViewOf( WebViewDialog target) {
    return target.webView;
  }

  /**
   * Settings are read from the webView field rather than the parameter; onCreateView assigns that
   * field before calling this with the same view.
   */
  public final void setupWebView(WebView view) {
    PopupWebViewClient client = new PopupWebViewClient();
    view.setWebViewClient(client);
    view.setScrollBarStyle(0);
    view.requestFocus(130);
    view.setScrollBarStyle(0);
    view.setSoundEffectsEnabled(true);
    view.setNetworkAvailable(true);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setAppCacheMaxSize(8388608L);
    String cachePath = RuntimeData.getInstance().getContext().getCacheDir().getAbsolutePath();
    settings.setAppCachePath(cachePath);
    settings.setAppCacheEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setDisplayZoomControls(false);
    settings.setAllowFileAccess(true);
    settings.setBuiltInZoomControls(true);
    settings.setSupportZoom(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSavePassword(false);
    settings.setGeolocationEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    if (Build.VERSION.SDK_INT >= 21)
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    // Exposes this fragment to page scripts under jsInterfaceName; only methods annotated with
    // @JavascriptInterface, here getClientUrl, are callable.
    view.addJavascriptInterface(this, this.jsInterfaceName);
  }

  public void setCallback(UrlCallback url) {
    callback = url;
  }

  /**
   * The fragment is dismissed first. Web view teardown is posted to the view's own queue: detach
   * from the parent, remove children, destroy, with exceptions ignored. The callback is read when
   * the main-thread task runs, so it receives onDismiss("") if set by then.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    if (webView != null) {
      webView.post(new Runnable() {
        @Override
        public void run() {
          try {
            ViewParent viewParent = webViewOf( WebViewDialog.this ).getParent();
            if (viewParent != null)
              ((ViewGroup) viewParent).removeView(webViewOf( WebViewDialog.this));
            webViewOf( WebViewDialog.this).removeAllViews();
            webViewOf( WebViewDialog.this).destroy();
            return;
          } catch (Exception e) {
          }
        }
      });
    }
    AppExecutors.getInstance().mainThread().execute(new Runnable() {
      @Override
      public void run() {
        if (WebViewDialog.callbackOf(WebViewDialog.this)!= null)
          WebViewDialog.callbackOf(WebViewDialog.this).onDismiss("");
      }
    });
  }

  @JavascriptInterface
  public String getClientUrl(String url) {
    MLog.e("webviewdialog", "getClientUrl " + url);
    if (TextUtils.isEmpty(url) || "app://popup/close".equals(url)) {
      dismiss();
      return "JsCallback";
    }
    ClientUrl clientUrl = new ClientUrl(url);
    final String targetUrl = url;
    String closePopup = clientUrl.getQuery("close_popup");
    AppExecutors.getInstance().mainThread().execute(new Runnable() {
      public void run() {
        if (( callback == null) || (!callback.handleUrl(targetUrl)))
          Analytics.getInstance().getAppController().openUrl(targetUrl);
      }
    });
    if (!TextUtils.equals("0", closePopup))
      dismiss();
    return "JsCallback";
  }

  /**
   * The address travels in the arguments Bundle, so onCreate can read it back.
   */
  public static WebViewDialog newInstance(String url) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    WebViewDialog dialog = new WebViewDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  public final String resolveUrl(String popupUrl) {
    if (TextUtils.isEmpty(popupUrl))
      return "";
    if (!popupUrl.startsWith("popup://"))
      return "";
    String path = popupUrl.replace("popup://", "/");
    path = RuntimeData.getInstance().getURL(path);
    return NUtil.get(path);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);// no title: STYLE_NO_TITLE in onCreate (the content is set before this call)
    if (TextUtils.isEmpty(this.url)) {
      dismiss();
      return;
    }
    // ColorDrawable(0) is fully transparent, so only the web content is visible.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    if (TextUtils.isEmpty(this.url))
      return;
    webView.loadUrl(resolveUrl(this.url));
  }

  /**
   * setStyle must run here, before the dialog is created. A missing arguments bundle leaves url as
   * "", which onActivityCreated then dismisses.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.FragmentDialog_FullScreen);
    getActivity();
    Bundle bundle = getArguments();
    if (bundle == null)
      return;
    this.url = bundle.getString("url");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null root, so the layout's own root parameters decide the size inside the
    // full-screen style.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_html_dialog, null);
    webView = (CustomWebView) view.findViewById(R.id.popupw_webview);
    setupWebView(webView);
    webView.setBackgroundColor(0);
    // Together with the zero background colour, this makes the web view see-through behind the
    // page.
    this.webView.getBackground().setAlpha(0);
    return view;
  }

  /**
   * Optional; when null, URLs go straight to openUrl and no onDismiss is sent.
   */
  public UrlCallback callback;

  public String jsInterfaceName;

  public String url;

  public CustomWebView webView;

  /**
   * Static accessor read at call time by the web client and the dismiss runnable.
   */
  public static UrlCallback callbackOf( WebViewDialog target){
    return target.callback;
  }

}
