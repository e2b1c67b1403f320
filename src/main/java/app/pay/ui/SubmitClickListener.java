/*
 * Submits the action held in a tapped view's JSON tag on the pay page, or shows the tag's error
 * message instead. Unlike the pay screen version, the carrier_tp value here is unquoted and is
 * chosen from the card info.
 */
package app.pay.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

import json.JsonUtil;

public final class SubmitClickListener implements OnClickListener {

	public final PayPageView owner;

	public SubmitClickListener(PayPageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {

		String payTool = "2";
		JSONObject jsonObject = (JSONObject) view.getTag();
		String errMsg = JsonUtil.getString(jsonObject, "errMsg");
		if (errMsg != null && !TextUtils.isEmpty(errMsg)) {
			PayPageView.showError(this.owner, errMsg);
			return;
		}
		String action = JsonUtil.getString(jsonObject, "action");
		String value = JsonUtil.getString(jsonObject, "value");
		if (PayPageView.getCardInfo(this.owner).altCarrier) {
			// With altCarrier set, the value gets ,"carrier_tp":10 appended; otherwise it gets
			// ,"carrier_tp":2.
			payTool = "10";
		}
		PayPageView.submitAction(this.owner, action, value + ",\"carrier_tp\":" + payTool);
	}
}
