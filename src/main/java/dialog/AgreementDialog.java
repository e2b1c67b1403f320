package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.core.R;

/**
 * 选择女生身份时的提示 (真人认证、性别选定后不可修改)
 */
public class AgreementDialog extends AlertDialog {

    // cancelable: 能否点击外部或返回键关闭
    public AgreementDialog(Context context, boolean cancelable) {
        super(context);
        setTitle(R.string.agreement_dialog_title);
        setMessage(context.getString(R.string.agreement_dialog_content));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.agreement_dialog_confirm), (DialogInterface.OnClickListener) null);
        setCancelable(cancelable);
    }
}
