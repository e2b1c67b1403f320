/*
 * Handles a tap on a view whose tag holds an id: records that id as the selected tag, refreshes
 * the tabs, then runs the action for it.
 */
package app.pay.ui;

import android.view.View;
import android.view.View.OnClickListener;

public final class ItemClickListener implements OnClickListener {

	public final AudioRecorder audioRecorder;

	public ItemClickListener(AudioRecorder audioRecorder) {
		this.audioRecorder = audioRecorder;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be a String, or the cast throws.
		String id = (String) view.getTag();
		AudioRecorder.setSelectedTag(this.audioRecorder, id);
		AudioRecorder.refreshTabs(this.audioRecorder);
		// The action runs with an empty value, after the tabs already show the new selection.
		AudioRecorder.doAction(this.audioRecorder, id, "");
	}
}
