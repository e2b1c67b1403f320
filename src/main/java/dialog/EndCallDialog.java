package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 通话结束的提示
 */
public class EndCallDialog extends ChatTipDialog {

    public EndCallDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
