/*
 * Drives one call's lifecycle against the server: placing a dial request, answering or rejecting,
 * closing, and, while connected, a background heartbeat thread that counts seconds. Each second is
 * posted to a main-thread handler so the view can be updated, and every sixth second a heartbeat
 * is reported to the server. The shared callId field ties these steps together: startHeartbeat
 * sets it, the loop runs while it is non-empty and the user is logged in, and stopHeartbeat or
 * release clears it. Channel events (in, leave, log, uploaded log URL) all go through
 * reportChannelStatus, and pushed guide and recharge-order messages arrive in onData.
 */
package app.beauty;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import files.FileCopier;

import executor.AppExecutors;

import com.app.activity.CoreActivity;
import com.app.calldialog.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SystemGuide;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;

import app.calldialog.DurationFormat;

import app.userdata.contract.UserDialogView;

import app.websocket.DataListener;
import app.websocket.EventBusHolder;

import app.presenter2.BasePresenter;

import engine.AudioEngine;
import app.view.BaseView;

import app.api.ApiFactory;
import app.api.CallApi;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * 视频约会呼叫,中断,响应(对方接听),接受(自己接听),心跳发送，上报语音包状态
 */
public class AgoraCallPresenter extends BasePresenter implements DataListener {

    public int rating;
    /**
     * Worker that runs the per-second loop; it is interrupted and replaced whenever startHeartbeat
     * receives a different call id.
     */
    public Thread heartbeatThread = null;
    /**
     * Id of the call being timed; an empty or null value ends the heartbeat loop and makes
     * sendHeartbeat return without a request.
     */
    public String callId = "";
    /**
     * Last call this side closed or rejected, always written under callIdLock so isLastCloseCallId
     * can be queried from other threads.
     */
    public String lastCloseCallId = "";
    /**
     * Receives what==0 ticks from the heartbeat thread, so view updates run on the handler's
     * thread rather than on the worker.
     */
    public Handler uiHandler = null;
    /**
     * Seconds elapsed in the current call, written by the heartbeat thread and read when the
     * handler runs; reset to zero on start, on stop and when the worker throws.
     */
    public int callDuration = 0;
    public UserDialogView view;
    public CallApi callApi;
    /**
     * Starts as an empty instance so getCurrentDialog returns an object even before any accept
     * response has been stored.
     */
    public AgoraDialog currentDialog;

