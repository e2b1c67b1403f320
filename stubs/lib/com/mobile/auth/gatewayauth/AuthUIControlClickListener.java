// Stand-in for Aliyun number authentication (one-click login) SDK: not served by any registry; clicks on the auth page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
