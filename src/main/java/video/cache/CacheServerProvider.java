/*
 * Lazily builds one shared video caching proxy and keeps it in a static field. The proxy keeps at
 * most 512 * 1024 * 1024 = 536870912 bytes (512 MB) in FileUtil's video cache directory. It names
 * each file by the MD5 of its URL plus ".tmp", so the same URL always maps to the same file name.
 */
package video.cache;

import android.content.Context;

import com.app.util.FileUtil;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

import com.danikula.videocache.ProxyCacheUtils;

public class CacheServerProvider {
    public static HttpProxyCacheServer proxyServer;
    
    public static HttpProxyCacheServer getProxyServer(Context context) {
        // Only the context from the first call is used; later calls return the stored server
        // whatever context they pass.
        if (proxyServer == null) {
            proxyServer = buildProxyServer(context);
        }
        return proxyServer;
    }
    
    public static HttpProxyCacheServer buildProxyServer(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(512 * 1024 * 1024)
                .cacheDirectory(new File(FileUtil.getVideoCachePath()))
                .fileNameGenerator(new com.danikula.videocache.file.FileNameGenerator() {
                    @Override
                    public String generate(String url) {
                        return ProxyCacheUtils.computeMD5(url) + ".tmp";
                    }
                })
                .build();
    }
}
