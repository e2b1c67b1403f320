/*
 * On tap, refreshes the tab view's layout, then sets and applies the default mode unless the
 * current mode, looked up from the mode list and key, already is the default.
 */
package app.pay.ui;

import android.view.View;
import android.view.View.OnClickListener;

import constant.PayModeStatus;
import helper.ModeHelper;

public final class TabSelectClickListener implements OnClickListener {

	public final AudioRecorder tabView;

	public TabSelectClickListener(AudioRecorder tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onClick(View view) {

		// The mode is read before the layout refreshes, so the branch uses its value from before
		// them.
		int mode = ModeHelper.getMode(AudioRecorder.getModeList(this.tabView), AudioRecorder.getModeKey(this.tabView));
		this.tabView.refreshLayout();
		this.tabView.refreshLayout();
		if (mode != PayModeStatus.defaultMode.intValue()) {

			AudioRecorder.getModeState(this.tabView).selectedMode = PayModeStatus.defaultMode;
			AudioRecorder.applyMode(this.tabView);
		}
	}
}
