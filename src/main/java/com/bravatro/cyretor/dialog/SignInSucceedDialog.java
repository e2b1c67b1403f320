/*
 * Shows a sign-in result from a SignIn bean: an HTML title, the reward name, an image loaded from
 * its active icon URL, and an invite button whose selected state follows isFr_person. Back press
 * and outside touch don't cancel it. The close icon and the invite button both dismiss it and then
 * call CloseListener.close, and dismissing releases the image loader.
 */
package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import app.dialog.BaseDialog;
import com.app.model.protocol.bean.SignIn;
import app.presenter2.ImagePresenter;
import com.app.views.HtmlTextView;
import com.bravatro.cyretor.R;

import com.app.listener.ViewClickListener;

/**
 * 签到成功提示
 */
public class SignInSucceedDialog extends BaseDialog {

    public HtmlTextView bottomTipView;

    public final AnsenTextView diamondView;
    public TextView inviteButton;
    public CloseListener listener;
    public ImagePresenter imageLoader;
    public ImageView closeButton;
    /**
     * Close and invite take the same path: dismiss, then notify the listener if one is set.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close || id == R.id.tv_invite) {
                dismiss();
                if (listener != null) {
                    listener.close();
                }
            }
        }
    };

    public SignInSucceedDialog(Context context, SignIn signIn) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_sign_in_succeed);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        inviteButton = findViewById(R.id.tv_invite);
        HtmlTextView topTipView = findViewById(R.id.tv_top_tip);
        bottomTipView = findViewById(R.id.tv_bottom_tip);
        diamondView = findViewById(R.id.tv_bottom_diamond);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        inviteButton.setOnClickListener(clickListener);
        bottomTipView.setHtmlText(signIn.getTitle());
        // The selected flag only changes the invite button's look. Its click still goes through
        // the shared close path.
        if (signIn.isFr_person()){
            inviteButton.setSelected(true);
        }else {
            inviteButton.setSelected(false);
        }
        diamondView.setText(signIn.getName());
        // The loader is created here and released in dismiss, so it lives only as long as the
        // dialog is open.
        imageLoader = new ImagePresenter(R.mipmap.icon_sign_succeed);
        imageLoader.loadImage(signIn.getActive_icon_url(), (ImageView) findViewById(R.id.iv_img));
    }

    @Override
    public synchronized void show() {
        super.show();
    }


    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Releases the image loader when the dialog closes. The listener is notified by the click
        // handler, not here, so calling dismiss from code doesn't trigger close.
        if (imageLoader != null) {
            imageLoader.onDestroy();
        }
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }


    public interface CloseListener {
        void close();
    }
}
