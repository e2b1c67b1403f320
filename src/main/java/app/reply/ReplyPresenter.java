/*
 * Loads, holds and deletes the reply messages shown by ReplyView, keeping the list and the latest
 * AccosstingP response that carries its limits. loadMessages appends each successful response's
 * messages to one shared list and hands that same list to the view, so reloadMessages, which
 * clears first, is the way to refresh without duplicates. Deletion goes from confirmDelete's
 * dialog into deleteMessage, which reports the position to the view instead of removing the item
 * here. updateShowStatus changes the edit flags on the shared items in place, then asks the view
 * to redraw.
 */
package app.reply;

import android.content.Context;

import app.presenter2.BasePresenter;

import com.app.dialog.AccosstingDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AccosstingP;
import com.app.model.protocol.ReplyMessage;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

/**
 * 搭讪-回复语presenter类
 */
public class ReplyPresenter extends BasePresenter {
    public ReplyView view;
    public UserApi dataModel;
    public int maxMessageNum;
    /**
     * The same list instance is given to the view and read by the adapter through getMessage.
     */
    public List<ReplyMessage> messages;
    /**
     * Replaced by each successful load response and by each delete response whose error is 0.
     */
    public AccosstingP ralvavelData;

    public ReplyPresenter(ReplyView view) {
        this.view = view;
        messages = new ArrayList<>();
        ralvavelData = new AccosstingP();
        dataModel = ApiFactory.getUserApi();
    }

    public AccosstingP getRalvavelData() {
        return ralvavelData;
    }

    public void reloadMessages() {
        messages.clear();
        view.showProgress();
        loadMessages();
    }

    public ReplyMessage getMessage(int position) {
        // With three items only positions 0 to 2 return a message; -1 or 3 give null.
        if (messages == null || position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    //删除
    public void deleteMessage(int id, final int position) {
        dataModel.deleteReply(id, new RequestDataCallback<AccosstingP>() {
            @Override
            public void dataCallback(AccosstingP data) {
                // The toast shows error_reason for any response that passes the check, success or
                // not; only error 0 stores the data and notifies the view.
                if (checkCallbackData(data, false)) {
                    if (data.getError() == 0) {
                        ralvavelData = data;
                        view.onMessageDeleted(position, ralvavelData);
                    }
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public void confirmDelete(Context view, int position) {
        final AccosstingDialog dialog = new AccosstingDialog(view);
        dialog.setContent("是否要删除该条搭讪回复语？");
        dialog.setConfirmCallback(new AccosstingDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The position is fixed when the dialog opens, and the item is looked up again
                // only on confirm.
                ReplyMessage item = getMessage(position);
                deleteMessage(item.getId(), position);
            }
        });
        dialog.show();
    }

    public List<ReplyMessage> getMessageList() {
        if (messages == null) {
            return null;
        } else {
            return messages;
        }
    }

    //切换可编辑条目的按钮显示状态
    public void updateShowStatus(boolean show) {
        for (int i = 0; i < messages.size(); i++) {
            ReplyMessage message = messages.get(i);
            // Only messages whose status equals 1 have their flags changed.
            if (message.getStatus() == 1) {
                message.setShow(show);
                message.setEnabledstatus(show);
            }
        }
        // The view redraws once, after all flags are set.
        view.refreshList();
    }

    //获取搭讪回复语列表
    public void loadMessages() {
        dataModel.loadRalvavelHistory(new RequestDataCallback<AccosstingP>() {
            @Override
            public void dataCallback(AccosstingP data) {
                // Called before the data check, so loading ends on every response, failed ones
                // included.
                view.requestDataFinish();
                if (checkCallbackData(data, false)) {
                    if (data.isSuccess()) {
                        ralvavelData = data;
                        if (data.getReply_messages() != null) {
                            // Appends without clearing; calling loadMessages directly twice
                            // duplicates items.
                            messages.addAll(data.getReply_messages());
                            maxMessageNum = data.getMax_message_num();
                        }
                        view.showMessages(messages, ralvavelData);
                    } else {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
