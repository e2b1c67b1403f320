package iview;

import com.app.model.protocol.PaymentsP;

import app.view.BaseView;

// 钻石充值弹窗: 下单成功后交给支付 SDK
public interface PaymentView extends BaseView {

    void paymentsSuccess(PaymentsP payments);
}
