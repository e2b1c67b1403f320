/*
 * Shows a full-screen front-camera preview, takes a cropped photo when asked, and passes the
 * photo's file path back to the calling screen. onCreateContent sets up the CameraView and asks
 * for camera permission. The camera starts once permission is granted; onPause and onDestroy stop
 * it, and onResume restarts it. The take button calls captureImage, and the JPEG bytes arrive in
 * the listener, which writes them to a cache file on a pool thread. The file's absolute path is
 * stored as temp data under "living_photo" before setResult is called on the activity, and
 * PeopleAuthWidget reads it back under that key.
 */
package com.dordabex.livingcamera;

import android.content.Context;
import android.graphics.YuvImage;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.thread.ThreadPoolManager;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;
import com.module.realnameauth.R;
import com.wonderkiln.camerakit.CameraListener;
import com.wonderkiln.camerakit.CameraView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 拍照界面
 */

public class LivingCameraWidget extends BaseWidget implements WidgetView {

    /**
     * Only getPresenter assigns this field, yet savePicture reads it directly from a worker
     * thread.
     */
    protected WidgetPresenter presenter;
    private CameraView cameraView;

    /**
     * Camera callbacks: only the byte-array picture callback leads to further work, while the
     * others log or just call the base listener.
     */
    private CameraListener cameraListener = new CameraListener() {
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
        public void onPictureTaken(byte[] data) {
            super.onPictureTaken(data);
            MLog.e("cameraView", "onPictureTaken");
            // Hands the bytes to savePicture, which does the file write on an executor thread
            // instead of inside this callback.
            savePicture(data);
        }

        @Override
        public void onPictureTaken(YuvImage yuv) {
            super.onPictureTaken(yuv);
        }
    };
    /**
     * 权限回调
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode) {//允许权限
            // The preview waits for the grant before starting; the isStarted check in onResume
            // keeps a later resume from starting it a second time.
            cameraView.start();
            MLog.e("cody", "cameraview onPermissionsGranted");

        }

        @Override
        public void onPermissionsDenied(int requestCode,
                                        List<PermissionInfo> permissions) {//禁止权限
        }

        @Override
        public void onForceDenied(int requestCode) {//强制禁止权限
            // A permanent refusal closes the screen, while an ordinary denial leaves it open with
            // no running preview.
            finish();
        }
    };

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
    protected void onCreateContent() {
        loadLayout(R.layout.widget_living_camera);
        StatusBarHelper.fullScreen(mActivity);
        cameraView = (CameraView) findViewById(R.id.cameraview);
        cameraView.setFacing(1);//摄像头方向,设置成前置
        cameraView.setCropOutput(true);
        cameraView.setCameraListener(cameraListener);
        //申请权限
        PermissionManager.getInstance().requestCameraPermission(permissionCallback, true);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_take_camera) {//拍照
                // A capture failure is only logged and the screen stays open, so the user can
                // press the button again.
                try {
                    takePicture();
                } catch (Exception e) {
                    MLog.e("", " take_camera Exception " + e.toString());
                }
            } else if (v.getId() == R.id.tv_cancel) {//取消
                finish();
            }
        }
    };

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_take_camera, clickListener);
        setViewOnClick(R.id.tv_cancel, clickListener);
    }

    @Override
    public void onPause() {
        // cameraView is assigned only in onCreateContent, so these null checks cover lifecycle
        // calls that arrive before the view has been looked up.
        if (cameraView != null) {
            cameraView.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraView != null) {
            if (!cameraView.isStarted()) {
                MLog.e("cody", "cameraview onresume");
                cameraView.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (cameraView != null) {
            cameraView.stop();
        }
        super.onDestroy();
    }

    /**
     * 拍照
     */
    private void takePicture() {
        cameraView.captureImage();
    }

    /**
     * 保存图片
     */
    private void savePicture(final byte[] data) {

        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BufferedOutputStream bos = null;
                try {
                    // The millisecond timestamp gives each capture its own file name, so earlier
                    // photos in the cache path are not overwritten.
                    String img = "living" + System.currentTimeMillis() + ".jpg";
                    File file = new File(FileUtil.getCachePath(), img);
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    bos.write(data);
                    bos.flush();
                    // The path is published only after the bytes are written and flushed;
                    // PeopleAuthWidget.onActivityResult reads it back with the same "living_photo"
                    // key.
                    presenter.getAppController().putTempData("living_photo", file.getAbsolutePath());
                    // Any exception above skips both the temp data and setResult, so the caller
                    // gets no new photo path.
                    getActivity().setResult();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // bos stays null if opening the FileOutputStream failed, so close is attempted
                    // only on a stream that was opened.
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
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new WidgetPresenter(this);
        }
        return presenter;
    }
}
