// Stand-in for CameraKit (com.wonderkiln:camerakit): not served by any registry; callbacks of CameraView.
package com.wonderkiln.camerakit;

import android.graphics.YuvImage;

public abstract class CameraListener {
    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onPictureTaken(YuvImage yuv) {
    }
}
