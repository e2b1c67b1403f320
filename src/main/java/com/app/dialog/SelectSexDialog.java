/*
 * Shows the select-sex layout as a dialog that can't be cancelled by the back key or by touching
 * outside it. The close icon and the agree text each dismiss it, and no result is passed back.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;

import app.dialog.BaseDialog;

public class SelectSexDialog extends BaseDialog {
    private TextView contentText;

    public SelectSexDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public SelectSexDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_select_sex);
        // Back presses and outside touches are both blocked, so only the two click targets below
        // can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentText = findViewById(R.id.tv_content);

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_agree).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both branches do the same thing: either view just dismisses the dialog.
            if(v.getId() == R.id.iv_close) {
                dismiss();
            } else if(v.getId() == R.id.tv_agree) {
                dismiss();
            }
        }
    };
}
