package dialog;

import android.content.Context;
import android.view.View;

import app.dialog.ConfirmDialog;

/**
 * 账号已封禁的提示: 只有一个按钮, 不能取消, 确定后由监听者关闭页面
 */
public class SealAccountDialog extends ConfirmDialog {

    public SealAccountDialog(Context context, String content) {
        super(context, "", content);
        cancelView.setVisibility(View.GONE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setPositiveText(String text) {
        setConfirmText(text);
    }
}
