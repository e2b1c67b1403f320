/*
 * Routes incoming messages to VideoEngine methods by their what code, unpacking arguments from obj
 * (views, setups, sources, sinks, flags, a three-int array) and arg1 (a uid). Each code is the
 * same number the matching engine method passes to intercept, so the handler and the engine share
 * one code table; codes it does not know are ignored. The base handler sees every message before
 * this dispatch.
 */
package app.rtc;

import android.os.Message;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

import ql.BaseHandler;

public class EngineHandler extends BaseHandler {
    public VideoEngine engine;

    public EngineHandler(VideoEngine e) {
        super(e);
        this.engine = e;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Messages that arrive with no engine are dropped after the base handling.
        if (engine == null) return;

        switch (msg.what) {
            case 12288:
                engine.switchCamera();
                break;
            case 12289:
                int[] data = (int[]) msg.obj;
                // The beauty payload must be an int array of exactly three values (lightening,
                // smoothness, redness); any other shape is ignored.
                if (data != null && data.length == 3) engine.setBeautyEffect(data[0], data[1], data[2]);
                break;
            case 12297:
                engine.applyEncoderConfig();
                break;
            case 12290:
                engine.muteLocalVideo((Boolean) msg.obj);
                break;
            case 12293:
                engine.startPreview();
                break;
            case 12294:
                engine.stopPreview((Boolean) msg.obj);
                break;
            case 12291:
                engine.setupLocalView((SurfaceView) msg.obj, msg.arg1);
                break;
            case 12292:
                engine.setupRemoteView((SurfaceView) msg.obj, msg.arg1);
                break;
            case 12295:
                engine.startLocalVideo((VideoSetup) msg.obj);
                break;
            case 12296:
                engine.applyRemoteSetup((VideoSetup) msg.obj);
                break;
            case 12304:
                engine.setVideoSource((IVideoSource) msg.obj, msg.arg1);
                break;
            case 12305:
                engine.setLocalRenderer((IVideoSink) msg.obj, msg.arg1);
                break;
            case 12306:
                engine.applyFullSetup((VideoSetup) msg.obj);
                break;
            case 12308:
                engine.sendStats();
                break;
            default:
                break;
        }
    }
}
