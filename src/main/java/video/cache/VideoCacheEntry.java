package video.cache;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 列表中一条视频的预加载 (VideoCacheManager): 经缓存代理 (CacheServerProvider) 读视频开头 512KB, 播放时即已缓存; cancel 停止
 */
public class VideoCacheEntry implements Runnable {
    public String url;
    public int position;
    public volatile boolean cancelled;
    public Future<?> task;

    public void preload(ExecutorService executor) {
        cancelled = false;
        task = executor.submit(this);
    }

    public void cancel() {
        cancelled = true;
        if (task != null) task.cancel(true);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[8192];
        try (InputStream in = new URL(CacheServerProvider.proxyServer.getProxyUrl(url)).openStream()) {
            for (int read = 0, n; !cancelled && read < 512 * 1024 && (n = in.read(buffer)) != -1; read += n) ;
        } catch (Exception e) {
            // 预加载失败时播放再加载
        }
    }
}
