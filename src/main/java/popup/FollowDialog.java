package popup;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 引导关注对方的弹窗
 */
public class FollowDialog extends ChatTipDialog {

    public FollowDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
