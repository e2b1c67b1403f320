/*
 * Face-verification screen: the user first takes a photo with LivingCameraWidget, and the photo is
 * then submitted through the presenter. imagePath decides what the main button does once camera
 * permission is granted: when it is empty the camera screen opens, and when it is set the photo is
 * submitted. onActivityResult fills imagePath from the "living_photo" temp data and updates the
 * preview and button text, and the close icon clears it again. onAuthSuccess closes the screen
 * shortly after the presenter reports success.
 */
package com.dordabex.peopleauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.util.ImageUtil;
import com.module.realnameauth.R;

import java.util.List;

import pub.devrel.easypermissions.a.d;

/**
 * 人脸识别界面
 */
public class PeopleAuthWidget extends BaseWidget implements WidgetView {


    private WidgetPresenter presenter;
    private ImageView correctImage;
    private ImageView closeImage;
    private AnsenTextView faceAuthButton;
    /**
     * Local path of the captured photo; null or empty means no photo has been taken yet.
     */
    private String imagePath;


    public PeopleAuthWidget(Context context) {
        super(context);
    }

    public PeopleAuthWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeopleAuthWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_people_auth);
        faceAuthButton = (AnsenTextView) findViewById(R.id.tv_people_face_auth);
        correctImage = (ImageView) findViewById(R.id.iv_people_correct);
        closeImage = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * 监听
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(faceAuthButton, clickListener);
        setViewOnClick(R.id.iv_close, clickListener);
    }

    /**
     * 监听
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_people_face_auth) {
                startFaceAuth();
            } else if (v.getId() == R.id.iv_close) {//清除头像
                // Restores the placeholder and empties imagePath, so the next button tap opens the
                // camera again instead of submitting.
                correctImage.setImageResource(R.mipmap.icon_people_correct);
                closeImage.setVisibility(GONE);
                faceAuthButton.setText(getString(R.string.click_people_face_auth));
                imagePath = "";
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the return from the camera screen.
        presenter.refresh();
    }

    public void startFaceAuth() {
        PermissionManager.getInstance().requestCameraPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                //权限回调
                d easyPermissions = new d();
                // Besides the grant callback, this call on the CAMERA permission name must return
                // true before the camera or submit branch runs; otherwise a toast asks the user to
                // enable camera permission in permission management.
                if (easyPermissions.a(getContext(), "android.permission.CAMERA")) {
                    if (TextUtils.isEmpty(imagePath)) {
                        presenter.getRouter().openLivingCamera();
                    } else {
                        presenter.submitAuth(imagePath);
                    }
                } else {
                    showToast("请在权限管理中开启相机权限！");
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode,
                                            List<PermissionInfo> permissions) {
            }

            @Override
            public void onForceDenied(int requestCode) {
                // Both the camera and the submit branch depend on this permission request, so a
                // permanent refusal ends the screen.
                finish();
            }
        }, true);
    }

    /**
     * 返回结束
     */
    @Override
    public void onAuthSuccess(RealPersonAuth realPersonAuth) {

        // finish runs 200 ms after success rather than at once; new Handler() uses the calling
        // thread's Looper, so this must be called on a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is handled as a camera result, because requestCode is not checked.
        if (resultCode == Activity.RESULT_OK) {
            // Reads the path that LivingCameraWidget.savePicture stored under the same key; if
            // none was stored, the early return leaves the preview and button unchanged.
            imagePath = (String) presenter.getAppController().getTempData("living_photo", true);
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            correctImage.setImageBitmap(ImageUtil.getRightBitmap(imagePath));
            // Once a photo is shown, the close icon lets the user discard it, and the button text
            // changes to its submit wording.
            closeImage.setVisibility(VISIBLE);
            faceAuthButton.setText(getString(R.string.click_immediately_auth));

        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new WidgetPresenter(this);
        }
        return presenter;
    }
}
