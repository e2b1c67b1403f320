/*
 * Loads call records page by page into one list that the adapter reads directly. recordList holds
 * the latest response and is sent back to queryRecords as the paging state. refresh clears its
 * histories so the shared callback starts the list over, while loadMore appends to it. The
 * presenter also places calls for the adapter through the call manager.
 */
package callrecord;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.view.BaseView;
import app.presenter2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.CallApi;

public class CallRecordPresenter extends BasePresenter {

    public CallRecordView view;
    public CallRecordListP recordList;
    /**
     * This list object is never replaced, only cleared and appended to, so the adapter's reference
     * stays current.
     */
    public List<CallRecord> callRecords;
    public CallApi callApi;
    public static String TYPE_AUDIO = "audio";
    public static String TYPE_VIDEO = "video";

    public CallRecordPresenter(CallRecordView view) {
        super();
        this.view = view;
        recordList = new CallRecordListP();
        callRecords = new ArrayList<>();
        callApi = ApiFactory.getCallApi();
    }

    public CallRecordListP getRecordList() {
        return recordList;
    }

    public void loadMore() {
        // On the last page no request is sent, but requestDataFinish still runs so the loading
        // state ends.
        if (recordList.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        callApi.queryRecords(recordList, "single", null, callback);
    }

    public RequestDataCallback<CallRecordListP> callback = new RequestDataCallback<CallRecordListP>() {
        @Override
        public void dataCallback(CallRecordListP recordListP) {
            // Called before any checks, so the loading state ends even when the response is
            // rejected or carries an error.
            view.requestDataFinish();
            if (!checkCallbackData(recordListP, true)) {
                return;
            }
            if (recordListP.getError() == 0) {
                // A null history list on the current page means a refresh from the start.
                if (recordList.getHistories() == null) {
                    callRecords.clear();
                }
                // The response becomes the paging state for the next loadMore. A refresh returning
                // 20 records gives a list of 20; a following page of 20 makes 40.
                recordList = recordListP;
                if (recordListP.getHistories() != null) {
                    callRecords.addAll(recordListP.getHistories());
                }
                view.onDataLoaded(callRecords.isEmpty());
            } else {
                // On a nonzero error only a toast is shown; the list and paging state stay as they
                // were.
                view.showToast(recordListP.getError_reason());
            }

        }
    };


    public void dial(String type, User item, String flag) {
        if (item == null) {
            return;
        }
        MLog.i("devtag", "拨打类型:video");
        ApiFactory.getCallManager().dial(item, type, flag);
    }

    public List<CallRecord> getCallRecords() {
        return callRecords;
    }

    public void refresh() {
        // The null history list is the signal the callback uses to clear callRecords before adding
        // the first page.
        recordList.setHistories(null);
        recordList.setOperateType("all");
        callApi.queryRecords(recordList, "single", null, callback);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
