package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 互动中收到礼物的提示
 */
public class GiftDialog extends ChatTipDialog {

    public GiftDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
