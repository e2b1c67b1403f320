// Stand-in for SVGAPlayer-Android (com.github.yyued): not served by any registry; it cannot decode SVGA
// data, so a readable source completes with an empty entity (no frames) and an unreadable one reports an error.
package com.opensource.svgaplayer;

import android.content.Context;

import com.opensource.svgaplayer.utils.SVGARect;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;
    private int frameWidth;
    private int frameHeight;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void setFrameSize(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        InputStream in;
        try {
            in = context.getAssets().open(name);
        } catch (IOException | RuntimeException e) {
            if (callback != null) callback.onError();
            return;
        }
        decodeFromInputStream(in, name, callback, true);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (callback != null) callback.onComplete(new SVGAVideoEntity(new SVGARect(0, 0, frameWidth, frameHeight)));
    }
}
