/*
 * Wraps the shared proxy server with per-URL cache entries, kept in insertion order. getProxyUrl
 * gives out the local proxy address for playback, cancelling any pending entry for that URL first.
 * evictEntries cancels the entries on one side of a list position. preloadEntries starts the
 * entries on one side that isCached reports as not cached, handing each one the single-threaded
 * executor. isCached reads the proxy's complete and partial files directly.
 */
package video.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCacheManager {
    public static VideoCacheManager instance;
    public HttpProxyCacheServer proxyServer;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public LinkedHashMap<String, VideoCacheEntry> cacheEntries = new LinkedHashMap<>();
    
    public VideoCacheManager(Context context) {
        proxyServer = CacheServerProvider.getProxyServer(context);
    }
    
    public static VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    // Holds the application context rather than the caller's, since the instance
                    // lives in a static field.
                    instance = new VideoCacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    public void clearEntries() {
        Iterator<java.util.Map.Entry<String, VideoCacheEntry>> iterator = cacheEntries.entrySet().iterator();
        while (iterator.hasNext()) {
            VideoCacheEntry entry = iterator.next().getValue();
            entry.cancel();
            // Removing through the iterator avoids ConcurrentModificationException while walking
            // the map.
            iterator.remove();
        }
    }
    
    public String getProxyUrl(String url) {
        VideoCacheEntry entry = cacheEntries.get(url);
        if (entry != null) {
            // The entry is cancelled but stays in the map.
            entry.cancel();
        }
        return proxyServer.getProxyUrl(url);
    }
    
    // A complete file counts when it has at least 1 KB (smaller ones are deleted),
    // a partial file when it has at least 512 KB.
    public final boolean isCached(String url) {
        File cachedFile = proxyServer.getCacheFile(url);
        if (cachedFile.exists()) {
            if (cachedFile.length() >= 1024) {
                return true;
            }
            // A complete file that is too small, say 700 bytes, is deleted and false is returned
            // at once; the partial file is not checked in that case.
            cachedFile.delete();
            return false;
        }
        
        File partialFile = proxyServer.getTempCacheFile(url);
        // 512 * 1024 = 524288 bytes.
        if (partialFile.exists() && partialFile.length() >= 512 * 1024) {
            return true;
        }
        
        return false;
    }
    
    public void evictEntries(int threshold, boolean aboveThreshold) {
        for (java.util.Map.Entry<String, VideoCacheEntry> entry : cacheEntries.entrySet()) {
            VideoCacheEntry videoEntry = entry.getValue();
            if (aboveThreshold) {
                // With threshold 5, aboveThreshold true cancels positions 5 and up, and false
                // cancels 5 and below, so position 5 is cancelled either way.
                if (videoEntry.position >= threshold) {
                    videoEntry.cancel();
                }
            } else {
                if (videoEntry.position <= threshold) {
                    videoEntry.cancel();
                }
            }
        }
    }
    
    public void preloadEntries(int threshold, boolean aboveThreshold) {
        for (java.util.Map.Entry<String, VideoCacheEntry> entry : cacheEntries.entrySet()) {
            VideoCacheEntry videoEntry = entry.getValue();
            if (aboveThreshold) {
                // The comparisons here are strict. With threshold 3, true preloads positions below
                // 3 and false preloads 4 and up, so position 3 itself is never preloaded.
                if (videoEntry.position < threshold && !isCached(videoEntry.url)) {
                    videoEntry.preload(executor);
                }
            } else {
                if (videoEntry.position > threshold && !isCached(videoEntry.url)) {
                    videoEntry.preload(executor);
                }
            }
        }
    }
}
