package com.app.calldialog.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.SoundManager;

import app.beauty.AgoraCallPresenter;
import app.dialog.BaseDialog;
import app.presenter2.ImagePresenter;
import app.userdata.contract.UserDialogView;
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
        if (callPresenter == null) {
            callPresenter = new AgoraCallPresenter(this);
            closeTracker = callPresenter;
        } else {
            callPresenter.setView(this);
        }
        User other = dialog.isBelongToMe() && dialog.getReceiver() != null ? dialog.getReceiver() : dialog.getSender();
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
            close();
        } else if (dialog.isAccept()) {
            RecordDialog.getInstance().setInCall(true);
            callPresenter.stopSound();
            callPresenter.startHeartbeat(this.dialog.getId());
            acceptView.setVisibility(View.GONE);
            statusView.setText(R.string.call_dialog_connected);
        } else {
            acceptView.setVisibility(outgoing ? View.GONE : View.VISIBLE);
            statusView.setText(outgoing ? R.string.call_dialog_calling : R.string.call_dialog_incoming);
            SoundManager.getInstance().setAudioLevel(SoundManager.LEVEL_CALL);
        }
    }

    public void hangup() {
        String id = dialog.getId();
        if (TextUtils.isEmpty(id)) {
            close();
        } else if (!RecordDialog.getInstance().isInCall() && !dialog.isICall() && !dialog.isAccept()) {
            callPresenter.respondToDialog(id, "reject");
            close();
        } else {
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
