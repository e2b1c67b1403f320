/*
 * Shows an exit prompt built from a ClosePopup that can't be cancelled, with either an SVGA
 * animation or a static image in the centre, an optional top image and optional HTML text. After
 * construction, bindProducts picks the product with a countdown and starts a CountDownTimer. The
 * timer rewrites timeView every second and stores the seconds left in remainingSeconds. The
 * confirm button passes remainingSeconds and selectedIndex to the ConfirmListener, so the caller
 * can carry the offer's remaining time forward. Both buttons dismiss first, and dismiss cancels
 * the timer.
 */
package com.bravatro.cyretor.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braletia.shape.AnsenImageView;
import app.dialog.BaseDialog;
import com.app.model.protocol.bean.ClosePopup;
import com.app.model.protocol.bean.Product;
import app.presenter2.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.views.HtmlTextView;
import com.bravatro.cyretor.R;

import java.util.List;

/**
 * Vip退出弹窗
 */
public class RechargeVipExitDialog extends BaseDialog {
    public final AnsenImageView topImage;
    public final HtmlTextView contentView;
    public final AnsenImageView centerImage;
    public ConfirmListener listener;
    public ImagePresenter imageLoader;
    public TextView timeView;
    public CountDownTimer countDownTimer;
    /**
     * Updated on every tick. It stays 0 until the first tick runs, and also when no bound product
     * has a countdown.
     */
    public int remainingSeconds = 0;
    /**
     * bindProducts sets this to the last index whose countdown is non-zero.
     */
    public int selectedIndex = -1; // -1表示没有带倒计时的商品
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Confirm reads the timer state after dismiss has cancelled the timer, so the values
            // are the last ones onTick wrote.
            if (v.getId() == com.app.base.R.id.tv_confirm) {
                dismiss();
                listener.onConfirm(remainingSeconds, selectedIndex);
            } else if (v.getId() == com.app.base.R.id.tv_cancel) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };

    public RechargeVipExitDialog(Context context, ClosePopup closePopup) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_recharge_vip_exit);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Back press and outside taps don't close the dialog, so it closes only through the two
        // buttons and their listener calls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        imageLoader = new ImagePresenter(-1);
        centerImage = findViewById(R.id.iv_center);
        topImage= findViewById(R.id.iv_top);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
        SVGAImageView svgaImageView = findViewById(R.id.svga_vip_exit);

        ViewGroup.LayoutParams params = svgaImageView.getLayoutParams();
        params.width = DisplayHelper.dp2px(400); // 设置新的宽度
        params.height = DisplayHelper.dp2px(90); // 设置新的高度
        svgaImageView.setLayoutParams(params);

        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        // The SVGA branch makes the centre image INVISIBLE, so it still takes up space, while the
        // image branch removes the SVGA view with GONE.
        if (closePopup.isSvga()) {
            svgaImageView.loadUrl(closePopup.getIcon_url());
            svgaImageView.setVisibility(View.VISIBLE);
            setViewVisibility(centerImage,View.INVISIBLE);
        } else {
            imageLoader.loadImage(closePopup.getIcon_url(),centerImage);
            centerImage.setVisibility(View.VISIBLE);
            svgaImageView.setVisibility(View.GONE);
        }
        // An empty top image URL or empty content leaves those views as the layout defines them.
        if (!TextUtils.isEmpty(closePopup.getTop_icon_url())) {
            imageLoader.loadImage(closePopup.getTop_icon_url(),topImage);
        }
        if (!TextUtils.isEmpty(closePopup.getContent())) {
            contentView.setHtmlText(closePopup.getContent());
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Splits seconds into hours, minutes and seconds and pads each value below 10 with a leading
     * zero. For example, 3725 has remainder 125 and gives 01:02:05, and 3605 has remainder 5 and
     * gives 01:00:05. 125 takes the under-an-hour branch and gives 00:02:05. Hours have no cap, so
     * 360000 prints 100:00:00. The local remainingSeconds shadows the field, and this method never
     * changes the field.
     */
    public String formatCountdown(int seconds) {
        int hours = 0;
        int minutes = 0;
        int remainingSeconds = 0;
        if (seconds >= 3600) {
            int remainder = seconds % 3600;
            if (remainder == 0) {
                hours = seconds / 3600;
                minutes=0;
                remainingSeconds=0;
            } else {
                if (remainder >= 60) {
                    hours = seconds / 3600;
                    minutes = remainder / 60;
                    remainingSeconds = remainder % 60;
                }else {
                    hours = seconds / 3600;
                    minutes = 0;
                    remainingSeconds = remainder;
                }

            }
        } else {
            minutes = seconds / 60;
            remainingSeconds = seconds % 60;
            hours=0;
            if (remainingSeconds==0){
                remainingSeconds=0;
            }
        }
        return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (remainingSeconds < 10 ? "0" + remainingSeconds : remainingSeconds);
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Cancelling here stops onTick from writing to timeView and remainingSeconds after the
        // dialog has closed.
        cancelCountdown();
    }

    public final void startCountdown(int seconds, TextView textView) {
        // Sets the text at once so the full time shows before the timer's first tick.
        textView.setText(formatCountdown(seconds));
        countDownTimer = null;
        // Ticks once a second over seconds*1000 ms, and each tick shows the whole seconds left.
        // For example, 59999 ms shows 00:00:59.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countdownText = formatCountdown((int) millisUntilFinished / 1000); // 转换为秒
                textView.setText(countdownText);
                remainingSeconds = (int) millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                // At the end the time text is cleared rather than shown as 00:00:00.
                textView.setText("");
            }
        };
        countDownTimer.start();
    }


    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Scans every product and keeps the last one with a non-zero countdown. It then shows the
     * ll_time row and starts that product's timer, or hides the row when no product has a
     * countdown.
     */
    public void bindProducts(List<Product> productList) {
        for (int i = 0; i < productList.size(); i++) {
            Product bean = productList.get(i);
            if (bean.getCountdown() != 0) {
                selectedIndex = i;
            }
        }

        if (selectedIndex != -1) {
            setViewVisibility(findViewById(R.id.ll_time), View.VISIBLE);
            startCountdown(productList.get(selectedIndex).getCountdown(), timeView);
        } else {
            setViewVisibility(findViewById(R.id.ll_time), View.GONE);
        }
    }

    public interface ConfirmListener {
        /**
         * 当用户确认对话框操作时回调此方法。
         *
         * @param remainingSeconds 剩余时间，单位为秒
         * @param selectedIndex 带倒计时的商品下标
         */
        void onConfirm(int remainingSeconds, int selectedIndex);
        void onCancel();
    }


}
