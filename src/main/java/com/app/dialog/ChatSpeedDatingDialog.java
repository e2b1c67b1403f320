package com.app.dialog;

import android.content.Context;
import android.view.View;

import com.app.core.R;

import app.api.ApiFactory;
import app.dialog.BaseDialog;

/**
 * 聊天速配入口: 选择语音速配或视频速配
 */
public class ChatSpeedDatingDialog extends BaseDialog {

    public ChatSpeedDatingDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_chat_speed_dating);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_audio_speed).setOnClickListener(clickListener);
        findViewById(R.id.tv_video_speed).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (view.getId() == R.id.tv_audio_speed) {
                ApiFactory.getFunctionRouter().openFastDialog("chat_speed_dating", "audio");
            } else if (view.getId() == R.id.tv_video_speed) {
                ApiFactory.getFunctionRouter().openFastDialog("chat_speed_dating", "video");
            }
        }
    };
}
