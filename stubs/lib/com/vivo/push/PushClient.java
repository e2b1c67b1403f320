// Stand-in for the vivo push SDK (com.vivo.push): not served by any registry; without the vivo push service the
// channel is unsupported and gives no regId, unless a test's own call sets the one the service would hand out.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    /** The regId the vivo push service hands out on this device; null: service not available. */
    public static volatile String deviceRegId;

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public void initialize() throws VivoPushException {
        if (deviceRegId == null) throw new VivoPushException("vivo push service not available");
    }

    public boolean isSupport() {
        return deviceRegId != null;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(deviceRegId == null ? 101 : 0);
    }

    public String getRegId() {
        return deviceRegId;
    }
}
