/*
 * Singleton pay manager for mini-program payments through the unify pay plugin. pay asks the
 * payment controller for payment data at the form's URL. Its callback then passes the returned pay
 * request string to the plugin, using channel "04" or "01" according to form.payType. The result
 * comes back asynchronously, so pay returns before any payment happens. The tip methods show this
 * module's fixed text resources for progress, success, failure and cancel.
 */
package app.pay;

import com.app.model.PayManager;
import com.app.model.RuntimeData;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;
import com.example.unifypay.R;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

public class MiniProgramPayManager extends PayManager {
    public static MiniProgramPayManager instance;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MiniProgramPayManager getInstance() {
        if (instance == null) {
            synchronized (MiniProgramPayManager.class) {
                instance = new MiniProgramPayManager();
            }
        }
        return instance;
    }

    @Override
    public void startProcess() {
        startProcess(R.string.wxpay_process);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.wxpay_success);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.wxpay_fail);
    }

    @Override
    public void showCancelTip() {
        showToast(R.string.wxpay_cancel);
    }


    public void payAlipayXcx(String request) {
        UnifyPayRequest payRequest = new UnifyPayRequest();
        // This path sets no result listener, unlike payWeixinXcx.
        payRequest.payChannel = "04";
        payRequest.payData = request;
        UnifyPayPlugin.getInstance(RuntimeData.getInstance().getCurrentActivity()).sendPayRequest(payRequest);
    }

    // 微信支付小程序
    public void payWeixinXcx(String request) {
        //发起请求
        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "01"; // 01微信    04支付宝
        payRequest.payData = request;
        UnifyPayPlugin.getInstance(RuntimeData.getInstance().getCurrentActivity()).sendPayRequest(payRequest);
        // The listener is set after the request is sent. Its callback only logs the result and
        // message and does not call any success or fail method.
        UnifyPayPlugin.getInstance(RuntimeData.getInstance().getCurrentActivity()).setListener(new UnifyPayListener() {

            /** 支付结果通知 */
            @Override
            public void onResult(String result, String msg){
                MLog.i("devuser", "微信回调"+result+"---"+msg);
            }
        });
    }

    @Override
    public boolean pay(final PayForm form) {
        // The base class runs first. The callback below then uses payForm, a field the base class
        // holds, besides the final form parameter.
        super.pay(form);
        appController.getPaymentController().getPayments(form.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP object) {
                // A null response marks the tip to be shown and runs the base failure flow.
                if (object == null) {
                    payForm.showTip = true;
                    fail();
                } else {
                    // The two checks are independent. A payType that matches neither sends no
                    // request. Calling equals on form.payType needs payType to be non-null.
                    if (form.payType.equals("netpay_alipay_xcx")) {
                        payAlipayXcx(object.getAppPayRequest());
                    }
                    if (form.payType.equals("netpay_weixin_xcx")) {
                        payWeixinXcx(object.getAppPayRequest());
                    }
                }
            }
        });
        // true only means the request was started. The outcome arrives later in the callback.
        return true;
    }
}
