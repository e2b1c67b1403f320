package app.router;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;

import app.api.CallApi;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 音视频通话接口
 */
public class SettingsImpl implements CallApi {

    private static SettingsImpl instance;

    public static synchronized SettingsImpl getInstance() {
        if (instance == null) instance = new SettingsImpl();
        return instance;
    }

    @Override
    public void createDialog(AgoraDialog dialog, String from, RequestDataCallback<AgoraDialog> callback) {
        HTTPCaller.Instance().post(AgoraDialog.class, RuntimeData.getInstance().getURL("/api/dialogs/create"), params(dialog, "from", from), callback);
    }

    @Override
    public void getDialog(String id, RequestDataCallback<AgoraDialog> callback) {
        HTTPCaller.Instance().get(AgoraDialog.class, url("/api/dialogs/detail", "id", id), callback);
    }

    @Override
    public void respondDialog(String id, String action, RequestDataCallback<AgoraDialog> callback) {
        HTTPCaller.Instance().post(AgoraDialog.class, RuntimeData.getInstance().getURL("/api/dialogs/respond"), params("id", id, "action", action), callback);
    }

    @Override
    public void handleDialog(String id, String action, RequestDataCallback<AgoraDialog> callback) {
        HTTPCaller.Instance().post(AgoraDialog.class, RuntimeData.getInstance().getURL("/api/dialogs/respond"), params("id", id, "action", action), callback);
    }

    @Override
    public void closeDialog(String id, String reason, RequestDataCallback<Close> callback) {
        HTTPCaller.Instance().post(Close.class, RuntimeData.getInstance().getURL("/api/dialogs/close"), params("id", id, "reason", reason), callback);
    }

    @Override
    public void reportHeart(String id, RequestDataCallback<ReportHeart> callback) {
        HTTPCaller.Instance().post(ReportHeart.class, RuntimeData.getInstance().getURL("/api/dialogs/heartbeat"), params("id", id), callback);
    }

    @Override
    public void uploadChannelStatus(String id, String dialogId, String action, String error, String log, String value, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/dialogs/channel_status"), params("id", id, "dialog_id", dialogId, "action", action, "error", error, "log", log, "value", value), callback);
    }

    @Override
    public void queryRecords(CallRecordListP records, String type, String userId, RequestDataCallback<CallRecordListP> callback) {
        HTTPCaller.Instance().get(CallRecordListP.class, url("/api/dialogs", "page", records.getHistories() == null ? 1 : records.getCurrent_page() + 1, "type", type, "user_id", userId), callback);
    }
}
