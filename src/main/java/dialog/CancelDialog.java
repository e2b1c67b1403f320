package dialog;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;

import app.dialog.ChatTipDialog;

/**
 * 对方取消了互动的提示
 */
public class CancelDialog extends ChatTipDialog {

    public CancelDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup);
    }
}
