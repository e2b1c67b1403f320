package popup;

import android.content.Context;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.TipPopup;

import app.dialog.ChatTipDialog;

/**
 * 守护提醒: 按钮带 client_url 时按路由打开
 */
public class GuardDialog extends ChatTipDialog {
    public Listener guardListener;

    public GuardDialog(Context context, GuardInfo guardInfo) {
        super(context, tipOf(guardInfo));
    }

    public static TipPopup tipOf(GuardInfo guardInfo) {
        TipPopup tip = new TipPopup();
        if (guardInfo == null) return tip;
        tip.setTitle(guardInfo.getTitle());
        tip.setContent(guardInfo.getDescription());
        tip.setButtons(guardInfo.getButtons());
        tip.setShow_close(true);
        return tip;
    }

    @Override
    public void onButtonClick(Button button) {
        super.onButtonClick(button);
        if (guardListener == null) return;
        if ("cancel".equals(button.getType())) guardListener.close();
        else guardListener.onConfirm();
    }

    public void setListener(Listener listener) {
        guardListener = listener;
    }

    public interface Listener {
        void onConfirm();

        void close();
    }
}
