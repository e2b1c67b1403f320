package com.app.webwidget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 网页选文件时询问选图片还是视频
 */
public class ChooserDialog {

    public interface ChooserListener {
        void onImagesClick();

        void onVideosClick();

        // status: 是否选了一项
        void onDismiss(boolean status);
    }

    public Context context;
    public ChooserListener listener;
    public boolean chosen = false;

    public ChooserDialog(Context context, ChooserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"图片", "视频"}, (dialog, which) -> {
                    chosen = true;
                    if (which == 0) listener.onImagesClick();
                    else listener.onVideosClick();
                })
                .setOnDismissListener(dialog -> listener.onDismiss(chosen))
                .show();
    }
}
