/*
 * Receives the result of the theme download and unzip started by ThemeDataCallback. On success it
 * stores the theme's version code. With reload set, it also deletes the file named by the config's
 * xCode from the unzip directory and re-reads the tab JSON for dynamic tab bars. It then either
 * reports true to the owner's callback or, when reload is set and there is no callback, asks the
 * router to refresh weex. On failure it reports false.
 */
package app.router;

import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.protocol.ClientThemesP;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.util.ZIP;

import java.io.File;

public class ThemeUnzipListener implements ZIP.IUnZipListener {
    public final ThemeDataCallback owner;
    public final ClientThemesP themes;

    public ThemeUnzipListener(ThemeDataCallback owner, ClientThemesP themes) {
        this.owner = owner;
        this.themes = themes;
    }

    @Override
    public void success(String zpath) {
        MLog.d("ansen", "success " + zpath);
        // The version is kept as a string; UrlRouter's theme/update command parses it back with
        // Integer.parseInt to compare against the server's version.
        RuntimeData.getInstance().setThemeVersion(themes.getClient_theme().getVersion_code()+"");
        if (owner.reload) {
            File file = new File(zpath, RuntimeData.getInstance().getAppConfig().xCode);
            if (file.exists()) {
                file.delete();
            }
            if (RuntimeData.getInstance().getAppConfig().isDynamicTab()) {//动态tabbar
                Util.getAnalysisZipJson();
            }
            if (owner.callback != null) {
                // A Looper is prepared only if the thread has none, so the callback can create
                // handlers here. quitSafely before loop makes loop deliver the messages already
                // due and then return instead of blocking.
                if (Looper.myLooper() == null) Looper.prepare();
                owner.callback.dataCallback(true);
                Looper.myLooper().quitSafely();
                Looper.loop();
            } else {
                owner.router.refreshWeex(null);
            }
        } else if (owner.callback != null) {
            if (Looper.myLooper() == null) Looper.prepare();
            owner.callback.dataCallback(true);
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

    }

    @Override
    public void failed() {
        if (owner.callback != null) {
            // Records whether this call created the Looper, so that a Looper the thread already
            // had is not quit here.
            boolean prepared = false;
            if (Looper.myLooper() == null) {
                Looper.prepare();
                prepared = true;
            }
            owner.callback.dataCallback(false);
            if (prepared) {
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }
    }
}
