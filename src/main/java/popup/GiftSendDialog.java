package popup;

import android.content.Context;

import com.app.core.R;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.TipPopup;

import java.util.Collections;

import app.dialog.ChatTipDialog;

/**
 * 预览礼物后确认送出
 */
public class GiftSendDialog extends ChatTipDialog {
    public Gift gift;
    public OnSendListener sendListener;

    public GiftSendDialog(Context context, Gift gift) {
        super(context, tipOf(context, gift));
        this.gift = gift;
    }

    public static TipPopup tipOf(Context context, Gift gift) {
        TipPopup tip = new TipPopup();
        tip.setTitle(gift.getName());
        tip.setContent(gift.getContent());
        tip.setShow_close(true);
        Button button = new Button();
        button.setContent(context.getString(R.string.gift_send));
        tip.setButtons(Collections.singletonList(button));
        return tip;
    }

    @Override
    public void onButtonClick(Button button) {
        if (sendListener != null) sendListener.onSend(gift);
    }

    public void setOnSendListener(OnSendListener listener) {
        sendListener = listener;
    }

    public interface OnSendListener {
        void onSend(Gift gift);
    }
}
