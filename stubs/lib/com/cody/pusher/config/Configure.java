// Stand-in for the com.cody.pusher push library: not served by any registry; no vendor push channel, so no tip prefix.
package com.cody.pusher.config;

public class Configure {

    // 通知提示的厂商前缀, 无推送通道时为空
    public static String getTipPrefix() {
        return "";
    }
}
