package floatwindow;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗 (通话小窗) 管理: 按 tag 登记, remove 时从父布局移除
 */
public class FloatWindowManager {
    public static Map<String, View> windows = new HashMap<>();

    public static void add(String tag, View view) {
        windows.put(tag, view);
    }

    public static void remove(String tag) {
        View view = windows.remove(tag);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
