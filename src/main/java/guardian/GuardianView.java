/*
 * View contract whose refresh is called after the guardian list changes.
 */
package guardian;

import app.view.BaseView;

public interface GuardianView extends BaseView {
    void refresh();
}
