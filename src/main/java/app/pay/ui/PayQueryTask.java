/*
 * Runnable that queries an order through the pay client and posts the resulting Bundle to the
 * page's result handler as message 0. The page's query data and session data are read when run()
 * executes, not when the task is built.
 */
package app.pay.ui;

import android.os.Bundle;

import java.util.HashMap;

import client.PayClient;
import data.PayOrder;

public final class PayQueryTask implements Runnable {

	public final PayPageView owner;
	public final PayClient payClient;
	public final PayOrder order;
	public final String orderNo;
	public final HashMap params;

	public PayQueryTask(PayPageView owner, PayClient payClient, PayOrder order, String orderNo, HashMap params) {
		this.owner = owner;
		this.payClient = payClient;
		this.order = order;
		this.orderNo = orderNo;
		this.params = params;
	}

	@Override
	public final void run() {
		Bundle bundle = this.payClient.queryOrder(this.order, this.orderNo, PayPageView.getQueryInfo(this.owner).queryData, this.params, PayPageView.getSessionInfo(this.owner).sessionData);
		// A null bundle is posted as a null obj, so the receiving handler must accept that case.
		PayPageView.getResultHandler(this.owner).sendMessage(PayPageView.getResultHandler(this.owner).obtainMessage(0, bundle == null ? null : bundle));
	}
}
