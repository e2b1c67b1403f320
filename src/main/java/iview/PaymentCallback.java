package iview;

import com.app.model.protocol.PaymentsP;

import app.view.BaseView;

// 会员充值弹窗: 下单成功后交给支付 SDK
public interface PaymentCallback extends BaseView {

    void onPaySuccess(PaymentsP payments);
}
