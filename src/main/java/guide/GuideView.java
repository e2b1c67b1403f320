package guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravatro.cyretor.view.HintView;

import java.util.List;

/**
 * 新手引导: 依次在目标控件处显示引导图标与说明图, 点击进入下一步, 最后一步后关闭
 */
public class GuideView {
    public Activity activity;
    public List<View> targets;
    public int[] iconResIds;
    public List<HintView.Direction> directions;
    public List<Integer> textResIds;
    public Dialog dialog;
    public FrameLayout container;
    public OnDismissListener onDismissListener;
    public int index;

    public GuideView(Activity activity, List<View> targets, int[] iconResIds, List<HintView.Direction> directions, List<Integer> textResIds) {
        this.activity = activity;
        this.targets = targets;
        this.iconResIds = iconResIds;
        this.directions = directions;
        this.textResIds = textResIds;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(int step) {
        if (activity == null || activity.isFinishing() || step >= targets.size() || targets.get(step) == null) {
            dismiss();
            return;
        }
        index = step;
        if (dialog == null) {
            container = new FrameLayout(activity);
            container.setBackgroundColor(0x99000000);
            container.setOnClickListener(v -> show(index + 1));
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnDismissListener(d -> {
                if (onDismissListener != null) onDismissListener.onDismiss();
            });
            dialog.show();
        }
        container.removeAllViews();
        View target = targets.get(step);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        if (step < iconResIds.length) addImage(iconResIds[step], location[0], location[1]);
        if (step < textResIds.size()) {
            boolean top = directions.size() > step && (directions.get(step) == HintView.Direction.LEFT_TOP || directions.get(step) == HintView.Direction.RIGHT_TOP);
            addImage(textResIds.get(step), location[0], top ? Math.max(0, location[1] - target.getHeight()) : location[1] + target.getHeight());
        }
    }

    public void addImage(int resId, int x, int y) {
        ImageView image = new ImageView(activity);
        image.setImageResource(resId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.leftMargin = x;
        params.topMargin = y;
        container.addView(image, params);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
