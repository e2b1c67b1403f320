/*
 * Shows the reward-result dialog. Its HTML line displays a points amount in bold colour with the
 * number enlarged by nested big tags. The close icon only dismisses it, and nothing else is wired
 * up.
 */
package com.cyretor.chatlist.guide;

import android.content.Context;
import android.view.View;

import app.dialog.BaseDialog;

import com.app.listener.ViewClickListener;

import com.app.views.HtmlTextView;
import com.cyretor.chatlist.R;

public class GuideSucBaoDialog extends BaseDialog {

    public GuideSucBaoDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public GuideSucBaoDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_guide_suc_bao);
        HtmlTextView htmlTextView = findViewById(R.id.html_content);
        htmlTextView.setHtmlText("<font color='#FD326E'> <b><big><big><big><big>2</big></big></big></big></big></big>积分</big></big></b></font>");

        // Closing does nothing beyond dismissing; no follow-up dialog or state change happens
        // here.
        setClickListenerSafe(findViewById(R.id.iv_close), new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

    }

}
