// Stand-in for SVGAPlayer-Android (com.github.yyued): not served by any registry; playback callbacks only.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
