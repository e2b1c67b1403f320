// Stand-in for the ChinaUMS UnifyPay SDK (com.chinaums.pppay.unify): not served by any registry; only the members the app calls.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No payment client here: every request is answered, on the main thread, with "1000" (user cancelled).
 */
public class UnifyPayPlugin {
    public static final String CODE_CANCEL = "1000";
    private static UnifyPayPlugin instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public UnifyPayListener getListener() {
        return listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onResult(CODE_CANCEL, "支付已取消");
            }
        });
    }
}
