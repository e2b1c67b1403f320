package voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.chatinput.R;

public class RecordDialog {

    public Dialog dialog;
    public TextView timeText;
    public View voiceLayout;
    public ImageView recordIcon;
    public ImageView levelImage;
    public TextView tipText;
    public CountDownTimer countDownTimer;

    public Activity activity;
    public LayoutInflater inflater;

    public RecordDialog(Activity activity,int recordMode) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        mode = recordMode;
    }

    public int mode;

    public void show() {

        View view = inflater.inflate(R.layout.layout_voice_tip, null);

        Context context = activity;
        dialog = new Dialog(context, R.style.Theme_Voice_Tip_Dialog);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        if (mode == 2) {
            lp.y = -dpToPx(activity,140);
        }
        dialog.setContentView(view);
        timeText = (TextView) dialog.findViewById(R.id.tv_time);
        voiceLayout = dialog.findViewById(R.id.ll_voice);
        recordIcon = (ImageView) dialog.findViewById(R.id.iv_record);
        levelImage = (ImageView) dialog.findViewById(R.id.iv_voice_level);
        tipText = (TextView) dialog.findViewById(R.id.tv_dialog_tip);
        if (mode == 1) {
            tipText.setText(R.string.move_up_cancel);
        } else {
            tipText.setText(R.string.move_up_cancel_recording);
        }
        if(activity.isFinishing())
            return;
        dialog.show();
    }

    public int dpToPx(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setVolumeLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            if (level == 1) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_one);
            } else if (level == 2) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_two);
            } else if (level == 3) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_three);
            } else if (level == 4) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_four);
            } else if (level == 5) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_five);
            } else if (level == 6) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_six);
            } else if (level == 7) {
                levelImage.setImageResource(R.mipmap.icon_voice_level_seven);
            }
        }

    }

    public void showMoveUpCancel() {
        if (dialog != null && dialog.isShowing()) {
            recordIcon.setImageResource(R.mipmap.icon_recorder);
            levelImage.setVisibility(View.VISIBLE);
            tipText.setBackgroundColor(0);
            if (mode == 1) {
                tipText.setText(R.string.move_up_cancel);
            } else {
                tipText.setText(R.string.move_up_cancel_recording);
            }
        }
    }

    public void showReleaseCancel() {
        if (dialog != null && dialog.isShowing()) {
            recordIcon.setImageResource(R.mipmap.icon_voice_cancel);
            levelImage.setVisibility(View.GONE);
            tipText.setBackgroundResource(R.drawable.shape_move_up_cancel);
            if (mode == 1) {
                tipText.setText(activity.getString(R.string.release_cancel));
            } else {
                tipText.setText(activity.getString(R.string.release_cancel_recording));
            }
        }
    }

    public void showRecordToShort() {
        if (dialog != null && dialog.isShowing()) {
            recordIcon.setImageResource(R.mipmap.icon_voice_to_short);
            levelImage.setVisibility(View.GONE);
            tipText.setBackgroundColor(0);
            tipText.setText(activity.getString(R.string.record_to_short));
        }
    }

    public void startCountDown() {
        if (timeText != null && voiceLayout != null) {
            voiceLayout.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.VISIBLE);
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(10 * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (timeText != null) {
                            timeText.setText(millisUntilFinished / 1000L + " s");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }
        }
    }
}
