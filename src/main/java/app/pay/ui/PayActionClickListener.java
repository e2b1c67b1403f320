/*
 * Runs the action stored in a tapped view's JSON tag on the pay screen, or shows the tag's error
 * message instead when that message is non-empty.
 */
package app.pay.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

import json.JsonUtil;

public final class PayActionClickListener implements OnClickListener {

	public final PayScreenView activity;

	public PayActionClickListener(final PayScreenView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		JSONObject jsonObject = (JSONObject) view.getTag();
		String errMsg = JsonUtil.getString(jsonObject, "errMsg");
		if (errMsg != null && !TextUtils.isEmpty(errMsg)) {
			PayScreenView.showError(this.activity, errMsg);
			return;
		}
		String action = JsonUtil.getString(jsonObject, "action");
		String value = JsonUtil.getString(jsonObject, "value");
		// Appends a carrier_tp field fixed to "7", so a value x becomes x,"carrier_tp":"7" before
		// the action runs.
		PayScreenView.doAction(this.activity, action, value + ",\"carrier_tp\":\"7\"");
	}
}
