package dialog;

import android.content.Context;

import com.app.core.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.TipPopup;

import app.api.ApiFactory;
import app.dialog.ChatTipDialog;

/**
 * 已领取红包的详情
 */
public class RedBaoDetailDialog extends ChatTipDialog {
    public String redPacketId;

    public RedBaoDetailDialog(Context context, String redPacketId) {
        super(context, detailTip(context));
        this.redPacketId = redPacketId;
        ApiFactory.getGroupChatService().requestRedEnvelope(redPacketId, new RequestDataCallback<RedBaoInfo>() {
            @Override
            public void dataCallback(RedBaoInfo info) {
                if (info != null && !info.isErrorNone()) showToast(info.getError_reason());
            }
        });
    }

    public static TipPopup detailTip(Context context) {
        TipPopup tip = new TipPopup();
        tip.setTitle(context.getString(R.string.red_packet_title));
        tip.setContent(context.getString(R.string.red_packet_received));
        return tip;
    }
}
