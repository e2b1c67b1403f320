/*
 * View callback that reports whether the loaded call record list is empty.
 */
package callrecord;

import app.view.BaseView;

public interface CallRecordView extends BaseView {
    void onDataLoaded(boolean isEmpty);
}
