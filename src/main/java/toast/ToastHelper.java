package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts drawn from an app layout (a layout holding one TextView for the message).
 */
public class ToastHelper {
    private static ToastHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showLayoutToast(Context context, String message, int layoutId, int textId) {
        show(context, message, layoutId, textId, Gravity.CENTER, -1, -1);
    }

    // yOffset / duration < 0: defaults (0, Toast.LENGTH_SHORT)
    public void show(final Context context, final String message, final int layoutId, final int textId,
                     final int gravity, final int yOffset, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, layoutId, textId, gravity, yOffset, duration);
                }
            });
            return;
        }
        if (toast != null) toast.cancel();
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
        ((TextView) view.findViewById(textId)).setText(message);
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(gravity, 0, yOffset < 0 ? 0 : yOffset);
        toast.setDuration(duration < 0 ? Toast.LENGTH_SHORT : duration);
        toast.show();
    }
}
