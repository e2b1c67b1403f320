package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;

/**
 * 音视频通话
 */
public interface CallApi {

    void createDialog(AgoraDialog dialog, String from, RequestDataCallback<AgoraDialog> callback);

    void getDialog(String id, RequestDataCallback<AgoraDialog> callback);

    void respondDialog(String id, String action, RequestDataCallback<AgoraDialog> callback);

    void handleDialog(String id, String action, RequestDataCallback<AgoraDialog> callback);

    void closeDialog(String id, String reason, RequestDataCallback<Close> callback);

    void reportHeart(String id, RequestDataCallback<ReportHeart> callback);

    void uploadChannelStatus(String id, String dialogId, String action, String error, String log, String value, RequestDataCallback<GeneralResultP> callback);

    void queryRecords(CallRecordListP records, String type, String userId, RequestDataCallback<CallRecordListP> callback);
}
