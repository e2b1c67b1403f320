/*
 * Runs WeChat Pay through the WeChat open SDK and reports the result through the PayManager base
 * class. The shared instance gets payment parameters from the server in pay(), or takes them
 * directly in startPay(). It then builds a PayReq, registers the app id and sends the request to
 * the WeChat client. The client's reply comes back to onResp, which turns the error code into
 * success, cancel or fail and reports any non-zero code to the backend. reportError reads the
 * payment id that the send step stored with appController.putValue, so a send must come before any
 * report.
 */
package app.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WxPayManager extends PayManager implements IWXAPIEventHandler {
    /**
     * Replaced with a new API object on every registerWxApp call, and null until the first send.
     */
    public IWXAPI wxApi = null;
    public static WxPayManager instance;


    /**
     * Creates the shared instance lazily on first use; later calls return that same object.
     */
    public static WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    @Override
    public void startProcess() {
        this.startProcess(R.string.wxpay_process);
    }

    @Override
    public void showSuccessTip() {
        this.showToast(R.string.wxpay_success);
    }

    @Override
    public void showCancelTip() {
        this.showToast(R.string.wxpay_cancel);
    }

    @Override
    public void showFailTip() {
        this.showToast(R.string.wxpay_fail);
    }

    @Override
    public boolean pay(final PayForm form) {
        super.pay(form);
        appController.getService().requestPayment(form.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP object) {
                // Keeps the server reply in the inherited payment field for later use.
                payment = object;
                // A null reply or a server-side error sets showTip and fails at once, so no WeChat
                // request is sent.
                if (payment != null) {
                    if (payment.isErrorNone()) {
                        PayReq payReq = new PayReq();
                        payReq.appId = payment.getAppid();
                        payReq.nonceStr = payment.getNoncestr();
                        payReq.packageValue = payment.getPackage_value();
                        payReq.sign = payment.getSign();
                        payReq.partnerId = payment.getPartnerid();
                        payReq.prepayId = payment.getPrepayid();
                        payReq.timeStamp = payment.getTimestamp();
                        // Must run before sendReq, because it creates the wxApi used on the next
                        // lines.
                        registerWxApp(currentActivity, payment.getAppid());
                        // The checkArgs result is only logged; sendReq is attempted even when the
                        // arguments fail the check.
                        boolean isArgs = payReq.checkArgs();
                        boolean isSend = wxApi.sendReq(payReq);
                        MLog.i("devlog", "微信支付:" + payment.toString());
                        MLog.i("devlog", "发起微信支付:" + isSend + " isArgs:" + isArgs);
                        // Saved so that reportError can later find the payment id of this attempt.
                        appController.putValue("wxpay_appid", payReq.appId);
                        appController.putValue("wxpay_paymentid", payment.getPayment_id());
                        // A successful send is not a completed payment; success or failure is
                        // decided later in onResp.
                        if (isSend) {
                            MLog.e("mx", "send");
                        } else {
                            payForm.showTip = true;
                            fail();
                        }
                    } else {
                        payForm.showTip = true;
                        fail();
                    }
                } else {
                    payForm.showTip = true;
                    fail();
                }
            }
        });
        return true;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.e("wxpay", "onResp");
        String result = "";
        result += "resp.errStr " + resp.errStr + "\\t";
        result += "resp.openId " + resp.openId + "\\t";
        result += "resp.errCode " + resp.errCode + "\\t";
        result += "resp.getType() " + resp.getType() + "\\t";
        result += "resp.transaction " + resp.transaction + "\\t";
        MLog.i("wxpay", "onResp" + result);
        // Only pay responses are mapped: errCode 0 leads to success, -2 leads to cancel, and any
        // other code leads to fail. A response of any other type is reported as -9999 and fails.
        int type = resp.getType();
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                MLog.i("wxpay", "resp success");
                success();
            } else if (resp.errCode == -2) {
                MLog.i("wxpay", "resp cancel");
                reportError(resp.errCode);
                cancel();
            } else {
                MLog.i("wxpay", "resp fail 1");
                reportError(resp.errCode);
                fail();
            }
        } else {
            MLog.i("wxpay", "resp fail 2");
            reportError(-9999);
            fail();
        }
    }


    /**
     * Sends the backend two codes: the raw code inside errorB, and a separate code. The separate
     * code defaults to "-1000" and changes only for ERR_COMM, ERR_USER_CANCEL and ERR_SENT_FAILED.
     * For example, ERR_USER_CANCEL gives error_code "-2" and code "-2". ERR_AUTH_DENIED keeps its
     * raw error_code but sends code "-1000".
     */
    public final void reportError(int error) {
        PaymentErrorB errorB = new PaymentErrorB();
        errorB.error_code = "" + error;
        String code = "-1000";
        switch (error) {
            case BaseResp.ErrCode.ERR_COMM:
                errorB.error_string = "开发参数配置错误";
                code = "-1";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errorB.error_string = "用户取消支付";
                code = "-2";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                errorB.error_string = "支付失败";
                code = "-3";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                errorB.error_string = "拒绝支付";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                errorB.error_string = "不支持";
                break;
            case -9999:
                errorB.error_string = "非普通微信支付错误";
                break;
            default:
                //其它
                errorB.error_code = "-10000";
                errorB.error_string = "其它支付错误";
                break;
        }
        MLog.i("pay ", errorB.toString());
        // 反馈给后台
        String paymentId = ""
            + appController.getValue("wxpay_paymentid", true);
        // Reported under the "wxpay_sdk" channel with the serialized errorB as detail; the payment
        // id is the one saved during the last send.
        appController.getService().reportPaymentError("wxpay_sdk", paymentId, code,
            errorB.toString(), null);
    }

    /**
     * Each call makes a new API object, registers the app id and passes the activity's current
     * intent to this handler. The "wxpay" entry is added to sdks only when WeChat is installed and
     * its supported API level reaches the threshold.
     */
    public void registerWxApp(Activity activity, String appid) {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        // 将该app注册到微信
        wxApi.registerApp(appid);
        wxApi.handleIntent(activity.getIntent(), this);
        // 判断是否支持微信支付
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345) {
            //设置支持微信
            if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {
                appController.getAppConfig().sdks = "wxpay";
            } else if (appController.getAppConfig().sdks.indexOf(",wxpay") == -1) {
                appController.getAppConfig().sdks += ",wxpay";
            }
        }
    }

    /**
     * 拉起微信客户端支付
     */
    public boolean startPay(PaymentsP payment) {
        // Sets currentActivity, which registerWxApp needs below.
        setCurrentActivity();
        if (payment != null) {
            if (payment.isErrorNone()) {
                this.payment = payment;
                PayReq payReq = new PayReq();
                payReq.appId = payment.getAppid();
                payReq.nonceStr = payment.getNoncestr();
                payReq.packageValue = payment.getPackage_value();
                payReq.sign = payment.getSign();
                payReq.partnerId = payment.getPartnerid();
                payReq.prepayId = payment.getPrepayid();
                payReq.timeStamp = payment.getTimestamp();
                registerWxApp(currentActivity, payment.getAppid());
                boolean isArgs = payReq.checkArgs();
                boolean isSend = wxApi.sendReq(payReq);
                MLog.i("devlog", "微信支付:" + payment.toString());
                MLog.i("devlog", "发起微信支付:" + isSend + " isArgs:" + isArgs);
                appController.putValue("wxpay_appid", payReq.appId);
                appController.putValue("wxpay_paymentid", payment.getPayment_id());
                if (isSend) {
                    MLog.e("mx", "send");
                }
                return true;
            }
        }
        payForm.showTip = true;
        fail();
        return false;
    }

}
