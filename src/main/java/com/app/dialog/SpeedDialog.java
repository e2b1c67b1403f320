package com.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.app.core.R;

import app.dialog.BaseDialog;
import app.yuanfen.tab.YuanFenPresenter;

/**
 * 首页速配悬浮球展开的选择框: 语音速配 / 视频速配 / 视频约会 (男用户)
 */
public class SpeedDialog extends BaseDialog {
    public YuanFenPresenter presenter;
    public SpeedDialogListener listener;

    public SpeedDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_speed);
        Window window = getWindow();
        if (window != null) window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (v.getId() == R.id.tv_audio_speed) listener.onAudioSpeed();
                    else if (v.getId() == R.id.tv_video_speed) listener.onVideoSpeed();
                    else if (v.getId() == R.id.tv_marry) listener.onMarry();
                    else if (v.getId() == R.id.iv_close) listener.onDismiss();
                }
                dismiss();
            }
        };
        findViewById(R.id.tv_audio_speed).setOnClickListener(clickListener);
        findViewById(R.id.tv_video_speed).setOnClickListener(clickListener);
        findViewById(R.id.tv_marry).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        // 关闭后重新显示悬浮球
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.show();
            }
        });
    }

    public void setPresenter(YuanFenPresenter presenter) {
        this.presenter = presenter;
        boolean man = presenter != null && presenter.getUser() != null && presenter.getUser().getSex() == 1;
        findViewById(R.id.tv_marry).setVisibility(man ? View.VISIBLE : View.GONE);
    }

    public void setListener(SpeedDialogListener listener) {
        this.listener = listener;
    }

    public interface SpeedDialogListener {
        void onAudioSpeed();

        void onVideoSpeed();

        void onDismiss();

        void onMarry();

        // 选择框关闭, 恢复悬浮球
        void show();
    }
}
