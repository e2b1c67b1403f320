/*
 * Shows a non-cancellable, full-width prompt built from a Recharge: an icon, some text and up to
 * two buttons, each holding a client URL in its tag. Clicking either button offers the URL to the
 * optional RechargeCallback and otherwise opens it through ActivityController, then dismisses and
 * marks the recharge as handled. Every dismiss reports onResult(null) to the callback.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.callback.RechargeCallback;
import com.app.calldialog.CallStateManager;
import com.app.controller.ActivityController;
import com.app.dialog.BaseDialog;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Recharge;
import com.app.presenter.PageParam;
import com.bravatro.kiwi.R;

public class WebRechargeDialog extends BaseDialog {
    private Recharge recharge;
    /**
     * Used only to load the icon image, and cleared on dismiss.
     */
    private PageParam iconPresenter;
    private AnsenTextView contentView;
    private AnsenTextView rechargeButton;
    private AnsenTextView cancelButton;
    private AnsenImageView iconView;
    private RechargeCallback rechargeListener;
    public WebRechargeDialog(Context context) {
        super(context, R.style.base_dialog);
        initView(R.layout.dialog_web_recharge);
    }
    private void initView(int resContent){
        setContentView(resContent);
        iconPresenter=new PageParam(-1);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Neither back-press nor outside touch closes the dialog, so a button click or a direct
        // dismiss call is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentView=findViewById(R.id.tv_content);
        rechargeButton=findViewById(R.id.tv_recharge);
        cancelButton=findViewById(R.id.tv_cancel);
        iconView=findViewById(R.id.iv_icon);
        rechargeButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }
    /**
     * Set this before a click, because the click handler reads it to decide whether to open the
     * URL itself.
     */
    public void setRechargeListener(RechargeCallback listener){
        this.rechargeListener=listener;
    }

    @Override
    public synchronized void dismiss() {
        iconPresenter=null;
        if (rechargeListener!=null){
            rechargeListener.onResult(null);
        }
        super.dismiss();
    }

    /**
     * The Recharge is stored even when null, and then the method returns. The first button
     * configures the recharge view and the second the cancel view. With only one button, the
     * cancel view keeps its layout text and a null tag, so clicking it just dismisses.
     */
    public void showRecharge(Recharge recharge) {
        this.recharge = recharge;
        if (recharge == null) {
            return;
        }
        if(!TextUtils.isEmpty(recharge.getIcon())){
            iconPresenter.displayImage(recharge.getIcon(),iconView);
        }
        contentView.setText(recharge.getContent());
        if(recharge.getButtons()!=null&&recharge.getButtons().size()>0){
            Button button=recharge.getButtons().get(0);
            rechargeButton.setTag(button.getClient_url());
            rechargeButton.setText(button.getContent());
        }
        if(recharge.getButtons()!=null&&recharge.getButtons().size()>1){
            Button button=recharge.getButtons().get(1);
            cancelButton.setTag(button.getClient_url());
            cancelButton.setText(button.getContent());
        }
    }

    private ViewClickListener clickListener=new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // A null or empty tag skips navigation but still dismisses. handleUrl receives the raw
            // tag, and a true result means the callback consumed the URL, so it is not opened
            // here.
            Object urlObj=v.getTag();
            if (urlObj!=null){
                String url= (String) urlObj;
                if (!TextUtils.isEmpty(url)){
                    if (rechargeListener==null||!rechargeListener.handleUrl(urlObj)){
                        ActivityController.getInstance().openClientUrl(url);
                    }
                }
            }
            // The dialog is dismissed, which fires onResult(null), before the recharge is marked
            // as handled.
            WebRechargeDialog.this.dismiss();
            CallStateManager.getInstance().onRechargeHandled();
        }
    };
}
