package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 对方婉拒互动的提示
 */
public class DeclineDialog extends ChatTipDialog {

    public DeclineDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
