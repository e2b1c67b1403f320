package speedhistory;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.BasePresenter;
import app.view.BaseView;

import static app.router.UserImpl.url;

/**
 * 速配记录: 分页拉取 (type 为 audio / video)
 */
public class HistoryPresenter extends BasePresenter {
    public HistoryView view;
    public CallRecordListP pageData = new CallRecordListP();
    public List<CallRecord> records = new ArrayList<>();

    public HistoryPresenter(HistoryView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public CallRecordListP getPageData() {
        return pageData;
    }

    public List<CallRecord> getRecords() {
        return records;
    }

    public CallRecord getRecord(int position) {
        return records.get(position);
    }

    // 对方: 我发起的记录取接收者, 否则取发起者
    public User getOtherUser(CallRecord record) {
        User sender = record.getSender();
        if (sender != null && sender.getId() == getUser2().getId()) return record.getReceiver();
        return sender;
    }

    public void loadHistory(String type) {
        load(type, 1);
    }

    public void loadMoreHistory(String type) {
        if (pageData.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        load(type, pageData.getCurrent_page() + 1);
    }

    public void load(String type, final int page) {
        HTTPCaller.Instance().get(CallRecordListP.class, url("/api/speed_dating/histories", "type", type, "page", page),
                new RequestDataCallback<CallRecordListP>() {
                    @Override
                    public void dataCallback(CallRecordListP obj) {
                        if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                            if (page == 1) records.clear();
                            pageData = obj;
                            if (obj.getHistories() != null) records.addAll(obj.getHistories());
                            view.showEmpty(records.isEmpty());
                        } else if (obj != null) {
                            view.showToast(obj.getError_reason());
                        }
                        view.requestDataFinish();
                    }
                });
    }

    public void openUser(User user) {
        if (user != null) getDataStore().openProfile(user.getId());
    }
}
