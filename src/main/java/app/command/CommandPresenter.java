/*
 * Sends a command word through the user API and reports the outcome. The reply first passes
 * through checkCallbackData, and the method stops there when that returns false. An error-free
 * reply then notifies the CommandView with the original command. The reply's error_reason is shown
 * as a toast in either case.
 */
package app.command;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CommondWordP;

import app.presenter2.BasePresenter;

import app.view.BaseView;

import app.api.ApiFactory;
import app.api.UserApi;

/**
 * 发送没有返回的命令
 *
 */
public class CommandPresenter extends BasePresenter {

    public UserApi repository;

    public CommandView view;

    public CommandPresenter(CommandView view) {
        this.view = view;
        this.repository = ApiFactory.getUserApi();
    }

    public void sendCommand(final String command) {
        repository.sendCommandWord(command, new RequestDataCallback<CommondWordP>() {
            @Override
            public void dataCallback(CommondWordP commondWordP) {
                if (!checkCallbackData(commondWordP, true))
                    return;
                if (commondWordP.isErrorNone()) {
                    view.onCommandSuccess(command);
                }
                // This runs after both the success and the error path, so a successful command
                // also shows its reason text.
                getDataStore().showToast(commondWordP.getError_reason());
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
