package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 对方拒绝了互动邀请的提示
 */
public class RejectDialog extends ChatTipDialog {

    public RejectDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
