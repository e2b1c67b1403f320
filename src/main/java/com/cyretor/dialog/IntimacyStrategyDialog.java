/*
 * Shows a dialog with a transparent status bar and a single button that dismisses it. After
 * dismissing, the button calls an optional CloseListener, which lets the opener react, for example
 * by closing its own dialog too.
 */
package com.cyretor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.BaseDialog;

import com.app.listener.ViewClickListener;

import com.cyretor.chat.R;

import java.lang.reflect.Field;

public class IntimacyStrategyDialog extends BaseDialog {
    public IntimacyStrategyDialog(Context context) {
        this(context, R.style.dialog);
    }

    /**
     * Null unless setCloseListener is called; the button checks for null before use.
     */
    public IntimacyStrategyDialog.CloseListener closeListener;

    public void setCloseListener(IntimacyStrategyDialog.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The status bar set-up matches IntimacyListDialog: transparent bar colour on API 21+, and on
     * API 24+ a reflective write to the DecorView field, with any failure ignored.
     */
    public IntimacyStrategyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_intimacy_strategy);
        Window window = getWindow();
        if (null != window) {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
                    } catch (Exception e) {
                    }
                }
            }
        }

        findViewById(R.id.tv_submit).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismisses first, then notifies, so the listener runs after this dialog is
                // closing.
                dismiss();
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });
    }

    /**
     * Called at most once per button press, after this dialog has been dismissed.
     */
    public interface CloseListener {
        void close();
    }
}
