package helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.util.DisplayHelper;

/**
 * 聊天气泡小工具: 按语音时长设置气泡宽度, 复制文字
 */
public class AudioMessageHelper {

    // 语音气泡宽度: 70dp 起, 每秒加 4dp, 最宽 200dp
    public static void setAudioWidth(FrameLayout layout, long seconds) {
        if (layout == null) return;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params == null) return;
        params.width = DisplayHelper.dp2px((int) Math.min(200, 70 + Math.max(0, seconds) * 4));
        layout.setLayoutParams(params);
    }

    public static void showDuration(FrameLayout layout, long seconds) {
        setAudioWidth(layout, seconds);
    }

    public static void setDurationWidth(FrameLayout layout, long seconds) {
        setAudioWidth(layout, seconds);
    }

    public static void copyToClipboard(String text) {
        Context context = RuntimeData.getInstance().getContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    public static void copyText(String text) {
        copyToClipboard(text);
    }
}
