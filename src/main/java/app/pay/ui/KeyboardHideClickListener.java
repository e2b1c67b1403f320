/*
 * Submits the payment screen's input form on tap. It hides the custom keyboard and the system soft
 * keyboard, drops input focus and shows a loading state, then submits the form's action and value.
 */
package app.pay.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardHideClickListener implements OnClickListener {

	public final PayScreenView activity;

	public KeyboardHideClickListener(final PayScreenView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PayScreenView.getKeyboard(this.activity).hide();
		((InputMethodManager)PayScreenView.getHostContext(this.activity).getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getWindowToken(), 0);
		PayScreenView.clearInputFocus(this.activity);
		PayScreenView.showLoading(this.activity);
		PayScreenView.submit(this.activity, PayScreenView.getInputForm(this.activity).getAction(), PayScreenView.getInputForm(this.activity).getValue());
	}
}
