/*
 * Submits a report for an id with a remark through the user API. When checkCallbackData accepts
 * the response, its error_reason is shown as a toast whatever the error code; otherwise only the
 * base response checks give feedback. No progress indicator is shown.
 */
package app.presenter2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.view.BaseView;
import report.ReportView;
import app.api.ApiFactory;
import app.api.UserApi;

public class ReportPresenter extends BasePresenter {

  public ReportView view;
  public UserApi reportModel;

  public ReportPresenter(ReportView view) {
    this.view = view;
    this.reportModel = ApiFactory.getUserApi();
  }

  public void submitReport(int id, String remark) {
    reportModel.submitReport(id, remark, new RequestDataCallback<BaseProtocol>() {
      @Override
      public void dataCallback(BaseProtocol r) {
        if (checkCallbackData(r, true)) {
          getDataStore().showToast(r.getError_reason());
        }
      }
    });
  }

  @Override
  public BaseView getView() {
    return view;
  }
}
