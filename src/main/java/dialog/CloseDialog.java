package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 互动已关闭的提示
 */
public class CloseDialog extends ChatTipDialog {

    public CloseDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
