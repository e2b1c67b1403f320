/*
 * Selects the tab whose String tag was tapped on the pay page, refreshes the tabs, then runs that
 * tag as an action with an empty value.
 */
package app.pay.ui;

import android.view.View;
import android.view.View.OnClickListener;

public final class TagClickListener implements OnClickListener {

	public final PayPageView owner;

	public TagClickListener(PayPageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		String action = (String) view.getTag();
		PayPageView.setSelectedTag(this.owner, action);
		PayPageView.refreshTabs(this.owner);
		PayPageView.doAction(this.owner, action, "");
	}
}
