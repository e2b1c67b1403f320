/*
 * Lets the user type a short text and either reply to an existing message or send a new one
 * through a ReplyPresenter. When onAfterCreate receives a ReplyMessage parameter, it records the
 * message id in replyId and pre-fills the editor with the message content. The upload click then
 * sends a reply when replyId is non-empty and a new message otherwise. A text watcher keeps the
 * character counter in step with the text up to 30 characters, and a successful upload shows a
 * toast and closes the widget.
 */
package com.cyretor.uploadtext;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.app.model.protocol.ReplyMessage;
import com.cyretor.newssteward.R;

import reply.ReplyPresenter;
import reply.ReplyView;

import app.presenter2.BaseRequestPresenter;

/**
 * 文字上传
 */
public class UpLoadTextWidget extends BaseWidget implements ReplyView {

    public AnsenEditText editText;
    public TextView countView;
    public String replyId;//回复id

    public ReplyPresenter presenter;
    /**
     * The message passed in as a parameter; the upload click reads its numeric id when replying.
     */
    public ReplyMessage replyMessage;

    public UpLoadTextWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpLoadTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadTextWidget(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_upload_text);
        editText = (AnsenEditText) findViewById(R.id.et_accossting);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_upload, uploadClickListener);
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Without a parameter, replyId stays null, so the upload click sends a new message.
        replyMessage = (ReplyMessage) getParam();
        if (replyMessage != null) {
            String content = replyMessage.getContent();
            // String.valueOf always yields a non-empty string, so any parameter switches the
            // widget into reply mode, even with id 0, which becomes "0".
            replyId = String.valueOf(replyMessage.getId());
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
            }
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ReplyPresenter(this);
        }
        return presenter;
    }

    public ViewClickListener uploadClickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_upload) {
                // Surrounding whitespace is trimmed before sending.
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyId)) { //回复
                    // The reply uses the integer id from replyMessage; replyId only decides which
                    // branch runs.
                    int id = replyMessage.getId();
                    presenter.replyToMessage(id, content);
                } else { //主动消息
                    presenter.sendNewMessage(content);
                }
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Up to 30 characters the counter shows the length, e.g. 12 characters gives "12/30";
            // beyond that only a toast appears and the counter keeps its last value.
            if (s.length() <= 30) {
                countView.setText(s.length() + "/30");
            } else {
                showToast("最大限制为30");
            }
        }
    };

    @Override
    public void onUploadSuccess() {
        // Called by the presenter after an upload; the toast is shown before the widget closes.
        showToast("上传成功！正在审核中");
        finish();
    }
}
