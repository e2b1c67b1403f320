// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry; the wheel is shown as a plain
// single-choice dialog, the styling setters are kept and ignored.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    public Activity activity;
    public AlertDialog dialog;
    public TextView submitButton;

    public WheelPicker(Activity activity) {
        this.activity = activity;
        submitButton = new TextView(activity);
    }

    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setCancelVisible(boolean visible) {
    }

    public void setSubmitTextColor(int color) {
    }

    public void setPressedTextColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setTopLineVisible(boolean visible) {
    }

    public void setTopLineColor(int color) {
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public abstract void show();

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    // 单选列表对话框, 点选即确定
    public void showChoices(CharSequence[] items, int selected, android.content.DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, selected, (d, which) -> {
                    d.dismiss();
                    listener.onClick(d, which);
                })
                .create();
        dialog.show();
    }
}
