/*
 * Click handler that closes the payment screen it was built with, by passing that screen to
 * PayScreenView.close.
 */
package app.pay.ui;

import android.view.View;
import android.view.View.OnClickListener;

public final class DismissClickListener implements OnClickListener {

	public final PayScreenView activity;

	public DismissClickListener(final PayScreenView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PayScreenView.close(this.activity);
	}
}
