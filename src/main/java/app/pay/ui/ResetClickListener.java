/*
 * Resets the pay page on tap: it clears the current selection first, then reloads the page.
 */
package app.pay.ui;

import android.view.View;
import android.view.View.OnClickListener;

public final class ResetClickListener implements OnClickListener {

	public final PayPageView owner;

	public ResetClickListener(PayPageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		PayPageView.clearSelection(this.owner);
		PayPageView.reload(this.owner);
	}
}
