/*
 * Callbacks the presenter uses to redraw one row or the whole list.
 */
package app.dynamic.list;

import app.view.BaseView;

public interface DynamicListView extends BaseView {

    void refreshItem(boolean success, int position);

    void notifyDataChanged(boolean isEmpty, int position);
}
