package voice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DisplayHelper;

/**
 * 按住说话时屏幕中间的提示框: 音量, 上滑取消, 松开取消, 时间太短, 最后 10 秒倒计时
 */
public class RecordDialog {
    public Activity activity;
    public int recordType;
    public Dialog dialog;
    public TextView volumeView;
    public TextView tipView;
    public CountDownTimer countDownTimer;

    public RecordDialog(Activity activity, int recordType) {
        this.activity = activity;
        this.recordType = recordType;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int size = DisplayHelper.dp2px(150);
            layout.setMinimumWidth(size);
            layout.setMinimumHeight(size);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xaa000000);
            bg.setCornerRadius(DisplayHelper.dp2px(8));
            layout.setBackground(bg);
            volumeView = new TextView(activity);
            volumeView.setTextColor(Color.WHITE);
            volumeView.setTextSize(28);
            tipView = new TextView(activity);
            tipView.setTextColor(Color.WHITE);
            tipView.setTextSize(14);
            layout.addView(volumeView);
            layout.addView(tipView);
            dialog = new Dialog(activity);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        showMoveUpCancel();
        dialog.show();
    }

    public void setVolumeLevel(int level) {
        if (volumeView == null) return;
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < level; i++) bars.append('|');
        volumeView.setText(bars);
    }

    public void showMoveUpCancel() {
        setTip("手指上滑, 取消发送");
    }

    public void showReleaseCancel() {
        setTip("松开手指, 取消发送");
    }

    public void showRecordToShort() {
        show();
        setTip("录音时间太短");
    }

    // 最后 10 秒倒计时
    public void startCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (volumeView != null) volumeView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public void setTip(String tip) {
        if (tipView != null) tipView.setText(tip);
    }

    public void dismiss() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
