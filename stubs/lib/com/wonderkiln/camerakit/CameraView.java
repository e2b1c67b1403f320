// Stand-in for CameraKit (com.wonderkiln:camerakit): not served by any registry; no camera: captureImage hands the
// listener the picture a test gave (picture), nothing when none.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public boolean started = false;
    public CameraListener listener;
    /** The JPEG the next captureImage hands back (set by a test, standing in for what the lens sees). */
    public static byte[] picture;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFacing(int facing) {
    }

    public void setCropOutput(boolean cropOutput) {
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        if (listener != null) listener.onCameraOpened();
    }

    public void stop() {
        if (started && listener != null) listener.onCameraClosed();
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void captureImage() {
        if (started && listener != null && picture != null) listener.onPictureTaken(picture);
    }
}
