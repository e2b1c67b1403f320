package ui2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.util.DisplayHelper;

import listener.ClickListener;

/**
 * 页面引导: 在根布局上盖一层半透明遮罩, 放一张引导图 (距顶部 topDp、距右侧 rightDp), 点击后移除并回调
 */
public class GuideUtil {

    public static void show(Activity activity, final RelativeLayout root, int imageRes, int topDp, int rightDp, final ClickListener listener) {
        if (activity == null || activity.isFinishing() || root == null) {
            return;
        }
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        ImageView image = new ImageView(activity);
        image.setImageResource(imageRes);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = android.view.Gravity.END;
        imageParams.topMargin = DisplayHelper.dp2px(topDp);
        imageParams.rightMargin = DisplayHelper.dp2px(rightDp);
        overlay.addView(image, imageParams);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                root.removeView(overlay);
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        root.addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
