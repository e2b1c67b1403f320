// Stand-in for the ChinaUMS UnifyPay SDK (com.chinaums.pppay.unify): not served by any registry; only the members the app calls.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
