/*
 * Shows a red-packet dialog that cannot be dismissed by tapping outside it. Both the open button
 * and the close button run the same listener. That listener opens the success dialog and then
 * dismisses this one.
 */
package com.cyretor.chatlist.guide;

import android.content.Context;
import android.view.View;

import app.dialog.BaseDialog;

import com.app.listener.ViewClickListener;

import com.cyretor.chatlist.R;

public class GuideRedBaoDialog extends BaseDialog {

    public Context context;

    public GuideRedBaoDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public GuideRedBaoDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_guide_red_bao);
        // Kept so the listener can build the next dialog with the same context.
        this.context = context;
        setCanceledOnTouchOutside(false);
        setClickListenerSafe(findViewById(R.id.svga_kai), kaiClickListener);
        // The close icon shares the open listener, so closing still leads to the success dialog.
        setClickListenerSafe(findViewById(R.id.iv_close), kaiClickListener);
    }

    public ViewClickListener kaiClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The success dialog is shown before this one is dismissed, so one dialog is on screen
            // throughout.
            GuideSucBaoDialog guideSucBaoDialog = new GuideSucBaoDialog(context);
            guideSucBaoDialog.show();

            dismiss();
        }
    };


}
