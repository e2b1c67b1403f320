/*
 * Wraps an Agora RtcEngine for a live-broadcast video session: role and encoder setup, local and
 * remote views, preview, mute, beauty and camera control. Most public operations first call
 * intercept with a numeric code and stop when it returns false; those codes match the cases
 * EngineHandler dispatches back to the same methods. Two flags gate the work: released, set after
 * release and cleared when a non-null listener is set, and previewing, which keeps startPreview
 * from restarting a running preview. The setup methods combine the single calls in a fixed order
 * under the object lock.
 */
package app.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.app.util.MLog;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import ql.BaseEngine;
import ql.BaseHandler;
import ql.ChannelInfo;
import ql.RtcListener;

public class VideoEngine extends BaseEngine {
    /**
     * Set once startPreview has asked the engine to preview, whatever its return code; only
     * stopPreview clears it.
     */
    public boolean previewing = false;
    /**
     * Set last in release and reset by setListener with a non-null listener; most engine calls
     * check it and do nothing while it is true.
     */
    public boolean released = false;

    public VideoEngine(Context context, String channel, int uid, int dualUid, RtcListener listener) {
        super(context, channel, uid, listener);
    }

    @Override
    public void enableBroadcast() {
        applyRole(Constants.CLIENT_ROLE_BROADCASTER);
    }

    /**
     * Encoder config is applied before the role is set. Audience mutes and disables both local
     * audio and video, and any other role just enables video; playback volume 100 and speakerphone
     * routing then apply to every role.
     */
    public void applyRole(int role) {
        applyEncoderConfig();

        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(role);

        MLog.d("setClientRole ", "role=" + role + "; Constants.CLIENT_ROLE_BROADCASTER="+Constants.CLIENT_ROLE_BROADCASTER);

        //在AutoFocus模式中开启AutoFocusFaceModeEnabled
        boolean facemode_supported = rtcEngine.isCameraAutoFocusFaceModeSupported();
        rtcEngine.setCameraAutoFocusFaceModeEnabled(facemode_supported);
        // Front camera, with the performance output preference.
        CameraCapturerConfiguration conf = new CameraCapturerConfiguration(
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE
                , CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);

        rtcEngine.setCameraCapturerConfiguration(conf);

        MLog.r(""+role);
        if (role == Constants.CLIENT_ROLE_AUDIENCE) {
            rtcEngine.muteLocalVideoStream(true);
            rtcEngine.muteLocalAudioStream(true);
            rtcEngine.enableLocalVideo(false);
            rtcEngine.enableLocalAudio(false);
        } else {
            rtcEngine.enableVideo();
        }

        rtcEngine.adjustPlaybackSignalVolume(100);
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
    }

    /**
     * Role value 1 gets 640x360 and any other value 320x180, both with adaptive orientation and
     * bitrate argument 0; the frame rate field is then overwritten, so the first profile sends 18
     * fps, not the 24 passed to the constructor.
     */
    public void applyEncoderConfig() {
        if (!intercept(12297, -1, null)) return;
        // Taken under the same lock release uses, so no config is applied once released has been
        // set.
        synchronized (this) {
            if (released) return;

            VideoEncoderConfiguration configuration;

            if (clientRole == 1) {
                configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
                configuration.frameRate = 18;
            } else {
                configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_320x180, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
                configuration.frameRate = 15;
            }

            rtcEngine.setVideoEncoderConfiguration(configuration);
        }
    }

    @Override
    public BaseHandler createHandler() {
        return new EngineHandler(this);
    }

    @Override
    public void muteRemoteVideo(int uid, boolean mute) {
        if (!intercept(8228, uid, mute)) return;

        ensureEngine();
        if (rtcEngine != null) rtcEngine.muteRemoteVideoStream(uid, mute);
    }
    //设置本地视频流是否发送
    @Override
    public void setLocalStreamType(String share_type,boolean isMute){
        MLog.i("trace",share_type+"");
        if (rtcEngine == null) {
            return;
        }
        if (TextUtils.equals(share_type,"audio")) {
            MLog.i("trace","开启本地视频流");
            rtcEngine.enableLocalVideo(false);// 关闭视频模块
            rtcEngine.muteLocalVideoStream(true);// 停止发送本地视频
        } else {
            MLog.i("trace","发布本地视频流");
            rtcEngine.enableLocalVideo(true);// 开启视频模块
            rtcEngine.muteLocalVideoStream(isMute);// 设置是否发送本地视频
        }
    }
    @Override
    public synchronized void setConnection(ChannelInfo http) {
        if (!intercept(8208, -1, http)) return;
        super.setConnection(http);
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        if (!intercept(12290, -1, mute)) return;
        ensureEngine();
        if (rtcEngine != null && !released) rtcEngine.muteLocalVideoStream(mute);
    }

    public void startPreview() {
        if (!intercept(12293, -1, null)) return;

        ensureEngine();

        if (rtcEngine != null && !released) {
            // Repeated calls are no-ops until stopPreview clears the flag.
            if (previewing) {
                MLog.r("startPreview: already preview");
                return;
            }

            // Stops any preview already running in the engine so the start below begins from a
            // stopped state.
            rtcEngine.stopPreview();

            MLog.r("startPreview");
            MLog.r("startPreview:" + rtcEngine.startPreview());
            previewing = true;
        }
    }

