package popup;

import android.content.Context;

import com.app.core.R;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.TipPopup;

import java.util.List;

import app.dialog.ChatTipDialog;

/**
 * 离线期间收到的聊天消息汇总
 */
public class ChatMessagesDialog extends ChatTipDialog {
    public List<ChatMsgDM> messages;

    public ChatMessagesDialog(Context context, List<ChatMsgDM> messages) {
        super(context, tipOf(context, messages));
        this.messages = messages;
    }

    public static TipPopup tipOf(Context context, List<ChatMsgDM> messages) {
        StringBuilder content = new StringBuilder();
        for (ChatMsgDM msg : messages) {
            if (content.length() > 0) content.append("<br/>");
            content.append("<b>").append(msg.getSender().getNickname()).append("</b>: ").append(msg.chatListContent());
        }
        TipPopup tip = new TipPopup();
        tip.setTitle(context.getString(R.string.chat_messages_title));
        tip.setContent(content.toString());
        return tip;
    }
}
