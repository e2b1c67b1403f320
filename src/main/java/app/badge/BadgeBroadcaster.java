/*
 * Delivers a badge intent to every broadcast receiver that matches it, sending one copy addressed
 * to each receiver's package. sendBadge runs first on Android O and later. It tries a copy whose
 * action is replaced by a fixed count-update action. If no receiver matches that copy, it falls
 * back to the caller's intent. sendToReceivers throws ApiException when nothing resolves, and
 * sendBadge uses that exception to choose the fallback.
 */
package app.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import app.error.ApiException;

import java.util.Collections;
import java.util.List;

/**
 * 发送广播
 */
public class BadgeBroadcaster {

    /**
     * Query all broadcast receivers for intent.
     */
    public static List<ResolveInfo> queryReceivers(Context context, Intent intent) {
        // Flag 0 asks for no extra match options. A null result becomes an empty list, so callers
        // can always test its size.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers == null ? Collections.<ResolveInfo>emptyList() : receivers;
    }

    /**
     * Send broadcasts to receivers.
     *
     * @param intent intent
     */
    public static void sendToReceivers(Context context, Intent intent) throws ApiException {
        List<ResolveInfo> mInfo = queryReceivers(context, intent);

        // An empty match list is reported as ApiException. sendBadge catches this to decide
        // whether to retry with the original intent.
        if (mInfo.size() == 0) {
            throw new ApiException("unable to resolve intent: " + intent.toString());
        }

        for (ResolveInfo broadcastReceiver : mInfo) {
            // Each receiver gets a fresh copy, so the package set for one send does not carry into
            // the next.
            Intent actualIntent = new Intent(intent);
            if (broadcastReceiver != null) {
                actualIntent.setPackage(broadcastReceiver.resolvePackageName);
                context.sendBroadcast(actualIntent);
            }
        }
    }

    //此处需要适配8.0
    public static void sendBadge(Context context, Intent intent) throws ApiException {
        boolean bSuccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Intent actualIntent = new Intent(intent);
            actualIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                sendToReceivers(context, actualIntent);
                bSuccess = true;
            } catch (ApiException ignored) {
            }
        }

        // Runs before O, or when the rewritten action matched nothing. An ApiException here
        // reaches the caller.
        if (!bSuccess) {  // 回退
            sendToReceivers(context, intent);
        }
    }
}