    /**
     * Notifies event 34 with the manual flag whether or not an engine exists, so the listener
     * hears of every stop that gets past intercept.
     */
    public synchronized void stopPreview(boolean manual) {
        if (!intercept(12294, -1, manual)) return;

        if (rtcEngine == null) {
            listener.notifyEvent(34, -1, null, manual);
            return;
        }

        int ret = rtcEngine.stopPreview();
        previewing = false;

        MLog.i("stopPreview:" + ret + " thread:" +manual);

        listener.notifyEvent(34, -1, null, manual);
    }

    @Override
    public void leave() {
        if (!intercept(4112, -1, null)) return;

        // Preview is stopped, marked manual, before the base class leaves.
        stopPreview(true);

        super.leave();
    }

    @Override
    public void release() {
        synchronized (this) {
            if (!intercept(8209, -1, null)) return;

            synchronized (this) {
                // Order: base release, then stopPreview (which notifies event 34 even with no
                // engine), then the released flag.
                super.release();
                stopPreview(true);
                released = true;
            }
        }
    }

    public void setLocalRenderer(IVideoSink sink, int uid) {
        if (!intercept(12305, uid, sink)) return;

        ensureEngine();
        if (rtcEngine != null && !released) rtcEngine.setLocalVideoRenderer(sink);
    }

    public void setVideoSource(IVideoSource source, int uid) {
        if (!intercept(12304, uid, source)) return;

        ensureEngine();
        if (rtcEngine != null && !released) rtcEngine.setVideoSource(source);
    }

    public void setupLocalView(SurfaceView view, int uid) {
        if (!intercept(12291, uid, view)) return;

        ensureEngine();
        // A null view is skipped; hidden render mode fills the view, cropping what overflows.
        if (rtcEngine != null && !released && view != null) {
            rtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    public void setupRemoteView(SurfaceView view, int uid) {
        if (!intercept(12292, uid, view)) return;

        ensureEngine();
        if (rtcEngine != null && !released) rtcEngine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    public SurfaceView createRenderView() {
        return RtcEngine.CreateRendererView(context);
    }

    @Override
    public int getBitrateLimit() {
        // Role value 0 reports -1 and every other role 1200.
        if (clientRole == 0) {
            return -1;
        } else {
            return 1200;
        }
    }

    public void sendStats() {
        if (!intercept(12308, -1, null)) return;
        // Sends event 33 with the text "3" to the listener.
        listener.sendEvent(33, -1, String.valueOf(3));
    }

    public void setBeautyEffect(int light, int skin, int red) {
        // The three levels are packed as an int array, the shape EngineHandler checks for this
        // code.
        if (!intercept(12289, -1, new int[] {light, skin, red})) return;

        ensureEngine();
        if (rtcEngine == null) return;

        synchronized (this) {
            if (released) return;

            BeautyOptions options = new BeautyOptions();

            // Levels are percentages: the float cast turns 50 into 0.5, where integer division
            // would give 0.
            options.lighteningLevel = (float) light / 100;
            options.smoothnessLevel = (float) skin / 100;
            options.rednessLevel = (float) red / 100;
            options.lighteningContrastLevel = 1;

            rtcEngine.setBeautyEffectOptions(true, options);

        }
    }

    // 启动本地视频
    public void startLocalVideo(VideoSetup model) {
        // View, mute state and preview are applied in that order, and each inner call goes through
        // its own intercept check.
        if (!intercept(12295, -1, model)) return;

        ensureEngine();
        if (rtcEngine == null) return;

        synchronized (this) {
            if (released) return;

            setupLocalView(model.localView, model.uid);

            muteLocalVideo(model.localMuted);

            startPreview();
        }
    }

    public void applyRemoteSetup(VideoSetup model) {
        if (!intercept(12296, -1, model)) return;

        ensureEngine();
        if (rtcEngine == null) return;

        synchronized (this) {
            if (released) return;

            setupLocalView(model.localView, model.uid);

            // Only mutes: a false localMuted leaves the current mute state unchanged, unlike
            // startLocalVideo and applyFullSetup.
            if (model.localMuted) muteLocalVideo(true);

            setupRemoteView(model.remoteView, model.remoteUid);

            startPreview();
            // Event 24 reports the session id as text once the preview start has been requested.
            listener.sendEvent(24, -1, String.valueOf(model.sessionId));
        }
    }

    public void applyFullSetup(VideoSetup model) {
        if (!intercept(12306, -1, model)) return;

        ensureEngine();
        if (rtcEngine == null) return;

        synchronized (this) {
            if (released) return;

            // The custom source and sink are set before the view and preview.
            setVideoSource(model.videoSource, model.uid);
            setLocalRenderer(model.videoSink, model.uid);

            setupLocalView(model.localView, model.uid);

            muteLocalVideo(model.localMuted);

            // The remote view is optional here; without it only local video is set up.
            if (model.remoteView != null) setupRemoteView(model.remoteView, model.remoteUid);

            startPreview();
            listener.sendEvent(24, -1, String.valueOf(model.sessionId));
        }
    }

    @Override
    public void setListener(RtcListener notify) {
        super.setListener(notify);
        // A new non-null listener reopens the engine after release; null leaves released as it is.
        if (notify != null) released = false;
    }

    public void switchCamera() {
        if (!intercept(12288, -1, null)) return;

        ensureEngine();
        if (rtcEngine == null) return;

        synchronized (this) {
            if (released) return;

            rtcEngine.switchCamera();
        }
    }
}
