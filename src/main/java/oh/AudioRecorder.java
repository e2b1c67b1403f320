package oh;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the resource plugins announced by the client config (e.g. the SVGA pack) and hands out a usable one.
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private final List<PluginB> plugins = new ArrayList<>();

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public synchronized void loadPlugins(List<PluginB> list) {
        plugins.clear();
        if (list != null) plugins.addAll(list);
    }

    // calls back with the first plugin whose files are on disk, or null
    public void loadPlugin(RequestDataCallback<PluginB> callback) {
        PluginB found = null;
        synchronized (this) {
            for (PluginB plugin : plugins) {
                String path = plugin.getFilePath();
                if (!TextUtils.isEmpty(path) && new File(path).isDirectory()) {
                    found = plugin;
                    break;
                }
            }
        }
        if (callback != null) callback.dataCallback(found);
    }
}
