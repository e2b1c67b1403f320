/*
 * Runs the face-photo step of real-person verification. Tapping the auth button requests
 * permissions. When camera permission is granted, it either opens a living camera through the
 * presenter's data store (if imagePath is empty) or uploads the stored photo. onActivityResult
 * takes the captured path from the user model's temp data, previews it and changes the button
 * text, while the close icon undoes all of that. imagePath is the shared state that decides
 * between capturing and uploading. The presenter refreshes on every resume, and onAuthResult ends
 * the widget.
 */
package com.cyretor.peopleauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.util.ImageUtil;
import com.cyretor.realnameauth.R;

import java.util.List;

import peopleauth.PeopleAuthPresenter;
import peopleauth.PeopleAuthView;

import app.presenter2.BaseRequestPresenter;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;

import com.app.permission.PermissionChecker;

/**
 * 真人认证页面widget
 */
public class PeopleAuthWidget extends BaseWidget implements PeopleAuthView {

    /**
     * Only getPresenter assigns this; openCamera, onActivityResult and onResume dereference it, so
     * it must be set before they run.
     */
    public PeopleAuthPresenter presenter;
    public ImageView closeButton;
    public AnsenTextView authButton;
    /**
     * Path of the captured photo. Null or empty means no photo yet, so the next button tap
     * captures instead of uploading.
     */
    public String imagePath;
    public ImageView correctImage;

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
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(authButton, clickListener);
        setViewOnClick(R.id.iv_close, clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Reuses an existing presenter, so repeated calls return the same instance.
        presenter = null == presenter ? new PeopleAuthPresenter(this) : presenter;
        return presenter;
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_people_face_auth) {
                openCamera();

            } else if (id == R.id.iv_close) {
                // Resets the preview to the placeholder, hides the close icon, restores the
                // original button text and clears imagePath, so the next tap opens the camera
                // again.
                correctImage.setImageResource(R.mipmap.icon_people_correct);
                closeButton.setVisibility(GONE);
                authButton.setText(getString(R.string.click_people_face_auth));
                imagePath = "";

            }

        }
    };


    public void openCamera() {
        PermissionManager.getInstance().requestPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                PermissionChecker checker = new PermissionChecker();
                // The camera permission is checked explicitly here rather than trusting the
                // callback alone, before either capturing or uploading.
                if (checker.checkPermission(getContext(), "android.permission.CAMERA")) {
                    if (TextUtils.isEmpty(imagePath)) {
                        presenter.getDataStore().openLivingCamera();
                    } else {
                        presenter.uploadImage(imagePath);
                    }
                } else {
                    showToast("请在权限管理中开启相机权限！");
                }
            }

            @Override
            public void onForceDenied(int requestCode) {
                // A forced denial closes the whole widget.
                finish();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {
            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // If nothing is stored under living_photo, the method returns before touching any
            // view, leaving imagePath empty.
            imagePath = (String) presenter.getUserModel().getTempData("living_photo", true);
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            // Showing the photo and the close icon and switching the text makes the next tap
            // upload this path instead of capturing.
            correctImage.setImageBitmap(ImageUtil.getRightBitmap(imagePath));
            closeButton.setVisibility(VISIBLE);
            authButton.setText(getString(R.string.click_immediately_auth));
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_people_auth);

        authButton = (AnsenTextView) findViewById(R.id.tv_people_face_auth);
        correctImage = (ImageView) findViewById(R.id.iv_people_correct);
        closeButton = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshData();
    }

    @Override
    public void onAuthResult(RealPersonAuth info) {
        // A status other than 1 first opens a result screen with the info. In every case the
        // widget finishes 200 ms later, on the current thread's looper.
        if(info.getAuth_status() != 1){
            presenter.getDataStore().openRealResult(info);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }
}
