// Stand-in for Umeng analytics (com.umeng.umsdk:common): not served by any registry; error reports are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void reportError(Context context, String error) {
    }
}
