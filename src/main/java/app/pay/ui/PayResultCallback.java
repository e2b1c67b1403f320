/*
 * Handler callback for pay replies on a controller. For what 2000 it passes a PayResult to the
 * controller, or shows the order message when obj is null. For what 2001 it reads a string code
 * and, depending on the global retryable flag, retries, reports "fail" or shows a failure message.
 */
package app.pay.ui;

import android.os.Handler;
import android.os.Message;

import data.PayConfig;
import data.PayResult;

public final class PayResultCallback implements Handler.Callback {

	public final PayPluginController controller;

	public PayResultCallback(PayPluginController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		String code;

		switch (msg.what) {
		case 2000:
			if (msg.obj != null) {
				PayResult result = (PayResult) msg.obj;
				if (result != null)
					PayPluginController.handlePayResult(this.controller, result);
			} else {
				PayPluginController.showNotice(this.controller, PayPluginController.getOrderData(this.controller).message);
			}
			break;
		case 2001:
			code = (String) msg.obj;
			boolean retryable = PayConfig.retryable;
			String message = null;

			// Only this exact code, compared ignoring case, can lead to a retry; with retryable
			// off it shows the config message instead.
			if ("1003100020".equalsIgnoreCase(code)) {
				if (retryable)
					PayPluginController.retryPayment(this.controller);
				else
					PayPluginController.showFailure(this.controller, PayPluginController.getConfigData(this.controller).message);
			} else if (retryable) {
				PayPluginController.reportStatus(this.controller, PayPluginController.getPayData(this.controller).message, "fail");
			} else {
				message = PayPluginController.getConfigData(this.controller).message;
				PayPluginController.showFailure(this.controller, message);
			}
			break;
		default:
			break;
		}

		// Returning true for every message, unknown ones included, marks it handled, so
		// Handler.handleMessage is not called.
		return true;
	}
}
