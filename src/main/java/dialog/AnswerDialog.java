package dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 对方接听了互动邀请的提示
 */
public class AnswerDialog extends ChatTipDialog {

    public AnswerDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
