/*
 * Lets the user adjust beauty settings over a live local camera preview driven by the Agora video
 * manager. After setup, addViewAction asks for permissions after a 300 ms delay. Once camera and
 * audio are confirmed, startBeauty registers this activity as the Agora event listener, and
 * previewSelf puts the anchor's local SurfaceView into the container as the video sink. When
 * permission was granted, finish() does not close at once. It hands off to agoraStatus, which
 * closes the screen on status 34. onDestroy leaves the channel and destroys the video manager.
 */
package com.faceunity.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.activity.BaseActivity;
import com.app.j.AnchorImp;
import com.app.model.RuntimeData;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import app.presenter2.BasePresenter;
import com.app.util.StatusBarHelper;
import com.app.xagora.AgoraEventListener;
import com.app.xagoravideo.AgoraVideoManager;
import com.faceunity.R;
import com.faceunity.app.iview.IBeautyOptionsSettingView;
import com.faceunity.app.presenter.BeautyOptionsSettingPresenter;
import com.faceunity.ui.BeautyControlView;

import io.agora.rtc.mediaio.IVideoSink;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BeautyOptionsSettingActivity extends BaseActivity implements AgoraEventListener, IBeautyOptionsSettingView {
    private RelativeLayout videoViewContainer;
    private BeautyControlView beautyControlView;
    private SurfaceView localSurfaceview;
    private BeautyOptionsSettingPresenter presenter;

    /**
     * Created on the thread that builds the activity, so the delayed permission request runs on
     * that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Set only after both permissions are confirmed. finish() reads it to choose between closing
     * at once and waiting for the Agora status callback.
     */
    private boolean hasVideoPermission = false;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_beauty_options_setting);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.fullScreen(this);
        videoViewContainer = (RelativeLayout) findViewById(R.id.video_view_container);
        beautyControlView = (BeautyControlView) findViewById(R.id.beauty_control_view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnchorImp anchor = presenter.getAnchorImp();
        // If the anchor already has video on, the preview is built again. Otherwise only the
        // beauty panel is resumed.
        if(anchor != null && anchor.isVideoEnabled()) {
            startBeauty();
        } else {
            beautyControlView.onResume();
        }
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.iv_title_back).setOnClickListener(onClickListener);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPermissions();
            }
        }, 300);
    }

    public void requestPermissions() {
        PermissionManager.getInstance().request(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // The grant callback alone is not relied on. CAMERA and RECORD_AUDIO must both be
                // held, or a toast asks the user to enable them in permission settings and no
                // preview starts.
                if (EasyPermissions.hasPermissions(BeautyOptionsSettingActivity.this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
                    hasVideoPermission = true;
                    startBeauty();
                } else {
                    showToast("请在权限管理中开启相机和录音相关权限！");
                }
            }

            @Override
            public void onForceDenied(int requestCode) {
                // hasVideoPermission is still false here, so finish() closes the screen at once.
                finish();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedPermissionList) {

            }
        });
    }

    private void startBeauty() {
        // Passing this as the listener is what routes status callbacks to agoraStatus.
        AgoraVideoManager.getInstance().init(RuntimeData.getInstance().getAppConfig().agoraId, this);
        previewSelf();
    }

    private void previewSelf() {
        AnchorImp anchor = presenter.getAnchorImp();
        localSurfaceview = anchor.getLocalSurfaceView();
        // If the anchor has no local surface, the beauty view and video sink are left unset and
        // nothing is added to the container.
        if(localSurfaceview == null) {
            return;
        }
        anchor.setBeautyView(beautyControlView);
        videoViewContainer.addView(localSurfaceview);
        // The surface must also implement IVideoSink, or this cast throws.
        anchor.setVideoSink((IVideoSink) localSurfaceview, 1, false, null, -1, 0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_title_back) {
                finish();
            }
        }
    };

    @Override
    public void agoraStatus(int code, int uid, String msg) {
        // Calls super.finish() to skip the overridden finish(), which would otherwise keep
        // deferring the close.
        if(code == 34) {
            super.finish();
        }
    }

    @Override
    public void finish() {
        // Without permission no Agora session was started, so the screen closes normally.
        if(!hasVideoPermission) {
            super.finish();
            return;
        }
        // The activity actually closes when status 34 arrives in agoraStatus
        AgoraVideoManager.getInstance().removeListener(this);
        AgoraVideoManager.getInstance().enableLocalVideo(true);
    }

    @Override
    protected void onDestroy() {
        // The panel is saved before the channel is left. The video manager is destroyed only after
        // the base onDestroy has run.
        if(beautyControlView != null) {
            beautyControlView.save();
        }
        AgoraVideoManager.getInstance().leaveChannel();
        super.onDestroy();
        AgoraVideoManager.getInstance().destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity collapses the panel's bottom layout if the panel is
        // showing. The event is still passed to super.
        if(beautyControlView.isShown()) {
            beautyControlView.hideBottomLayoutAnimator();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on the first call and the same instance is returned afterwards.
        if (presenter == null) {
            presenter = new BeautyOptionsSettingPresenter(this);
        }
        return presenter;
    }
}
