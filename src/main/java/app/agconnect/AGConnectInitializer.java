/*
 * Creates the AGConnect SDK instance from the application context, or from the given context when
 * no application context exists.
 */
package app.agconnect;

import android.content.Context;

import com.huawei.agconnect.core.impl.AGConnectInstanceImpl;

public abstract class AGConnectInitializer {

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        new AGConnectInstanceImpl(appContext);
    }
}
