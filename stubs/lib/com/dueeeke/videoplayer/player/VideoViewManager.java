// Stand-in for DKPlayer (com.github.dueeeke.dkplayer): not served by any registry; keeps video views by tag.
package com.dueeeke.videoplayer.player;

import java.util.LinkedHashMap;

public class VideoViewManager {
    public static VideoViewManager sInstance;
    public LinkedHashMap<String, VideoView> videoViews = new LinkedHashMap<>();
    public boolean playOnMobileNetwork;

    public static VideoViewManager instance() {
        if (sInstance == null) {
            synchronized (VideoViewManager.class) {
                if (sInstance == null) sInstance = new VideoViewManager();
            }
        }
        return sInstance;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        this.playOnMobileNetwork = playOnMobileNetwork;
    }

    public boolean playOnMobileNetwork() {
        return playOnMobileNetwork;
    }

    public void add(VideoView videoView, String tag) {
        videoViews.put(tag, videoView);
    }

    public VideoView get(String tag) {
        return videoViews.get(tag);
    }

    public void remove(String tag) {
        videoViews.remove(tag);
    }

    public void releaseByTag(String tag) {
        VideoView videoView = videoViews.remove(tag);
        if (videoView != null) videoView.release();
    }
}
