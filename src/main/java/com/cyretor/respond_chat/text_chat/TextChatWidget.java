/*
 * Lets the user edit and upload a text reply for one saved quick-reply entry. The entry is chosen
 * by a 1-based id from the user's reply list and stored on the presenter. Saved text that is not
 * flagged as uploaded is loaded into the editor as originalText. The text watcher keeps the
 * character count and the upload button's selected state current, and the click listener uploads
 * only non-empty text that differs from originalText.
 */
package com.cyretor.respond_chat.text_chat;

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
import com.app.model.protocol.bean.Respond;
import com.cyretor.editinfo.R;

import ns.ChatCallback;

import app.presenter2.BaseRequestPresenter;

import wn.TextChatPresenter;
import wn.TextChatView;

public class TextChatWidget extends BaseWidget implements TextChatView {

    public TextChatPresenter presenter;
    public AnsenEditText editText;
    public TextView countView;
    /**
     * Saved text loaded in onAfterCreate and compared against edits; it stays null when nothing
     * was loaded.
     */
    public String originalText;
    public ChatCallback callback;

    public TextChatWidget(Context context) {
        super(context);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        editText.addTextChangedListener(textWatcher);
        setViewOnClick(R.id.tv_upload, clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TextChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onSubmitSuccess() {
        presenter.getDataStore().showToast("提交成功! 正在审核中");
        finish();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The button is selected when the text is empty or equals originalText. With originalText
        // "hi", typing "hi" or clearing the box selects it, while "hey" unselects it; with no
        // originalText, only an empty box selects it.
        @Override
        public void afterTextChanged(Editable s) {
            countView.setText(getString(R.string.respond_text_count, s.length() + ""));
            if (!TextUtils.isEmpty(originalText)) {
                if (TextUtils.equals(originalText, s.toString())) {
                    setSelected(R.id.tv_upload, true);
                } else {
                    setSelected(R.id.tv_upload, s.length() == 0);
                }
            } else {
                setSelected(R.id.tv_upload, s.length() == 0);
            }
        }
    };

    /**
     * Checks run in order: status 1, then empty text, then text equal to originalText. Only text
     * that passes all three is sent, e.g. with no originalText any non-empty text uploads.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            // 如果文字正在被审核中，不允许重新上传；
            if (presenter.getRespond().getStatus() == 1) {
                showToast("该条常用回复语正在审核中，暂时无法重新上传");
                return;
            }
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(originalText) || !TextUtils.equals(originalText, content)) {
                    presenter.uploadText(content);
                } else {
                    showToast("请先修改文字内容");
                }
            } else {
                showToast("请先编辑文字内容");
            }
        }
    };

    /**
     * 重置文本
     */
    public void onRightTextClick() {
        // 如果文字正在被审核中，不允许重新上传；
        if (presenter.getRespond().getStatus() == 1) {
            showToast("该条常用回复语正在审核中，暂时无法重新上传");
            return;
        }
        // A fixed-type entry gets an empty editor and button text. Any other entry is flagged as
        // uploaded, so the next onAfterCreate leaves the editor empty for it; then the
        // fast-transfer screen opens and the widget closes.
        if (presenter.getRespond().isFixed_type()) {
            editText.setText("");
            if (callback != null) {
                callback.setButtonText("");
            }
        } else {
            // 非常见标题，上传后直接保存到服务器
            presenter.getUser2().getRespond_message().get(Integer.parseInt(presenter.getParamId()) - 1)
                    .setResultUpload(true);
            presenter.getDataStore().openFastTransfer(presenter.getParamId());
            finish();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String id = getParamStr();
        presenter.setParamId(id);
        // The id is 1-based, e.g. "1" selects index 0. respond and callback are used without null
        // checks, so the entry must exist and setCallBack must have run.
        Respond respond = presenter.getUser2().getRespond_message()
                .get(Integer.parseInt(id) - 1);
        presenter.setRespond(respond);
        if (respond.getDetail() != null && !TextUtils.isEmpty(respond.getDetail().getContent())
                && !respond.isResultUpload()) {
            originalText = respond.getDetail().getContent();
            editText.setText(respond.getDetail().getContent());
            editText.setSelection(editText.getText().toString().length());
            countView.setText(getString(R.string.respond_text_count, respond.getDetail().getContent().length()));
            callback.setButtonText("重新上传");
        }
        // Editing is disabled for status 1, where the button also reads as under review. The
        // button starts selected whatever was loaded.
        editText.setEnabled(respond.getStatus() != 1);
        callback.showContent(respond.getContent());
        setSelected(R.id.tv_upload, true);
        if (respond.getStatus() == 1) {
            setText(R.id.tv_upload, "正在审核中");
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_text_chat);
        editText = findViewById(R.id.et_content);
        countView = findViewById(R.id.tv_count);
    }

    public void setCallBack(ChatCallback callBack) {
        this.callback = callBack;
    }

    public TextChatWidget(Context context, AttributeSet set) {
        super(context, set);
    }

    public TextChatWidget(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }
}
