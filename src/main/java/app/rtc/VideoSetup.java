/*
 * Holds one session's ids, local and remote views, video source and sink, and local mute flag for
 * VideoEngine setups.
 */
package app.rtc;

import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

public class VideoSetup {

    public int sessionId;

    public int uid;
    public IVideoSink videoSink;

    public SurfaceView localView;

    public int remoteUid;
    public SurfaceView remoteView;

    public boolean localMuted;

    public IVideoSource videoSource;
}
