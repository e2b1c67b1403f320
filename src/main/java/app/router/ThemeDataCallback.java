/*
 * Handles the theme-info response. When the app config turns zip themes off and a callback is
 * present, it reports success at once. When the response carries a theme file URL, it downloads
 * and unzips that file into the weex JS directory and leaves the outcome to ThemeUnzipListener.
 * Otherwise it reports the response's error status.
 */
package app.router;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.util.WeexUtil;
import com.app.util.ZIP;

import app.api.Analytics;

public class ThemeDataCallback extends RequestDataCallback<ClientThemesP> {
    public final UrlRouter router;
    public final RequestDataCallback callback;
    public final boolean reload;

    public ThemeDataCallback(UrlRouter router, RequestDataCallback callback, boolean reload) {
        this.router = router;
        this.callback = callback;
        this.reload = reload;
    }

    @Override
    public void dataCallback(ClientThemesP obj) {
        Boolean isUseZip = Analytics.getInstance().getAppConfig().isUseZip();
        if (!isUseZip && callback != null) {
            callback.dataCallback(true);
            return;
        }
        if (obj != null && obj.getClient_theme() != null
                && !TextUtils.isEmpty(obj.getClient_theme().getFile_url())) {
            if (isUseZip && obj.getClient_theme().getFile_url() != null &&
                    !obj.getClient_theme().getFile_url().isEmpty()) {
                ZIP.downloadZipAndUnzip(reload, obj.getClient_theme().getFile_url(),
                        WeexUtil.getWeexJsPath(), new ThemeUnzipListener(this, obj));
            }
        } else {
            // A null response counts as success. A response without a file URL reports whether it
            // carried no error.
            boolean isSuccess = true;
            if (obj != null) {
                isSuccess = obj.isErrorNone();
            }
            if (callback != null) {
                callback.dataCallback(isSuccess);
            }
        }
    }
}
