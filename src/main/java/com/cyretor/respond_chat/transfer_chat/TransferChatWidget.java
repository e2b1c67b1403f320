/*
 * Shows one canned chat reply, picked by a 1-based position passed in as the widget's parameter
 * string, and lets the user forward it as text, image or audio. After creation the widget finds
 * that reply in the presenter model's list, shows its content and passes it to the callback.
 * Tapping the text opens a TransferDialog, and each choice sends through the presenter's
 * controller with the same position and then finishes the widget.
 */
package com.cyretor.respond_chat.transfer_chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Respond;
import com.cyretor.editinfo.R;

import respondchat.RespondChatCallback;
import respondchat.RespondChatPresenter;
import respondchat.RespondChatView;

import app.presenter2.BaseRequestPresenter;

public class TransferChatWidget extends BaseWidget implements RespondChatView {

    public RespondChatPresenter presenter;
    public RespondChatCallback callback;
    /**
     * Raw parameter string, used both as the 1-based list index and as the argument to the
     * controller's send methods.
     */
    public String position;

    public ViewClickListener editClickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            showTransferDialog();
        }
    };

    public TransferChatWidget(Context context) {
        super(context);
    }

    public TransferChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The super call keeps the base actions before this widget adds its own click handler.
        setViewOnClick(R.id.tv_edit, editClickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Lazily created once, so later calls and onAfterCreate share the same presenter instance.
        if (null == presenter) {
            presenter = new RespondChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        position = getParamStr();
        // The position is 1-based: a parameter of "2" reads the element at index 1. A non-numeric
        // string makes parseInt throw NumberFormatException.
        Respond respond = presenter.getModel().getRespond_message().get(Integer.parseInt(position) - 1);
        // A null entry leaves the text unchanged and the callback is not told.
        if (null != respond) {
            setText(R.id.tv_edit, respond.getContent());
            callback.showContent(respond.getContent());
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_transfer_chat);
    }

    /**
     * No loading indicator is shown for this widget's requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public final void showTransferDialog() {
        // With no position there is nothing to send, so no dialog opens.
        if (TextUtils.isEmpty(position)) {
            return;
        }
        TransferDialog dialog = new TransferDialog(getContext());
        // The dialog dismisses itself before calling these methods, so each one only sends and
        // closes the widget.
        dialog.setListener(new TransferDialog.TransferChoiceListener() {
            @Override
            public void onTextSelected() {
                presenter.getController().sendText(position);
                finish();
            }

            @Override
            public void onImageSelected() {
                presenter.getController().sendImage(position);
                finish();
            }

            @Override
            public void onAudioSelected() {
                presenter.getController().sendAudio(position);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * onAfterCreate calls showContent without a null check, so this must be called before it.
     */
    public void setCallBack(RespondChatCallback callback){
        this.callback = callback;
    }
}
