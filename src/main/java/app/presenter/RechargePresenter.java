/*
 * Submits a payment order through the common API and hands a successful PaymentsP to the
 * PaymentCallback view, or shows the error reason. payType and recharge are only stored for the
 * caller and are not sent by submitPayment.
 */
package app.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.Recharge;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import iview.PaymentCallback;
import app.api.ApiFactory;
import api.CommonApi;

public class RechargePresenter extends BasePresenter {

    private PaymentCallback view;
    private CommonApi paymentModel;

    /**
     * -1 until setPayType is called.
     */
    private int payType = -1;
    private Recharge recharge;

    public RechargePresenter(PaymentCallback paymentView) {
        this.view = paymentView;
        paymentModel = ApiFactory.getCommonApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    public void submitPayment(String rechargeId, String price, String deviceType) {
        paymentModel.pay(rechargeId, price, deviceType, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP paymentsP) {
                // The loading state is cleared before the response is checked, so it ends even for
                // a null or failed response.
                view.requestDataFinish();
                if (!checkCallbackData(paymentsP, true)) {
                    return;
                }
                // Success is decided by error_code == 0; any other code shows error_reason instead
                // of calling onPaySuccess.
                if (paymentsP.getError_code() == 0) {
                    view.onPaySuccess(paymentsP);
                } else {
                    view.showToast(paymentsP.getError_reason());
                }
            }
        });
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }
}
