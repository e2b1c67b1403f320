/*
 * Marker view interface for the member category screen; it adds nothing to BaseView.
 */
package app.groupchat.members;

import app.view.BaseView;

public interface MembersBaseView extends BaseView {
}
