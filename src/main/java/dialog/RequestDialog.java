package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 收到互动请求的提示
 */
public class RequestDialog extends ChatTipDialog {

    public RequestDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
