/*
 * View contract the presenter calls to redraw its list items.
 */
package app.ralvavel;

import app.view.BaseView;

public interface RalvavelView extends BaseView {
    void refreshItems(int start, int end);
}
