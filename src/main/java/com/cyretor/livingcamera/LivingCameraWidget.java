/*
 * Takes a photo with a full-screen camera view and saves it to the cache directory.
 * onCreateContent sets up the camera and its listener, then asks for permission; the camera starts
 * in the grant callback. onResume restarts the camera if it is stopped, and onPause and onDestroy
 * stop it. The take button calls captureImage, and onPictureTaken(byte[]) passes the bytes to
 * savePhotoToCache. That method writes a timestamped jpg on a background thread and records its
 * path in the presenter's storage under "living_photo". It then calls setResult on the activity.
 * Cancel or a forced permission denial finishes the widget.
 */
package com.cyretor.livingcamera;

import android.content.Context;
import android.graphics.YuvImage;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;
import com.cyretor.realnameauth.R;
import com.wonderkiln.camerakit.CameraView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import executor.AppExecutors;

import com.app.listener.ViewClickListener;

import livingcamera.LivingCameraPresenter;
import livingcamera.LivingCameraView;

import app.presenter2.BaseRequestPresenter;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;

import com.wonderkiln.camerakit.CameraListener;

public class LivingCameraWidget extends BaseWidget implements LivingCameraView {

    public LivingCameraPresenter presenter;
    public CameraView cameraView;

    public LivingCameraWidget(Context context) {
        super(context);
    }

    public LivingCameraWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingCameraWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // Both buttons share one listener, which branches on the view id.
        setViewOnClick(R.id.tv_take_camera, clickListener);
        setViewOnClick(R.id.tv_cancel, clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created lazily; savePhotoToCache also reads this field to reach storage.
        if (presenter == null) {
            presenter = new LivingCameraPresenter(this);
        }

        return presenter;
    }

    public CameraListener cameraListener = new CameraListener() {

        @Override
        public void onCameraOpened() {
            super.onCameraOpened();
            MLog.e("cameraView", "onCameraOpened");
        }

        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
            MLog.e("cameraView", "onCameraClosed");
        }

        @Override
        public void onPictureTaken(YuvImage image) {
            super.onPictureTaken(image);
        }

        @Override
        public void onPictureTaken(byte[] photo) {
            super.onPictureTaken(photo);
            MLog.e("cameraView", "onPictureTaken");
            // The write is handed to a background executor, so the file I/O runs off this
            // callback's thread.
            savePhotoToCache(photo);
        }
    };

    public PermissionCallback permissionListener = new PermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode) {
            cameraView.start();
            MLog.e("cody", "cameraview onPermissionsGranted");
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<PermissionInfo> infos) {
        }

        @Override
        public void onForceDenied(int requestCode) {
            finish();
        }
    };

    // 保存到缓存目录
    public final void savePhotoToCache(final byte[] photo) {
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BufferedOutputStream bos = null;
                try {
                    String cachePath = FileUtil.getCachePath();
                    // The name is "living" plus the current milliseconds; for example, 12345 gives
                    // living12345.jpg.
                    File cachePhoto = new File(cachePath, "living"  + System.currentTimeMillis() + ".jpg");
                    bos = new BufferedOutputStream(new FileOutputStream(cachePhoto));
                    bos.write(photo);
                    bos.flush();
                    // Reached only after the write and flush succeed. Any exception skips both the
                    // stored path and setResult, and is only printed.
                    presenter.getStorage().putString("living_photo", cachePhoto.getAbsolutePath());
                    mActivity.setResult();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // bos stays null if the file could not be opened, so close is only tried on a
                    // stream that was created.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_living_camera);
        StatusBarHelper.fullScreen(mActivity);
        cameraView = findViewById(R.id.cameraview);

        cameraView.setFacing(1);
        cameraView.setCropOutput(true);

        // The listener is set before the permission request, so any capture made after the camera
        // starts reaches savePhotoToCache.
        cameraView.setCameraListener(cameraListener);

        // The camera is not started here but in onPermissionsGranted.
        PermissionManager.getInstance().requestPermission(permissionListener, true);
    }

    @Override
    public void onDestroy() {
        // The null check covers a call before onCreateContent has set cameraView.
        if (cameraView != null) {
            cameraView.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (cameraView != null) {
            cameraView.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isStarted check avoids a second start when the permission grant has already started
        // the camera.
        if (cameraView != null && !cameraView.isStarted()) {
            MLog.e("cody", "cameraview onresume");
            cameraView.start();
        }

    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_take_camera) {
                try {
                    capturePhoto();
                } catch (Exception e) {
                    MLog.e("snn", " take_camera Exception " + e.toString());
                }
            } else if (v.getId() == R.id.tv_cancel) {
                finish();
            }
        }
    };

    public final void capturePhoto() {
        cameraView.captureImage();
    }
}
