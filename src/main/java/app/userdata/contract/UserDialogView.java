/*
 * View contract for a screen that shows, hides, confirms and cancels AgoraDialog items, switches
 * tabs and closes, and that receives toasts, reminder text and a Recharge result.
 */
package app.userdata.contract;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;

import app.view.BaseView;

public interface UserDialogView extends BaseView {
    void showDialog(AgoraDialog dialog);

    void hideDialog(AgoraDialog tag);

    void dismissDialogs();

    void clearDialogs();

    void selectTab(int pos);

    void confirmDialog(AgoraDialog dialog);

    void close();

    void showToast(String text);

    void cancelDialog(AgoraDialog dialog);

    void onRechargeResult(Recharge result);

    void showRemind(String remind);
}
