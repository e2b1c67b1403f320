/*
 * Callbacks the report presenter uses to update its screen after selection changes and submission.
 */
package report;

import app.view.BaseView;

public interface ReportView extends BaseView {

    void setEmpty(boolean isEmpty);

    void onItemRemoved(int position);

    void onItemClick(int position);

    void onUploadSuccess();
}
