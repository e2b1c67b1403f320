/*
 * Video speed-dating screen that shows an SVGA animation, title tips, a background image and
 * scrolling text, all filled from data loaded by a VideoSpeedPresenter. onCreateContent and
 * onAfterCreate read the current user through presenter.getUser2(), so getPresenter must have
 * created the presenter first. onAfterCreate starts loadData, and showSpeedDating fills the views
 * from the presenter's SpeedDating. The top-left button opens an exit dialog, the wait button
 * moves the session to the background, and the top-right button opens video history.
 */
package com.cyretor.speeddating.videodating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.dialog.SpeedDatingDialog;
import com.app.model.protocol.bean.SpeedDating;
import com.app.svga.SVGAImageView;
import com.bimoliao.speeddating.R;
import com.cyretor.speeddating.VerticalScrollTextView;
import com.bravatro.cyretor.view.LoadingTextView;

import videospeed.VideoSpeedPresenter;
import videospeed.VideoSpeedView;

import org.greenrobot.eventbus.EventBus;

import app.calldialog.CallDialogController;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

public class VideoSpeedWidget extends BaseWidget implements VideoSpeedView {

    public ImagePresenter imageLoader;
    public VideoSpeedPresenter presenter;

    public SVGAImageView speedAnimView;
    public LoadingTextView titleTip;
    public ImageView speedBg;
    public VerticalScrollTextView someoneCalling;
    public View topLeftView;

    public VideoSpeedWidget(Context context) {
        super(context);
    }

    public VideoSpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSpeedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_video_speed);
        imageLoader = new ImagePresenter(-1);
        speedAnimView = findViewById(R.id.svga_speed_dating);
        titleTip = findViewById(R.id.tv_title_tip);
        speedBg = findViewById(R.id.iv_speed_bg);
        someoneCalling = findViewById(R.id.tv_someone_calling);
        // A sex value of 1 loads one animation file; any other value loads the alternate.
        if (presenter.getUser2().getSex() == 1) {
            speedAnimView.load("speed_dating_video.svga");
        } else {
            speedAnimView.load("speed_dating_video_nv.svga");
        }
        setImageResource(R.id.iv_top_left, R.mipmap.icon_title_back);
        topLeftView = findViewById(R.id.view_top_left);
        setText(R.id.txt_top_center, "视频速配");
        setImageResource(R.id.iv_top_right, R.mipmap.icon_history);
    }

    @Override
    public void addViewAction() {
        topLeftView.setOnClickListener(clickListener);
        setViewOnClick(R.id.tv_backend, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadData();
        // The wait button is shown only when sex is 0.
        setVisibility(R.id.tv_backend, presenter.getUser2().getSex() == 0 ? VISIBLE : GONE);
        imageLoader.loadImage(presenter.getUser2().getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
    }

    @Override
    public void showSpeedDating() {
        // Leaves the views untouched when no data has been loaded yet.
        SpeedDating speedDating = presenter.getSpeedDating();
        if (speedDating == null) {
            return;
        }
        // titleTip is the tv_title_tip view, so the title set a few steps below replaces this
        // subtitle text.
        titleTip.setText(speedDating.getSub_title());
        titleTip.startLoading();
        imageLoader.loadImageWithSize(speedDating.getBg_url(), speedBg, R.mipmap.icon_video_speed_big);
        setText(R.id.tv_title_tip, speedDating.getTitle());
        setVisibility(R.id.tv_title_tip, true);
        titleTip.startLoading();
        // Hands the content list to the vertical scroller and starts it.
        someoneCalling.setTextList(speedDating.getContents());
        someoneCalling.startScroll();
        setText(R.id.tv_backend, speedDating.getBackend_wait_tip());
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VideoSpeedPresenter(this);
        }
        return presenter;
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.view_top_left) {
                showExitDialog();
            } else if (id == R.id.tv_backend) {// 放入后台等待
                // If the call controller reports busy, nothing else happens here.
                if (CallDialogController.getInstance().checkBusyWithTip()) {
                    return;
                }
                // Exits with "wait", posts the event and then closes this screen, in that order.
                presenter.exitSpeed("wait");
                EventBus.getDefault().post(35);
                finish();
            } else if (id == R.id.view_top_right) {
                presenter.openHistory("video");
            }
        }
    };

    public void showExitDialog() {
        // The event is posted before the dialog is built, whichever button the user later picks.
        EventBus.getDefault().post(36);
        SpeedDatingDialog dialog = new SpeedDatingDialog(getContext());
        // For sex 0 the confirm text and message are replaced; otherwise the dialog keeps its own
        // defaults.
        if (presenter.getUser2().getSex() == 0) {// 女
            dialog.setConfirmText("继续赚钱");
            dialog.setMessage("确定放弃视频速配聊天赚钱吗?");
        }
        dialog.setCallback(new SpeedDatingDialog.Callback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                presenter.exitSpeed("close");
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRefreshView() {

    }

    @Override
    public void onBack() {
        // Back finishes directly, without the exit dialog or a call to exitSpeed.
        finish();
    }
}
