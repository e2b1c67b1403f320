package com.app.dialog;

import android.content.Context;
import android.view.View;

import com.bravatro.assemble.R;

import app.dialog.BaseDialog;

/**
 * 交换位置: 显示时让调用方填入当前地址 (tv_content, 未取到时显示 tv_default), 确定后发送
 */
public class LocationDialog extends BaseDialog {

    public LocationListener listener;
    public LocationCallback callback;

    public LocationDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_location);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (v.getId() != R.id.tv_confirm) return;
            if (listener != null) listener.onLocationSend();
            if (callback != null) callback.onConfirm();
        }
    };

    @Override
    public synchronized void show() {
        super.show();
        if (listener != null) listener.onAddressShown();
        if (callback != null) callback.onShowText();
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public interface LocationListener {
        void onLocationSend();

        void onAddressShown();
    }

    public interface LocationCallback {
        void onConfirm();

        void onShowText();
    }
}
