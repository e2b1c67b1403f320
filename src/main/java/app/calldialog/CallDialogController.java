package app.calldialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiFactory;

import app.presenter2.ImagePresenter;
import app.userdata.contract.AgoraDialogCallback;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.calldialog.R;
import com.app.calldialog.dialog.DialogManager;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;

import floatwindow.FloatWindowManager;

import java.util.concurrent.locks.ReentrantLock;

import media.RecordDialog;

public class CallDialogController {
    public DialogManager dialogView;
    public boolean gettingDialog = false; //dialog异步获取
    public AgoraDialog currentDialog;
    public AgoraDialogCallback callHandler;
    public ReentrantLock lock = new ReentrantLock();
    public CallDialogQueue.QueueListener queueListener = new CallQueueListener(this);
    public static CallDialogController instance;
    public DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialogView == null) return;
            if (!RecordDialog.getInstance().isInCall()) {
                if (dialogView.closed) {
                    CallDialogQueue.getInstance().dequeueNext(currentDialog);
                    currentDialog = null;
                } else {
                    if (currentDialog != null && currentDialog.isCall()) {
                        new CountDownTimer(5 * 1000, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                AppCompatActivity topActivity = RuntimeData.getInstance().getCurrentActivity();
                                if (topActivity == null || dialogView == null) {
                                    cancel();
                                }
                                if (dialogView != null) {
                                    if (topActivity != dialogView.hostActivity) {
                                        cancel();
                                        showDialog(currentDialog);
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                Activity activity = RuntimeData.getInstance().getCurrentActivity();
                                if (activity == null || activity.isFinishing()) {
                                    if (dialogView != null) {
                                        dialogView.close();
                                    }
                                } else {
                                    showDialog(currentDialog);
                                }
                            }
                        }.start();
                    }
                    CallDialogQueue.getInstance().dequeueNext(currentDialog);
                }

            }
            ApiFactory.getDialogService().onDialogDismissed();
        }
    };

    public DialogManager getDialog() {
        return dialogView;
    }

    public AgoraDialog getCurrentDialog() {
        return currentDialog;
    }

    public DialogManager.Callback dialogCallback = new DialogManager.Callback() {
        @Override
        public void close() {
            FloatWindowManager.remove("floatwindow_call_dialog_tag");
            currentDialog = null;
            gettingDialog = false;
            MLog.i("calltrace", "close isGettingDialog");
            CoreActivity currentActivity = RuntimeData.getInstance().getCurrentCoreActivity();
            if (Util.isActivityUseable(currentActivity)) {
                ActivityManager activityManager = getActivityManager(currentActivity);
                if (activityManager == null) return;
                ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
                ComponentName cn = info.topActivity;
                if (cn == null) return;
                if (TextUtils.equals(cn.getClassName(), "com.bravatro.assemble.activity.SpeedDatingActivity")) {
                    ApiFactory.getMatchService().sendMatchAction("close", "audio", null);
                    MLog.i("speedmatch", "速配成功后关闭速配");
                    RuntimeData.getInstance().getCurrentCoreActivity().finish();
                } else if (TextUtils.equals(cn.getClassName(), "com.bravatro.assemble.activity.VideoSpeedActivity")) {
                    ApiFactory.getMatchService().sendMatchAction("close", "video", null);
                    MLog.i("speedmatch", "速配成功后关闭速配");
                    RuntimeData.getInstance().getCurrentCoreActivity().finish();
                } else if (TextUtils.equals(cn.getClassName(), "com.bravatro.assemble.activity.GeneralSpeedActivity")) {
                    ApiFactory.getMatchService().sendMatchAction("close", "", null);
                    RuntimeData.getInstance().getCurrentCoreActivity().finish();
                }
            }
        }

        public ActivityManager getActivityManager(Activity activity) {
            ActivityManager activityManager = null;
            try {
                activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return activityManager;
        }

        @Override
        public void onDialogRetrieved(AgoraDialog dialog) {
            if (currentDialog != null && TextUtils.isEmpty(currentDialog.getId())) {
                currentDialog = dialog;
            }
            gettingDialog = false;
        }

        @Override
        public void onDialogCleared() {
            dialogView = null;
        }
    };
    public static CallDialogController getInstance() {
        if (instance == null)
            instance = new CallDialogController();

        return instance;
    }

    public CallDialogController() {
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = RuntimeData.getInstance().getCurrentActivity();
                if (activity == null) return;
                Context c = RuntimeData.getInstance().getContext();
                if (c == null) return;
                if (!RuntimeData.getInstance().isBack() && currentDialog != null) {
                    FloatWindowManager.remove("floatwindow_call_dialog_tag");
                    currentDialog.setNarrowDialog(true);
                    showDialog(currentDialog);
                } else {
                    BaseUtil.setTopApp(c, true);
                }
            }
        };
        new ImagePresenter(-1);
        ApiFactory.getMatchService();
        CallDialogQueue.getInstance().setListener(queueListener);
    }

    public final void showToast2(int resId) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof CoreActivity) {
            ((CoreActivity) currentActivity).showToast(resId);
        }
    }

    public boolean checkBusy(boolean tipHisBusy) {
        return checkBusyAndTip(tipHisBusy, -1);
    }

    public boolean checkBusyWithTip() {
        return checkBusy(true);
    }

    public boolean hasActiveCall() {
        return (dialogView != null && !dialogView.released) || RecordDialog.getInstance().isInCall() || gettingDialog;
    }

    public boolean isDialogShowing() {//是否有小窗口
        Dialog dialog = dialogView;
        return dialog != null && !dialog.isShowing() && RecordDialog.getInstance().isInCall();
    }

    public RelativeLayout getDialogLayout() {
        return dialogView != null && dialogView.isShowing() ? dialogView.getContentLayout() : null;
    }

    public synchronized void showDialog(AgoraDialog voiceCall) {
        handleDialog(voiceCall, false);
    }

    public void showNormalDialog(AgoraDialog dialog) {
        showDialog(dialog);
    }

    // 反向对话: 本方作为发起方
    public void showReverseDialog(AgoraDialog dialog) {
        handleDialog(dialog, true);
    }

    public synchronized void handleDialog(AgoraDialog voiceCall, boolean iCall) {
        if (voiceCall == null) {
            MLog.i("callflow", "voiceCall==null");
            return;
        }

        if (null != callHandler) {
            callHandler.onDialogAction(voiceCall);
            return;
        }
        MLog.i("calltrace", voiceCall.toString());
        voiceCall.setICall(iCall);

        boolean shouldEnqueue = !iCall && gettingDialog && (voiceCall.isCall() || voiceCall.isAccept());
        if (shouldEnqueue) {
            shouldEnqueue = true;
            MLog.i("正在呼叫别人" + voiceCall.getAction());
            //速配接受当前对话时继续处理
            if (voiceCall.isSpeedingFast() && voiceCall.isAccept()) {
                if (currentDialog != null && TextUtils.equals(currentDialog.getId(), voiceCall.getId())) {
                    shouldEnqueue = false;
                }
            }
            if (shouldEnqueue)
                return;
        }

        if (DialogManager.closeTracker != null && !TextUtils.isEmpty(voiceCall.getId())
                && DialogManager.closeTracker.isLastCloseCallId(voiceCall.getId()) && !iCall) {
            MLog.r("dialog already close:" + voiceCall.getId());
            DialogManager.closeTracker.closeCallWithTimeout(voiceCall.getId(), false);
            if (dialogView != null && dialogView.isShowing()) {
                dialogView.handleAlreadyClosed(voiceCall);
            }
            return;
        }

        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            MLog.i("callflow", "activity==null");
            return;
        }

        if (voiceCall.isBelongToMe()) {
            if (!RecordDialog.getInstance().isInCall()) {
                //相机开关
                boolean isOpenCamera = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
                voiceCall.setMuteVideo(!isOpenCamera);
            }
                /*如果当前会话正在响铃，来电关闭当前会话框*/
            if (voiceCall.isAccept() && currentDialog != null && currentDialog.isCall() && !TextUtils.equals(voiceCall.getId(), currentDialog.getId())) {
                if (dialogView != null) {
                    MLog.r("ws推送关闭对话框");
                    dialogView.close();
                }

            }
        } else {
            if (dialogView != null && currentDialog != null && TextUtils.equals(voiceCall.getId(), currentDialog.getId())) {
                dialogView.restore();
                return;
            }
        }

        boolean shouldStartActivity = false;
        try {
            lock.lock();
            //已经存在的
            if (dialogView != null && dialogView.isShowing()) {
                MLog.r("callflow", "dialog action:" + voiceCall.getId() + " " + voiceCall.getAction());
                if (currentDialog != null && TextUtils.equals(currentDialog.getId(), voiceCall.getId())) {
                    //当前正在呼叫的，走到这里面来说明状态发生了变化
                    currentDialog = voiceCall;
                    dialogView.update(voiceCall);
                    return;
                } else {
                    //否则放入等待队列 
                    if (!RecordDialog.getInstance().isInCall()) {
                        CallDialogQueue.getInstance().enqueue(voiceCall);
                    }
                    return;
                }
            } else if (voiceCall.isClose() || voiceCall.isCancel() || voiceCall.isTimeout() || voiceCall.isReject()) {
                if (currentDialog != null && TextUtils.equals(currentDialog.getId(), voiceCall.getId())) {
                    MLog.r("callflow", "dialog:" + voiceCall.getId() + " action:" + voiceCall.getAction());
                    if (dialogView != null) {
                        //结束
                        dialogView.close();
                        currentDialog = null;
                    }
                    FloatWindowManager.remove("floatwindow_call_dialog_tag");
                    if (activity instanceof SimpleCoreActivity) {
                        ((SimpleCoreActivity) activity).showToast(voiceCall.getBody());
                    }
                }
                return;
            }
            MLog.r("ASID:" + RuntimeData.getInstance().getAppSessionId() + " AppVer:" + Util.getVersionName(activity)
                    + " agoraVer:" + RecordDialog.getInstance().getVersion());

            MLog.r("dialog:" + voiceCall.getId() + " back:" + RuntimeData.getInstance().getBack());

            //初始化dialog
            if (Util.isActivityUseable(activity)) {
                //activity可见才更新 currentDialog
                currentDialog = voiceCall;
                dialogView = null;
                dialogView = new DialogManager(activity, voiceCall, dialogCallback);
                dialogView.setOnDismissListener(dismissListener);
                shouldStartActivity = true;
            } else {
                MLog.r("callflow", "dialog:" + voiceCall.getId() + " activity unable  return ");
                return;
            }
        } finally {
            lock.unlock();
        }

        try {
            if (shouldStartActivity) {
                dialogView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.r("VideoChatDialog.showErr " + voiceCall.getId() + "_" + e.getMessage());
            dialogView.close();
        }

    }

    public synchronized void startCall(User user, String type, String confirm) {
        AgoraDialog dialog = new AgoraDialog();
        dialog.setAction("call");
        dialog.setFr("single");
        dialog.setConfirm(confirm);
        if (!TextUtils.isEmpty(user.getIntercept())) {
            dialog.setIntercept(user.getIntercept());
        }
        if (!TextUtils.isEmpty(user.getChild_fr())) {
            dialog.setChild_fr(user.getChild_fr());
        }
        dialog.setType(type);
        User sender = BaseRuntimeData.getInstance().getUser();

        dialog.setSender(sender);
        dialog.setReceiver(user);
        if (hasActiveCall()) {
            checkBusyWithTip();
            return;
        }
        gettingDialog = true;
        getInstance().handleDialog(dialog, true);
        if (currentDialog != dialog) {
            gettingDialog = false;
        }
    }

    // 速配配对成功后由本方发起呼叫
    public void showCallDialog(AgoraDialog dialog) {
        handleDialog(dialog, true);
    }

    public void showRecharge(com.app.model.protocol.bean.Recharge recharge) {
        ApiFactory.getAppController().showRecharge(recharge);
    }

    public void closeCallDialog() {
        if (dialogView != null) dialogView.close();
    }

    public void dial(User user, String type, String confirm) {
        startCall(user, type, confirm);
    }

    public void resumeIfNeeded() {
        DialogManager dialogManager = getInstance().getDialog();
        if (null != dialogManager && dialogManager.pendingRestore) {
            if (!RecordDialog.getInstance().isInCall()) {
                getInstance().getDialog().restore();
            }
        }
    }

    public boolean checkBusyAndTip(boolean tipHisBusy, int tipId) {
        boolean isBusy = false;
        if (SoundManager.getInstance().isCallLevel()) {
            if (tipId <= 0) {
                if (tipHisBusy) tipId = R.string.video_chat_in_dialoging;
            }
            isBusy = true;
        }
        //正在视频对话中
        if (RecordDialog.getInstance().isInCall()) {
            if (tipId <= 0) {
                if (tipHisBusy) tipId = R.string.video_chat_in_dialoging;
            }
            isBusy = true;
        }

        if (tipId > 0 && tipHisBusy) {
            showToast2(tipId);
        }
        return isBusy;
    }
}
