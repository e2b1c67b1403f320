/*
 * Drives a payment through a client fetched from the hosting activity. It reports itself
 * available, hands a Handler to a looked-up component, starts the pay call with replies routed to
 * a PayResultCallback, and unbinds every registered service connection. PayResultCallback holds
 * only a controller reference, and the static helpers at the end give it access to the
 * controller's config, result handling, messages and retry.
 */
package app.pay.ui;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import com.unionpay.mobile.android.hce.f;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import client.PayClient;
import data.PayConfig;
import data.PayResult;
import data.PayServiceHolder;

public final class PayPluginController extends base.BasePayController {

	public PayPluginController(Context context, data.PayRequest request) {
		super(context, request);
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final void attachHandler(Handler handler) {
		// The lookup key is the class's toString() text, which includes a "class " prefix; if the
		// lookup returns null, the handler is not used.
		Object payClient = ((PayActivity) this.context).gu(f.class.toString());
		if(payClient != null)
			((f) payClient).lp(handler);
	}

	@Override
	public final void startPay(String request, String mode) {

		// In offline mode the configured message is shown and no client call is made.
		if (PayConfig.offline) {
			this.showMessage(this.config.message, false);
			return;
		}

		Object payClient = ((PayActivity) this.context).gu(client.PayClient.class.toString());
		// The client is keyed the same way; new Handler(callback) binds to the calling thread's
		// Looper, so this must run on a thread that has one, and nothing starts when the lookup
		// returns null.
		if(payClient != null)
			((PayClient) payClient).startPay(new Handler(new PayResultCallback(this)), request, mode);
	}

	@Override
	public final void unbindServices() {
		List<data.PayServiceHolder> serviceHolders = PayConfig.serviceHolders;
		// A null list means there is nothing to unbind.
		if (serviceHolders != null) {
			for (PayServiceHolder serviceHolder : serviceHolders) {
				// Each holder is cast to the binder type to get its ServiceConnection.
				ServiceConnection connection = ((service.PayServiceBinder) serviceHolder).getConnection();
				try {
					this.context.unbindService(connection);
				} catch (IllegalArgumentException e) {
					// the service was not bound
				}
			}
		}
	}
	
	
	/**
	 * These helpers forward to the controller's inherited members for PayResultCallback;
	 * getConfigData, getOrderData and getPayData all return the same config object.
	 */
	public static void reportStatus(PayPluginController controller, String message, String status) {
		controller.reportResult(message, status);
	}
	
	public static PayConfig getConfigData(PayPluginController controller) {
		return controller.config;
	}
	
	public static PayConfig getOrderData(PayPluginController controller) {
		return controller.config;
	}
	
	public static PayConfig getPayData(PayPluginController controller) {
		return controller.config;
	}
	
	public static void handlePayResult(PayPluginController controller, PayResult result) {
		controller.onPayResult(result);
	}
	
	public static void showFailure(PayPluginController controller, String message) {
		controller.showMessage(message, false);
	}
	
	public static void showNotice(PayPluginController controller, String message) {
		controller.showMessage(message, false);
	}
	
	public static void retryPayment(PayPluginController controller) {
		controller.retryPay();
	}
}
