// Stand-in for Huawei HMS Core (com.huawei.hms): not served by any registry; without HMS Core on the device no token
// is given (getToken throws) unless a test's own call sets the one the push server would hand out.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    /** The token HMS Core hands out on this device; null: HMS Core not available. */
    public static volatile String deviceToken;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (deviceToken == null) throw new ApiException("HMS Core not available");
        return deviceToken;
    }
}
