// Stand-in for the app's Alipay pay manager over the Alipay SDK (com.alipay.sdk), which is not on the build path; every payment is answered as cancelled (unpaid).
package alipay;

import android.widget.Toast;

import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.protocol.PaymentsP;

public class AlipayManager extends PayManager {
    private static AlipayManager instance;

    public static synchronized AlipayManager getInstance() {
        if (instance == null) {
            instance = new AlipayManager();
        }
        return instance;
    }

    @Override
    public boolean pay(PayForm form) {
        super.pay(form);
        startPay(null);
        return true;
    }

    // no Alipay client: the order stays unpaid and the page is told it was cancelled
    public void startPay(PaymentsP payment) {
        this.payment = payment;
        stopProcess();
        showCancelTip();
        cancel();
    }

    @Override
    public void startProcess() {
    }

    @Override
    public void showSuccessTip() {
    }

    @Override
    public void showCancelTip() {
        if (currentActivity != null) Toast.makeText(currentActivity, "支付已取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailTip() {
        if (currentActivity != null) Toast.makeText(currentActivity, "支付失败", Toast.LENGTH_SHORT).show();
    }
}
