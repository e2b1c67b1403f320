// Stand-in for the ChinaUMS UnifyPay SDK (com.chinaums.pppay.unify): not served by any registry; only the members the app calls.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public static final String CHANNEL_WEIXIN = "01";
    public static final String CHANNEL_ALIPAY = "04";

    public String payChannel;
    public String payData;
}
