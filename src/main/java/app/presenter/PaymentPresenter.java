/*
 * Sends a payment request for a given type, extra data and amount, and passes a successful
 * response to the PaymentView. Whatever the outcome, requestDataFinish is called first, and a
 * nonzero error_code shows the server's reason as a toast.
 */
package app.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import iview.PaymentView;
import app.api.ApiFactory;
import api.PaymentApi;

public class PaymentPresenter extends BasePresenter {

    public PaymentView view;
    public PaymentApi model;

    public PaymentPresenter(PaymentView view) {
        this.view = view;
        this.model = ApiFactory.getPaymentApi();
    }

    public void requestPayment(String type, String extra, String money) {
        // money is passed through as a string, with no parsing or checks here.
        model.payments(type, extra, money, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP data) {
                view.requestDataFinish();
                if (checkCallbackData(data, true)) {
                    if (data.getError_code() == 0) {
                        view.paymentsSuccess(data);
                    } else {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });

    }

    public void release() {

    }

    @Override
    public BaseView getView() {
        return view;
    }
}
