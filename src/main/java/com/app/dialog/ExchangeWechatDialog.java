package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bravatro.assemble.R;

import app.dialog.BaseDialog;

/**
 * 交换微信: 输入自己的微信号, 提交后回传给监听者
 */
public class ExchangeWechatDialog extends BaseDialog {

    public EditText wechatEdit;
    public Listener listener;

    public ExchangeWechatDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_exchange_wechat);
        wechatEdit = findViewById(R.id.et_wechat);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                String wechat = wechatEdit.getText().toString().trim();
                if (TextUtils.isEmpty(wechat)) {
                    showToast(R.string.exchange_wechat_empty);
                    return;
                }
                if (listener != null) listener.onSubmit(wechat);
            }
            dismiss();
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setWechatCallback(WechatCallback callback) {
        setListener(callback);
    }

    public interface Listener {
        void onSubmit(String wechat);
    }

    public interface WechatCallback extends Listener {
    }
}
