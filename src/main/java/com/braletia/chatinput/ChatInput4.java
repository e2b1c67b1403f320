package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.R;

/**
 * 输入自定义礼物数量的输入条
 */
public class ChatInput4 extends LinearLayout {
    public EditText numberEdit;
    public TextView confirmText;
    public ChatInputCallback callback;

    public interface ChatInputCallback {
        void onTextChanged5(CharSequence text);

        void onSend(int viewId, String text);

        void onPanelShown(View view);

        void onPanelHidden();

        void onExchangeLocation();

        void onExchangeWechat();

        void onCommonWordsClick();

        void onInputShown();

        void showToast(String toast);

        // 确认输入的数量
        void onCommit(int count);
    }

    public ChatInput4(Context context) {
        this(context, null);
    }

    public ChatInput4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        numberEdit = new EditText(context);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEdit.setHint(R.string.gift_number_hint);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (callback != null) callback.onTextChanged5(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(numberEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        confirmText = new TextView(context);
        confirmText.setText(R.string.gift_number_confirm);
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        addView(confirmText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(ChatInputCallback callback) {
        this.callback = callback;
    }

    public void commit() {
        if (callback == null) return;
        String text = numberEdit.getText().toString().trim();
        int count = 0;
        try {
            count = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
        }
        if (count <= 0) {
            callback.showToast(getContext().getString(R.string.gift_number_invalid));
            return;
        }
        numberEdit.setText("");
        callback.onCommit(count);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && numberEdit != null) {
            numberEdit.requestFocus();
            if (callback != null) callback.onInputShown();
        }
    }
}
