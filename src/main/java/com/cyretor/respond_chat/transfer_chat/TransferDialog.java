/*
 * Choice dialog offering text, image or audio plus a close area. The constructor inflates the
 * layout, allows cancel on an outside touch, makes the status bar transparent and wires all four
 * views to one shared click listener. Every click dismisses the dialog first. Only the three
 * choice views then forward to the TransferChoiceListener, and nothing is forwarded while that
 * listener is null.
 */
package com.cyretor.respond_chat.transfer_chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.listener.ViewClickListener;

import com.cyretor.editinfo.R;

import app.dialog.BaseDialog;

import java.lang.reflect.Field;

public class TransferDialog extends BaseDialog {
    public TransferChoiceListener listener;

    public TransferDialog(Context context) {
        this(context, R.style.dialog);
    }

    public TransferDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_transfer);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (null != window) {
            // From API 21 the window draws its own system bar background, which setStatusBarColor
            // needs before the transparent colour takes effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // From API 24, reflection writes transparent into DecorView's semi-transparent
                // status bar colour field. Any exception, such as a missing class or field, is
                // swallowed and the default tint stays.
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                    } catch (Exception e) {
                    }
                }
            }
        }
        // clickListener is a field initializer, which runs before this constructor body, so it is
        // already non-null here.
        setClickListenerSafe(findViewById(R.id.tv_text), clickListener);
        setClickListenerSafe(findViewById(R.id.tv_image), clickListener);
        setClickListenerSafe(findViewById(R.id.tv_audio), clickListener);
        setClickListenerSafe(findViewById(R.id.view_close), clickListener);
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            // Because dismissal comes first, the close view only dismisses and matches none of the
            // branches below.
            dismiss();
            if (v.getId() == R.id.tv_text) {
                if (null != listener) {
                    listener.onTextSelected();
                }
            } else if (v.getId() == R.id.tv_image) {
                if (null != listener) {
                    listener.onImageSelected();
                }
            } else if (v.getId() == R.id.tv_audio) {
                if (null != listener) {
                    listener.onAudioSelected();
                }
            }
        }
    };

    /**
     * Optional: with no listener set, a choice just closes the dialog.
     */
    public void setListener(TransferChoiceListener listener) {
        this.listener = listener;
    }

    public interface TransferChoiceListener {
        void onTextSelected();

        void onImageSelected();

        void onAudioSelected();
    }
}
