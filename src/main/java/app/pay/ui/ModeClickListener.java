/*
 * Puts the pay page back into the default mode on tap. The current mode comes from the page's mode
 * list and key. If it is already the default, the handler only refreshes the layout. Otherwise it
 * refreshes, clears the pending enabled flag when the current state is enabled, and sets and
 * applies the default mode.
 */
package app.pay.ui;

import android.view.View;
import android.view.View.OnClickListener;

import constant.PayModeStatus;
import helper.ModeHelper;

public final class ModeClickListener implements OnClickListener {

	public final PayPageView owner;

	public ModeClickListener(PayPageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {

		int mode = ModeHelper.getMode(PayPageView.getModeList(this.owner), PayPageView.getModeKey(this.owner));
		if (mode == PayModeStatus.defaultMode.intValue()) {
			this.owner.refreshLayout();
			this.owner.refreshLayout();
			return;
		}
		this.owner.refreshLayout();
		if (PayPageView.getState(this.owner).enabled == true) {
			this.owner.refreshLayout();
			// The check reads the current state, but the write goes to the pending state.
			PayPageView.getPendingState(this.owner).enabled = false;
		}

		PayPageView.getModeState(this.owner).selectedMode = PayModeStatus.defaultMode;
		PayPageView.applyMode(this.owner);
	}
}
