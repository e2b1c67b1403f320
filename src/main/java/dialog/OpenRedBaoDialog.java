package dialog;

import android.content.Context;

import com.app.model.protocol.bean.RedBaoInfo;

/**
 * 私聊中的红包: 拆开后回调红包状态
 */
public class OpenRedBaoDialog extends RedPacketDialog {
    public OnOpenListener openListener;

    public OpenRedBaoDialog(Context context, RedBaoInfo info, int status, String from) {
        super(context, info, status, from);
    }

    @Override
    public void onOpened(int newStatus) {
        super.onOpened(newStatus);
        if (openListener != null) openListener.onOpen(newStatus);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public interface OnOpenListener {
        void onOpen(int id);
    }
}
