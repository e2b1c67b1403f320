package ui2;

import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Recharge;
import com.app.views.GiftView;

/**
 * default handling of the GiftView.GiftCallback events a callback (e.g. the gift preview) has no use for: ignored
 */
public class GiftCallbackHelper {

    public static void onRecharge(GiftView.GiftCallback callback, Recharge recharge) {
    }

    public static void onGiftReceived(GiftView.GiftCallback callback, Gift gift) {
    }

    public static void onHide(GiftView.GiftCallback callback) {
    }

    public static void onGiftSend(GiftView.GiftCallback callback, Gift gift) {
    }

    // false: nothing to send once the preview is over
    public static boolean onPreviewFinished(GiftView.GiftCallback callback) {
        return false;
    }
}
