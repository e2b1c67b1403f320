package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 语音互动邀请的提示
 */
public class VoiceDialog extends ChatTipDialog {

    public VoiceDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
