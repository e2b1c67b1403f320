package dialog;

import android.content.Context;

import com.app.core.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.TipPopup;

import java.util.Collections;

import app.api.ApiFactory;
import app.dialog.ChatTipDialog;

/**
 * 红包弹窗: status 0 可拆开 (拆开后回调新状态), 1 已领完或已过期
 */
public class RedPacketDialog extends ChatTipDialog {
    public RedBaoInfo redBaoInfo;
    public int status;
    public String from = "";
    public OnRedPacketStatusListener statusListener;

    // 系统发放的红包提醒
    public RedPacket redPacket;

    public RedPacketDialog(Context context, RedPacket redPacket) {
        super(context, tipOf(context, 1));
        this.redPacket = redPacket;
    }

    public RedPacketDialog(Context context, RedBaoInfo info, int status, String from) {
        super(context, tipOf(context, status));
        this.redBaoInfo = info;
        this.status = status;
        this.from = from;
    }

    public static TipPopup tipOf(Context context, int status) {
        TipPopup tip = new TipPopup();
        tip.setTitle(context.getString(R.string.red_packet_title));
        tip.setContent(context.getString(status == 0 ? R.string.red_packet_unopened : R.string.red_packet_finished));
        Button button = new Button();
        button.setContent(context.getString(status == 0 ? R.string.red_packet_open : R.string.confirm));
        tip.setButtons(Collections.singletonList(button));
        return tip;
    }

    @Override
    public void onButtonClick(Button button) {
        if (status != 0 || redBaoInfo == null) {
            super.onButtonClick(button);
            return;
        }
        ApiFactory.getGroupChatService().openRedEnvelope(redBaoInfo.getRed_packet_id(), new RequestDataCallback<RedBaoInfo>() {
            @Override
            public void dataCallback(RedBaoInfo info) {
                if (info == null) return;
                if (!info.isErrorNone()) {
                    showToast(info.getError_reason());
                    return;
                }
                onOpened(info.getStatus());
            }
        });
    }

    public void onOpened(int newStatus) {
        if (statusListener != null) statusListener.onStatusChanged(newStatus);
    }

    public void setOnStatusListener(OnRedPacketStatusListener listener) {
        statusListener = listener;
    }

    public interface OnRedPacketStatusListener {
        void onStatusChanged(int status);
    }
}
