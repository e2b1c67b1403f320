package popup;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;

import action.ActionCallback;
import action.ActionListener;
import app.dialog.ChatTipDialog;
import callback.ConfirmCallback;

/**
 * 服务端下发的 TipPopup: 按钮的 type 交给监听者, 未处理的 client_url 交给页面回调或路由
 */
public class TipPopupDialog extends ChatTipDialog {
    public PopupListener popupListener;
    public ActionListener actionListener;
    public ConfirmCallback confirmCallback;
    public ActionCallback navCallback;

    public TipPopupDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup);
    }

    @Override
    public void onButtonClick(Button button) {
        String type = button.getType();
        boolean handled = false;
        if (popupListener != null) handled = popupListener.onClick(type);
        if (actionListener != null) handled |= actionListener.onAction(type);
        if (confirmCallback != null) handled |= confirmCallback.onConfirm(type);
        if (handled || TextUtils.isEmpty(button.getClient_url())) return;
        if (navCallback == null || !navCallback.handleUrl(button.getClient_url())) super.onButtonClick(button);
    }

    @Override
    public synchronized void dismiss() {
        if (isDismissed()) return;
        super.dismiss();
        if (popupListener != null) popupListener.onDismiss(tipPopup);
        if (actionListener != null) actionListener.onDismiss(tipPopup);
        if (confirmCallback != null) confirmCallback.onDismiss(tipPopup);
    }

    public void setListener(PopupListener listener) {
        popupListener = listener;
    }

    public void setListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setCallback(ConfirmCallback callback) {
        confirmCallback = callback;
    }

    public void setCallback(ActionCallback callback) {
        navCallback = callback;
    }

    public void setNavCallback(ActionCallback callback) {
        navCallback = callback;
    }
}
