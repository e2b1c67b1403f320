/*
 * Callbacks through which the occupation presenter reports taps, selections and refreshes.
 */
package app.editinfo.occupation;

import app.view.BaseView;

public interface OccupationListener extends BaseView {
    void onRefresh();

    void onSubJobClicked(int position);

    void onMainJobSelected(int position);
}
