package oh;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.ZIP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the resource plugins announced by the client config (e.g. the gifts' SVGA pack), downloads and unzips
 * them, and hands out a usable one.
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

    // keeps the announced plugins; each one whose files are not on disk yet is downloaded and unzipped to its own dir
    public synchronized void loadPlugins(List<PluginB> list) {
        plugins.clear();
        if (list == null) return;
        for (final PluginB plugin : list) {
            plugins.add(plugin);
            if (TextUtils.isEmpty(plugin.getUrl()) || TextUtils.isEmpty(plugin.getName())) continue;
            final File dir = new File(FileUtil.getPrivatePath(), "plugins" + File.separator + plugin.getName());
            if (dir.isDirectory() && dir.list().length > 0) {
                plugin.setFilePath(dir.getAbsolutePath());
                continue;
            }
            dir.mkdirs();
            ZIP.downloadZipAndUnzip(true, plugin.getUrl(), dir.getAbsolutePath(), new ZIP.IUnZipListener() {
                @Override
                public void success(String path) {
                    new File(path, RuntimeData.getInstance().getAppConfig().xCode).delete();// the downloaded zip
                    plugin.setFilePath(path);
                }

                @Override
                public void failed() {
                    MLog.e("plugin", plugin.getName() + " not unzipped");
                    deleteRecursively(dir);
                }
            });
        }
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

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        file.delete();
    }
}
