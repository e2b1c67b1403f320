/*
 * Sends an accept or other action for the held AgoraDialog through the call API and routes the
 * reply to the view. setDialog must run before sendDialogAction, since the request reads the
 * dialog's id, and the action is kept in lastAction once the reply arrives.
 */
package app.presenter2;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;

import app.api.ApiFactory;
import app.api.CallApi;
import ui.AgoraDialogView;
import app.view.BaseView;

public class AgoraDialogPresenter extends BasePresenter {

    public AgoraDialogView view;
    public CallApi agoraApi;

    public AgoraDialog dialog;
    public String lastAction;

    public AgoraDialogPresenter(AgoraDialogView dialogView) {
        view = dialogView;
        agoraApi = ApiFactory.getCallApi();
    }

    public void sendDialogAction(final String action) {
        agoraApi.handleDialog(dialog.getId(), action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int error, AgoraDialog obj) {
                // Recorded only when the reply comes back, not when the request is sent.
                lastAction = action;
                // Only a successful accept whose reply is a call goes to onCallAccepted; every
                // other reply, including a null one, goes to onDialogHandled.
                if (TextUtils.equals(action, "accept") && obj != null && obj.isErrorNone() && obj.isCall())
                    view.onCallAccepted(obj);
                else
                    view.onDialogHandled(obj);
            }
        });
    }

    public AgoraDialog getDialog() {
        return dialog;
    }

    public void setLastAction(String action) {
        this.lastAction = action;
    }

    public String getLastAction() {
        return this.lastAction;
    }

    public void setDialog(AgoraDialog data) {
        this.dialog = data;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
