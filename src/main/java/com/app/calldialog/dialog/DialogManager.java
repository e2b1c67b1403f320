package com.app.calldialog.dialog;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.calldialog.R;
import com.app.calldialog.view.VideoFunctionView;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.views.GiftView;

import app.api.ApiFactory;
import app.beauty.AgoraCallPresenter;
import app.dialog.BaseDialog;
import app.presenter2.ImagePresenter;
import app.userdata.contract.UserDialogView;
import floatwindow.FloatWindowManager;
import media.RecordDialog;

/**
 * 音视频通话框: 呼出/来电/通话中三种状态, 接听、挂断; 通话请求与心跳交给 AgoraCallPresenter
 */
public class DialogManager extends BaseDialog implements UserDialogView {
    public static AgoraCallPresenter callPresenter;
    public static AgoraCallPresenter closeTracker;

    public AppCompatActivity hostActivity;
    public AgoraDialog dialog;
    public Callback callback;
    public boolean closed = false;
    public boolean released = false;
    public boolean pendingRestore = false;
    public boolean outgoing;
    public RelativeLayout contentLayout;
    public TextView statusView;
    public View acceptView;
    public VideoFunctionView functionView;
    public GiftView giftView;

    public DialogManager(AppCompatActivity activity, AgoraDialog dialog, Callback callback) {
        super(activity, R.style.base_dialog);
        this.hostActivity = activity;
        this.dialog = dialog;
        this.callback = callback;
        this.outgoing = dialog.isICall();
        setContentView(R.layout.dialog_call);
        setCancelable(false);
        contentLayout = findViewById(R.id.rl_content);
        statusView = findViewById(R.id.tv_status);
        acceptView = findViewById(R.id.tv_accept);
        functionView = findViewById(R.id.video_function_view);
        functionView.setCallBack(functionCallback);
        if (callPresenter == null) {
            callPresenter = new AgoraCallPresenter(this);
            closeTracker = callPresenter;
        } else {
            callPresenter.setView(this);
        }
        User other = dialog.getSender() != null && dialog.getReceiver() != null ? dialog.getShowUser() : dialog.getReceiver();
        if (other != null) {
            ((TextView) findViewById(R.id.tv_nickname)).setText(other.getNickname());
            new ImagePresenter(-1).loadImage(other.getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        }
        findViewById(R.id.tv_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangup();
            }
        });
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPresenter.respondToDialog(DialogManager.this.dialog.getId(), "accept");
            }
        });
        update(dialog);
        if (dialog.isICall()) callPresenter.submitDialog(dialog);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    // 状态变化: 呼叫中/来电/已接通/结束
    public void update(AgoraDialog dialog) {
        if (!TextUtils.isEmpty(dialog.getId())) this.dialog = dialog;
        if (dialog.isClose() || dialog.isCancel() || dialog.isTimeout() || dialog.isReject()) {
            if (!TextUtils.isEmpty(dialog.getBody())) showToast(dialog.getBody());// 对方挂断/拒绝/取消
            close();
        } else if (dialog.isAccept()) {
            RecordDialog.getInstance().setInCall(true);
            callPresenter.stopSound();
            callPresenter.startHeartbeat(this.dialog.getId());
            acceptView.setVisibility(View.GONE);
            statusView.setText(R.string.call_dialog_connected);
            functionView.updateView(this.dialog);
        } else {
            acceptView.setVisibility(outgoing ? View.GONE : View.VISIBLE);
            statusView.setText(outgoing ? R.string.call_dialog_calling : R.string.call_dialog_incoming);
            SoundManager.getInstance().setAudioLevel(SoundManager.LEVEL_CALL);
            functionView.updateView(this.dialog);
        }
    }

    // 通话中的控制: 静音/免提走系统音频, 摄像头开关记为用户偏好 (下次通话按它开关摄像头), 缩小为悬浮窗
    public VideoFunctionView.VideoFunctionCallback functionCallback = new VideoFunctionView.VideoFunctionCallback() {
        @Override
        public void onNarrow() {
            narrow();
        }

        @Override
        public void onSwitchCamera() {
            // 切换前后摄像头由声网引擎完成 (引擎未接入构建)
        }

        @Override
        public void onMuteVideo() {
            dialog.setMuteVideo(!dialog.isMuteVideo());
            SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", !dialog.isMuteVideo());
            functionView.updateView(dialog);
        }

        @Override
        public void onMuteAudio() {
            dialog.setMuteAudio(!dialog.isMuteAudio());
            audioManager().setMicrophoneMute(dialog.isMuteAudio());
            functionView.updateView(dialog);
        }

        @Override
        public void onGiftSend() {
            showGiftPanel();
        }

        @Override
        public void onSpeaker() {
            dialog.setSpeakerOpen(!dialog.isSpeakerOpen());
            audioManager().setSpeakerphoneOn(dialog.isSpeakerOpen());
            functionView.updateView(dialog);
        }

        @Override
        public void onHangUp() {
            hangup();
        }
    };

    // 通话中送礼: 礼物面板送给对方, 送出后面板收起、连击动画; 余额不足弹充值
    public void showGiftPanel() {
        User other = dialog.getShowUser();
        if (giftView == null) {
            giftView = findViewById(R.id.giftview);
            giftView.init(hostActivity, other.getId(), "dialog", false);
            giftView.setCallback(new GiftView.GiftCallback() {
                @Override
                public void onRecharge(Recharge recharge) {
                    ApiFactory.getInstance().showRecharge(recharge);
                }

                @Override
                public void onGiftReceived(Gift gift) {
                    giftView.setVisibility(View.GONE);
                    functionView.showGift(gift, other.getId());
                }
            });
            giftView.updateUserInfo(other.getId(), 0, other);
        }
        giftView.loadGifts();
        giftView.show();
    }

    public AudioManager audioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    // 缩小: 收起通话框, 当前页面上留一个悬浮条, 点它回到通话框
    public void narrow() {
        dismissDialogs();
        TextView window = new TextView(hostActivity);
        window.setText(R.string.call_minimized);
        window.setTextColor(Color.WHITE);
        window.setBackgroundColor(0xCC2B2B3A);
        window.setPadding(24, 24, 24, 24);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowManager.remove("floatwindow_call_dialog_tag");
                restore();
            }
        });
        FrameLayout root = hostActivity.findViewById(android.R.id.content);
        root.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        FloatWindowManager.add("floatwindow_call_dialog_tag", window);
    }

    public void hangup() {
        String id = dialog.getId();
        if (TextUtils.isEmpty(id)) {
            close();
        } else if (!RecordDialog.getInstance().isInCall() && !dialog.isICall() && !dialog.isAccept()) {
            callPresenter.respondToDialog(id, "reject");
            close();
        } else {
            if (RecordDialog.getInstance().isInCall()) showToast(getContext().getString(R.string.call_dialog_duration, callPresenter.getDurationText()));
            callPresenter.closeCall(id, "");
            close();
        }
    }

    public void restore() {
        pendingRestore = false;
        if (!isShowing() && !closed) show();
    }

    public void handleAlreadyClosed(AgoraDialog dialog) {
        close();
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        RecordDialog.getInstance().setInCall(false);
        callPresenter.stopHeartbeat();
        callPresenter.stopSound();
        audioManager().setMicrophoneMute(false);
        audioManager().setSpeakerphoneOn(false);
        SoundManager.getInstance().resetLevel();
        dismiss();
        released = true;
        if (callback != null) {
            callback.close();
            callback.onDialogCleared();
        }
    }

    @Override
    public void showDialog(AgoraDialog dialog) {
        update(dialog);
    }

    // 呼叫已由服务端创建: 记下对话 id
    @Override
    public void hideDialog(AgoraDialog dialog) {
        this.dialog.setId(dialog.getId());
        if (dialog.getReceiver() != null) ((TextView) findViewById(R.id.tv_nickname)).setText(dialog.getReceiver().getNickname());
        if (callback != null) callback.onDialogRetrieved(dialog);
    }

    @Override
    public void dismissDialogs() {
        pendingRestore = true;
        dismiss();
    }

    @Override
    public void clearDialogs() {
        SoundManager.getInstance().stopPlay();
    }

    @Override
    public void selectTab(int pos) {
    }

    @Override
    public void confirmDialog(AgoraDialog dialog) {
        dialog.setAction("accept");// 服务端确认接听: 进入通话
        update(dialog);
    }

    @Override
    public void cancelDialog(AgoraDialog dialog) {
        close();
    }

    @Override
    public void onRechargeResult(Recharge result) {
    }

    @Override
    public void showRemind(String remind) {
        showToast(remind);
    }

    public interface Callback {
        void close();

        void onDialogRetrieved(AgoraDialog dialog);

        void onDialogCleared();
    }
}
