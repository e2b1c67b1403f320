package popup;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 收到互动邀请的弹窗
 */
public class InviteDialog extends ChatTipDialog {

    public InviteDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
