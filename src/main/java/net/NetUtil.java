package net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.model.RuntimeData;

/**
 * 网络状态
 */
public class NetUtil {

    public static boolean isNetUsable() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeData.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
