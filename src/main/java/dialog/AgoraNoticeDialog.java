package dialog;

import android.content.Context;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ChatTipDialog;

/**
 * 通话对话框结束后的通知 (标题、正文与确认按钮)
 */
public class AgoraNoticeDialog extends ChatTipDialog {

    public AgoraNoticeDialog(Context context, AgoraDialog dialog) {
        super(context, tipOf(dialog));
    }

    public static TipPopup tipOf(AgoraDialog dialog) {
        TipPopup tip = new TipPopup();
        tip.setTitle(dialog.getTitle());
        tip.setContent(dialog.getBody());
        Button button = new Button();
        button.setContent(dialog.getConfirm());
        button.setClient_url(dialog.getClient_url());
        List<Button> buttons = new ArrayList<>();
        if (dialog.getConfirm() != null) buttons.add(button);
        tip.setButtons(buttons);
        return tip;
    }
}
