/*
 * Wraps the library parser with a 150 by 150 frame size and two sources. parse caches a remote
 * file under a name derived from the MD5 of its url and reuses a cached file when present. On
 * download failure it deletes the file and retries up to three more times before reporting onError
 * through AppExecutors. parseWithPlugin asks AudioRecorder for a plugin: with none it decodes the
 * name from assets, and otherwise it reads the file under the plugin's path. File-based paths end
 * in parseFile, which reports onSuccess2 or onError.
 */
package com.app.svga;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import executor.AppExecutors;

import oh.AudioRecorder;

import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * response for parsing svga file
 */
public class SVGAParser {

    public com.opensource.svgaplayer.SVGAParser svgaParser;

    public SVGAParser(Context context) {
        // A null context falls back to the one held by RuntimeData.
        Context ctx = context;
        if (ctx == null) {
            ctx = RuntimeData.getInstance().getContext();

        }

        svgaParser = new com.opensource.svgaplayer.SVGAParser(ctx);
        svgaParser.setFrameSize(150,150);
    }

    /**
     * parse svga file by url
     *
     * @param url
     * @param callback
     */
    public void parse(String url, ParseCallback callback) {
        downloadAndParse(url, callback, 0);
    }

    public void parseWithPlugin(final String url, final ParseCallback callback){
        AudioRecorder.getInstance().loadPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB object) {
                if (object==null) {
                    svgaParser.decodeFromAssets(url, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            if (callback!=null) {
                                callback.onSuccess2(videoItem);
                            }
                        }

                        @Override
                        public void onError() {
                            if (callback!=null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    // With a plugin, the name is resolved under the plugin's file path rather than
                    // the assets.
                    parseFromPlugin(object, url, callback);
                }
            }
        });
    }

    public final void parseFromPlugin(PluginB pluginB, String url, ParseCallback callback) {
        String path = pluginB.getFilePath();

        if(TextUtils.isEmpty(path)) {
            // With an empty plugin path the method returns, and the callback is not called.
            return;
        }

        // A plugin path "dir" and a name "a.svga" give "dir/a.svga".
        path = path + "/"+url;
        MLog.i("svga",path);
        parseFile(path,callback);
    }

    public final void downloadAndParse(final String url,final ParseCallback callback, final int count){
        String filePath = cachePathFor(url);
        // Without a cache directory there is nowhere to store the download, so onError is called
        // directly.
        if(TextUtils.isEmpty(filePath)){
            if(callback!=null) {
                callback.onError();
            }
        }else {
            // A cache hit skips the network, and the existing file is parsed as is.
            if (FileUtil.isExist(filePath,false)) {
                parseFile(filePath,callback);
            }else{
                final String cachePath = filePath;
                HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, filePath,false, null){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        parseFile(cachePath,callback);
                    }

                    @Override
                    public void onFailure(int statusCode, byte[] responseBody) {
                        super.onFailure(statusCode, responseBody);
                        // Each failure deletes the file at the cache path and tries again with
                        // count increased by one.
                        deleteAndRetry(url,callback,count);
                    }
                });
            }
        }
    }

    public final void deleteAndRetry(final String url,final ParseCallback callback, int count){
        String filePath = cachePathFor(url);
        // The first attempt has count 0. Failures at 0, 1 and 2 retry with 1, 2 and 3, and a
        // failure at 3 reports the error, so the download is tried four times in all.
        if(count<3){
            FileUtil.deleteFile(filePath);
            downloadAndParse(url,callback,count+1);
        }else{
            // The final error is delivered through the AppExecutors executor rather than inline.
            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if(callback!=null){
                        callback.onError();
                    }
                }
            });
        }
    }

    public final void parseFile(String localPath,final ParseCallback callback){
        // A missing file reports onError before any stream is opened.
        if(!FileUtil.isFileExists(localPath)){
            if(callback!=null){
                callback.onError();
            }
            return;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(localPath));
            svgaParser.decodeFromInputStream(fileInputStream, localPath, new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if(callback!=null){
                        callback.onSuccess2(videoItem);
                    }
                }

                @Override
                public void onError() {
                    if(callback!=null){
                        callback.onError();
                    }
                }
            }, true);
        } catch (FileNotFoundException e) {
            // Here and for OutOfMemoryError the problem is only logged, and the callback is not
            // called.
            e.printStackTrace();
        }catch (OutOfMemoryError error){
            Log.e("milo",error.getMessage());
        }
    }

    public final String cachePathFor(String url){
        String path = FileUtil.getCachePath();
        if(TextUtils.isEmpty(path)){
            return null;
        }
        // Hashing the url gives each url one stable file name, so repeated loads hit the same
        // cache file.
        path = path+"/"+ Util.md5(url);
        return new File(path).getAbsolutePath();
    }

    public interface ParseCallback{
        void onSuccess2(SVGAVideoEntity videoItem);
        void onError();
    }
}
