package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.app.model.RuntimeData;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayHelper {

    public static DisplayMetrics getMetrics() {
        return RuntimeData.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public static int sp2Px(float sp) {
        return (int) (sp * getMetrics().scaledDensity + 0.5f);
    }

    public static int getWidthPixels() {
        return getMetrics().widthPixels;
    }

    public static int getHeightPixels() {
        return getMetrics().heightPixels;
    }

    // 含状态栏与导航栏的屏幕真实高度
    public static int getWindowRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    // 软键盘是否弹出: 可见区域比窗口矮出一截
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null) return false;
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