    public AgoraCallPresenter(UserDialogView view) {
        this.view = view;
        this.callApi = ApiFactory.getCallApi();
        ApiFactory.init();
        // Message 0 is the only case handled; any other what value is ignored.
        this.uiHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        reportDuration();
                        break;
                    default:
                        break;
                }
            }
        };
        currentDialog = new AgoraDialog();

        // These registrations route "system_guide" and "order" pushes into onData for this
        // presenter.
        EventBusHolder.getInstance().registerListener(AgoraCallPresenter.class, "system_guide", false, this);
        EventBusHolder.getInstance().registerListener(AgoraCallPresenter.class, "order", false, this);
    }


    public void setView(UserDialogView view) {
        if (this.view != null) {
            this.view = null;
        }
        this.view = view;
    }

    /**
     * Shows a progress indicator and sends the dial request. A result with no error hides the
     * dialog UI; an error result is shown and handled after a delay instead.
     */
    public void submitDialog(final AgoraDialog dialog) {//提交呼叫
        if (view != null) {
            view.showProgress(R.string.get_voice_dialog_wait, false, true);
        }

        callApi.createDialog(dialog, "", new RequestDataCallback<AgoraDialog>() {

            @Override
            public void dataCallback(AgoraDialog object) {
                if (view != null) {
                    view.hideProgress();
                }
                if (object != null) {
                    if (object.isErrorNone()) {
                        if (view != null) {
                            view.hideDialog(object);
                        }
                    } else {
                        if (view != null) {
                            view.showDialog(object);

                        }
                        // delay_time is in seconds and multiplied by 1000 for postDelayed, so a
                        // value of 3 waits 3000 ms before the error is acted on.
                        int delay_time = object.getDelay_time();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // After the delay, a result accepted by checkCallbackData that is
                                // a general error is toasted on the top activity and closes the
                                // view; otherwise a dialog error only closes the view.
                                if (AgoraCallPresenter.this.checkCallbackData(object, false)) {
                                    if (object.isGeneralError() && view != null) {
                                        showToastInCurrentActivity(object.getError_reason());
                                        view.close();
                                    }
                                } else if (object.isDialogError() && view != null) {
                                    view.close();
                                }
                            }
                        }, 1000 * delay_time);
                    }
                } else {
                    // A null object means the request itself failed, so only a failure toast is
                    // shown and the view stays open.
                    if (view != null) {
                        view.showToast(R.string.get_voice_dialog_fail);
                    }
                }
            }
        });
    }

    /**
     * Maps the timeout flag to the reason string "timeout", or an empty reason otherwise, before
     * closing.
     */
    public void closeCallWithTimeout(String callId, boolean timeout) {
        String reason = "";
        if (timeout) {
            reason = "timeout";
        }
        setLastCloseCallId(callId);
        closeCall(callId, reason);
    }

    // 通话时长文本
    public String getDurationText() {
        return DurationFormat.formatDuration(this.callDuration);
    }

    /**
     * Sends "accept" or "reject" for an incoming call. A reject is recorded as the last closed
     * call before the request, so later events for that id can be recognised through
     * isLastCloseCallId.
     */
    public void respondToDialog(final String callId, final String response) {//接听
        if (response.equals("reject")) {//拒绝
            setLastCloseCallId(callId);
        }
        MLog.r("response:" + response + " " + callId);
        if (view != null) {
            if (response.equals("accept")) {
                // On accept, pending dialogs are cleared at once, before the server has answered.
                view.clearDialogs();
            }
        }
        callApi.respondDialog(callId, response, new RequestDataCallback<AgoraDialog>() {

            @Override
            public void dataCallback(int requestCode, AgoraDialog object) {
                MLog.r("response data callback  status=" + requestCode + " ;iview:" + (view != null));
                // A requestCode of -2 returns early, so requestDataFinish is not called for it.
                if (requestCode == -2) {
                    return;
                }

                if (checkCallbackData(object, true)) {
                    MLog.r("response code:" + object.getError() + " " + object.getError_reason());
                    if (response.equals("accept")) {// 接听
                        if (view == null) {
                            return;
                        }
                        // Error 0 stores the result as currentDialog, and isCall then decides
                        // whether the view confirms the call or cancels it.
                        if (object.getError() == 0) {
                            currentDialog = object;
                            if (object.isCall()) {
                                view.confirmDialog(object);
                            } else {
                                view.cancelDialog(object);
                            }
                        } else {
                            view.showToast(object.getError_reason());
                            view.close();
                        }
                    } else if (response.equals("reject")) {// 拒绝
                        // The reject result is toasted through the data store, so this runs even
                        // when no view is attached.
                        getDataStore().showToast(object.getError_reason());
                    }
                } else {
                    if (view == null) {
                        return;
                    }
                    // A null object means the server could not be reached; accept adds a failure
                    // toast, and both responses close the view.
                    if (object == null) {// 接口失败
                        MLog.r("接听访问服务器失败:" + response);
                        if (response.equals("accept")) {
                            view.showToast(R.string.get_voice_dialog_accept_fail);
                        }
                        view.close();
                    }
                }
                // requestDataFinish runs on every path except requestCode -2 and the early returns
                // taken when the view is null.
                if (view != null) {
                    view.requestDataFinish();
                }
            }
        });

    }

    /**
     * Records the id as the last closed call, then asks the server to close it; success is only
     * logged, and a null result calls onCloseFailed.
     */
    public void closeCall(final String callId, final String reason) {//消息关闭

        setLastCloseCallId(callId);
        MLog.r("close(" + callId + "," + reason + ")");
        callApi.closeDialog(callId, reason, new RequestDataCallback<Close>(true) {

            @Override
            public void dataCallback(Close object) {
                if (null == object) {
                    MLog.r("close(" + callId + "," + reason + ") fail");
                    AgoraCallPresenter.this.onCloseFailed(callId); // 结束失败
                } else {
                    MLog.r("close(" + callId + "," + reason + ") success");
                }
            }
        });
    }

    public void onCloseFailed(String callId) {
        synchronized (closeLock) {

        }
    }

    /**
     * A live thread for the same id returns early, so repeated calls keep that call's timer; a
     * different id interrupts the old thread and restarts counting from zero.
     */
    public void startHeartbeat(String callId) {//定时检测
        if (heartbeatThread != null && heartbeatThread.isAlive()) {
            if (callId.equals(this.callId)) {
                return;
            } else {
                heartbeatThread.interrupt();
            }
        }
        this.callDuration = 0;
        this.callId = callId;
        heartbeatThread = new Thread() {

            @Override
            public void run() {
                try {
                    // The loop condition is re-read each second, so clearing callId or logging out
                    // ends the thread after its current sleep.
                    while (!TextUtils.isEmpty(AgoraCallPresenter.this.callId) && RuntimeData.getInstance().isLogin) {
                        // Heartbeats go out at 0, 6, 12 and so on seconds, so the first is sent
                        // immediately, before the first sleep.
                        if (callDuration % 6 == 0) {
                            sendHeartbeat();
                        }
                        // An interrupt wakes this sleep with InterruptedException, which the catch
                        // below handles by zeroing the counter and ending the thread.
                        Thread.sleep(1000);
                        // The tick is posted before callDuration is incremented; the handler reads
                        // the field only when it runs.
                        sendDurationMessage();
                        callDuration++;
                    }
                } catch (Exception e) {
                    callDuration = 0;
                    e.printStackTrace();
                }
            }
        };
        heartbeatThread.start();
    }

    /**
     * Takes a pooled Message and marks it with what 0, the single case the handler acts on.
     */
    public final void sendDurationMessage() {
        Message msg = uiHandler.obtainMessage();
        msg.what = 0;
        uiHandler.sendMessage(msg);
    }

    /**
     * Passes the elapsed seconds to view.selectTab, and does nothing once the view has been
     * cleared.
     */
    public final void reportDuration() {
        if (view == null) {
            return;
        }
        view.selectTab(this.callDuration);
    }

    /**
     * Interrupts the worker, sends one final heartbeat if any second was counted, then clears
     * callId so the loop condition fails as well. sendHeartbeat returns on an empty callId, so it
     * must run before the id is cleared.
     */
    public void stopHeartbeat() {
        if (heartbeatThread != null && heartbeatThread.isAlive()) {
            heartbeatThread.interrupt();
        }
        if (callDuration > 0) {
            sendHeartbeat();
        }
        callId = "";
        callDuration = 0;
    }

    /**
     * Reports the current call to the server; the response is handed to the main thread before it
     * touches the view.
     */
    public final void sendHeartbeat() {
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        callApi.reportHeart(callId, new RequestDataCallback<ReportHeart>(true) {
            @Override
            public void dataCallback(final int requestCode, final ReportHeart object) {
                if (requestCode == -2)
                {
                    return;
                }
                if (object != null && !object.isErrorNone()) {// 网络有数据的基础上 且error!=0
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // error_code -1 stops the heartbeat and closes the view; recharge data
                            // is passed to the view; any other error goes to checkCallbackData.
                            if (object.getError_code() == -1) {
                                stopHeartbeat();
                                if (view != null) {
                                    view.close();
                                }
                            } else if (object.getRecharge() != null) {
                                if (view != null)
                                    view.onRechargeResult(object.getRecharge());
                            } else {
                                checkCallbackData(object, false);
                            }
                        }
                    });
                }
                if (object != null && object.isSuccess()) {
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // On success, a non-empty remind text is shown; empty text is skipped.
                            if (!TextUtils.isEmpty(object.getRemind()) && view != null) {
                                view.showRemind(object.getRemind());
                            }
                        }
                    });
                }
            }
        });

    }

    // 播放呼出声音

    public void playConnectingSound() {
        // The true flag loops the connecting tone on the music stream until stopSound is called.
        SoundManager.getInstance().playAssetsAudio(RuntimeData.getInstance()
                .getContext(), "audio/avchat_connecting.mp3", true,
                AudioManager.STREAM_MUSIC);
    }

    // 停止声音
    public void stopSound() {
        SoundManager.getInstance().stopPlay();
    }

    // 播放挂断声音
    public void playCloseSound() {
        // The close tone plays once on the alarm stream.
        SoundManager.getInstance().playAssetsAudio(RuntimeData.getInstance()
                .getContext(), "audio/close.mp3", false,
                AudioManager.STREAM_ALARM);
    }


    // 上报状态相关
    /**
     * 上报enter状态
     */
    public void reportEnter(String callId, String dialogId, String error) { // 加入频道
        reportStatus(callId, dialogId, error, "in");
    }

    /**
     * 上报leave状态
     */
    public void reportLeave(String callId, String dialogId, String error) { // 离开频道
        reportStatus(callId, dialogId, error, "leave");
    }

    /**
     * 上报log状态
     */
    public void reportLogStatus(String callId, String dialogId, String error) { // 日志
        reportStatus(callId, dialogId, error, "log");
    }

    /**
     * Passes an empty value to reportChannelStatus, whose public overload allows one retry for log
     * reports.
     */
    public final void reportStatus(String callId, String dialogId, String error, String status) {
        reportChannelStatus(callId, dialogId, error, status, "");
    }

    /**
     * Guards only lastCloseCallId.
     */
    public Object callIdLock = new Object();

    public void setLastCloseCallId(String lastCloseCallId) {
        synchronized (callIdLock) {
            this.lastCloseCallId = lastCloseCallId;
        }
    }

    public Object closeLock = new Object();

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    /**
     * Returns false when nothing has been recorded; callId must be non-null because equals is
     * called on it.
     */
    public boolean isLastCloseCallId(String callId) {// 判断是否是上个结束的id

        synchronized (callIdLock) {
            MLog.i("lastCloseCallId", lastCloseCallId);
            if (TextUtils.isEmpty(lastCloseCallId)) {
                return false;
            } else if (callId.equals(lastCloseCallId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public final void reportChannelStatus(final String callId, final String dialogId,
                                     String error, String action, String value) {
        reportChannelStatus(callId, dialogId, error, action, value, true);
    }

    /**
     * Builds the report and decides whether the result is handled synchronously; retry limits
     * failed log uploads to a single second attempt.
     */
    private void reportChannelStatus(final String callId, final String dialogId,
                                     String error, String action, String value, final boolean retry) {
        String log = "";
        if (action.equals("log")) {
            // For "log" the body is the MLog report log plus event-bus status; an error while
            // reading that status is ignored, so the log is still sent.
            log = MLog.getReportLog();
            try {
                //添加webserver
                log = log + "\r\n WS===>" + EventBusHolder.getInstance().getStatusInfo();
            } catch (Exception ex) {
            }
        }
        // 只有自己的(或无对方id)且为in状态时同步，其余异步
        boolean isAsync = true;
        // Handling is synchronous only for an "in" report whose dialogId is empty or equals the
        // own user id. Example: own id 42, dialogId "42" and action "in" gives isAsync false,
        // while action "leave" gives true.
        if (TextUtils.isEmpty(dialogId) || dialogId.equals(getUser2().getId() + "")) {
            if (action.equals("in")) {
                isAsync = false;
            }
        }
        MLog.r("上报channelStatus:" + dialogId + " " + action);
        final boolean finalAsync = isAsync;
        callApi.uploadChannelStatus(callId, dialogId, action, error, log, value, new RequestDataCallback<GeneralResultP>(isAsync) {
            public void dataCallback(final GeneralResultP object) {
                if (object == null) {
                    MLog.r("上报channelStatus失败:" + dialogId);
                    // Only log reports retry. The retry passes retry=false and an empty value, so
                    // a second failure stops there.
                    if (action.equals("log") && retry) {
                        //上传失败，一秒后再上传一次错误日志
                        try {
                            Thread.sleep(1000);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        reportChannelStatus(callId, dialogId, error, action, "", false);
                    }
                } else {
                    MLog.r("上报channelStatus成功:" + dialogId + "  finalAsync:" + finalAsync);
                }

                // Asynchronous reports end here; only synchronous "in" reports reach the UI
                // handling below.
                if (finalAsync) {
                    return;
                }
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A result carrying an error closes the view with its reason, while a null
                        // result dismisses dialogs and leaves the view open.
                        if (checkCallbackData(object, false)) {
                            if (object.getError() != 0) {
                                if (view != null) {
                                    view.showToast(object.getError_reason());
                                    view.close();
                                }
                            }
                        } else if (object == null) {
                            if (view != null) {
                                view.dismissDialogs();
                            }
                        }
                    }
                });

            }
        });

    }

    // 上报语音日志

    public void renameAndUploadLog(String callId, String dialogId, String error) {
        // Copies the shared SDK log to a callId-prefixed file, uploads the copy, then empties the
        // original so the next call starts with a blank log. Example: callId "c1" gives
        // cache/c1_agorasdk.log. A missing or empty log leaves everything untouched.
        String logPath = FileUtil.getCachePath() + "/"
                + "agorasdk.log";
        String log_js = FileUtil.getCachePath() + "/" + callId + "_"
                + "agorasdk.log";
        MLog.i("shizhe", logPath + " 1");
        MLog.i("shizhe", log_js);
        File file = new File(logPath);
        MLog.i("shizhe", "exist " + file.exists());
        if (file.exists()) {
            // 1.根据callId rename log
            if (file.length() <= 0) {//如果文件为空直接返回，不修改log文件的名字
                return;
            }


            try {
                FileCopier.copy(logPath, log_js);

                // uploadAgoraLog only queues work on the IO executor, so the truncation below runs
                // without waiting for the upload; the uploaded file is the copy.
                uploadAgoraLog(callId, dialogId, error, log_js);

                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e("shizhe", "callId " + callId + ".log 重命名失败");
            }

        }
    }

    public final void uploadAgoraLog(String callId, String dialogId, String error,
                                final String filePath) {//log上传阿里云，上报返回的url
        // Upload runs on the IO executor, and the returned URL is reported with action
        // "agora_log", which reportChannelStatus treats as asynchronous.
        AppExecutors.getInstance().ioThread().execute(new Runnable() {

            @Override
            public void run() {
                String fileOssUrl = ApiFactory.getUploadApi().uploadFile(filePath, "agora");
                // deleteOnExit only schedules removal of the copy for when the JVM exits.
                new File(filePath).deleteOnExit();
                // An empty URL means the upload failed, and nothing is reported.
                if (TextUtils.isEmpty(fileOssUrl)) {// 上传失败
                    MLog.i("shizhe", "阿里云上传失败");
                    return;
                }
                reportChannelStatus(callId, dialogId, error, "agora_log", fileOssUrl);// 上报url

                MLog.i("shizhe", "fileOssUrl " + fileOssUrl);
            }
        });
    }

    /**
     * Beauty levels are read from preferences, with defaults of 100, 100 and 50 when unset.
     */
    public int getLightening() {
        return SPManager.getInstance().getInt("lightening", 100);
    }

    public int getSmoothness() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }

    public int getRedness() {
        return SPManager.getInstance().getInt("redness", 50);
    }


    /**
     * The toast is shown only if the top activity is a CoreActivity; otherwise the message is
     * dropped.
     */
    public final void showToastInCurrentActivity(String msg) {
        AppCompatActivity topActivity = RuntimeData.getInstance().getCurrentActivity();
        if (topActivity instanceof CoreActivity)
            ((CoreActivity) topActivity).showToast(msg);
    }


    public AgoraDialog getCurrentDialog() {
        return currentDialog;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onData(String action, List list) {
        // An empty list is ignored, and only the first element of a non-empty list is used.
        if (list.size() <= 0) {
            return;
        }
        if ("system_guide".equals(action)) {
            SystemGuide mGuide = (SystemGuide) list.get(0);
            String guideAction = mGuide.getAction();
            if ("gift".equals(guideAction)) {//礼物

            }
        } else if (action.equals("order") && view != null) {
            //充值
            if (TextUtils.equals(((RechargeOrder) list.get(0)).getStatus(), "1")) {
                // Order status "1" tells the view the recharge succeeded, passing null instead of
                // recharge data.
                view.onRechargeResult(null);
            }
            // The order description is toasted whatever the status.
            showToastInCurrentActivity(((RechargeOrder) list.get(0)).getDescription());
        }

    }

    public AudioEngine getAudioEngine() {
        return ApiFactory.getMediaManager().getAudioEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Base teardown runs first, then stopHeartbeat sends its final heartbeat while callId is still
     * set; nulling callId afterwards still counts as empty for TextUtils.isEmpty, so the loop and
     * sendHeartbeat stop.
     */
    public void release() {
        super.onDestroy();
        stopHeartbeat();
        callId = null;
    }
}
