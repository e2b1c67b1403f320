/*
 * Shows a recharge prompt with an icon, text and two buttons described by a Recharge bean.
 * bindRecharge stores each button's client_url in its view tag. A click offers that URL to the
 * ActionCallback and opens it as a page only if there is no callback or the callback doesn't
 * handle it. Every click then dismisses the dialog and asks CallDialogController to resume.
 * Dismissing reports onDismiss(null) to the callback.
 */
package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import app.calldialog.CallDialogController;
import app.dialog.BaseDialog;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Recharge;
import app.presenter2.ImagePresenter;
import com.bravatro.cyretor.R;

import app.api.ApiFactory;

import com.app.listener.ViewClickListener;

import action.ActionCallback;

/**
 * h5充值弹窗
 */
public class WebRechargeDialog extends BaseDialog {
    public AnsenTextView contentView;
    public AnsenTextView rechargeButton;
    public AnsenTextView cancelButton;
    public AnsenImageView iconView;
    public ImagePresenter imageLoader;
    public ActionCallback callback;
    /** 点击事件 */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The tag is the URL set in bindRecharge. A button without one skips straight to
            // closing.
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                // handleUrl returning true means the callback has taken the URL, so openPage is
                // skipped.
                if (callback == null || !callback.handleUrl(url)) {
                    ApiFactory.getInstance().openPage(url);
                }
            }
            dismiss();
            CallDialogController.getInstance().resumeIfNeeded();
        }

    };


    public WebRechargeDialog(Context context) {
        super(context, R.style.base_dialog);
        initView(R.layout.dialog_web_recharge);
    }

    @Override
    public synchronized void dismiss() {
        // Clears the loader and notifies the callback before the base dismiss runs.
        imageLoader = null;
        if (callback != null) {
            callback.onDismiss(null);
        }
        super.dismiss();
    }

    /**
     * Sets full width, blocks back press and outside taps so the dialog closes only through its
     * buttons, and wires both buttons to the one listener.
     */
    public final void initView(int layoutRes) {
        setContentView(layoutRes);
        imageLoader = new ImagePresenter(-1);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentView = findViewById(R.id.tv_content);
        rechargeButton = findViewById(R.id.tv_recharge);
        cancelButton = findViewById(R.id.tv_cancel);
        iconView = findViewById(R.id.iv_icon);
        rechargeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定数据
     */
    public void bindRecharge(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        // An empty icon URL leaves iconView as the layout defines it.
        if (!TextUtils.isEmpty(recharge.getIcon())) {
            imageLoader.loadImage(recharge.getIcon(), iconView);
        }
        contentView.setText(recharge.getContent());
        // Button 0 fills the recharge button and button 1 fills the cancel button. With fewer
        // buttons, the view left over keeps its layout text and has no tag, so clicking it only
        // closes the dialog.
        if (recharge.getButtons() != null) {
            if (recharge.getButtons().size() > 0) {
                Button rechargeButtonBean = recharge.getButtons().get(0);
                rechargeButton.setTag(rechargeButtonBean.getClient_url());
                rechargeButton.setText(rechargeButtonBean.getContent());
            }

            if (recharge.getButtons().size() > 1) {
                Button cancelButtonBean = recharge.getButtons().get(1);
                cancelButton.setTag(cancelButtonBean.getClient_url());
                cancelButton.setText(cancelButtonBean.getContent());
            }
        }
    }

}
