package ui;

import com.app.model.protocol.bean.AgoraDialog;

import app.view.BaseView;

/** 通话邀请弹窗的视图: 接受后开始通话, 其余操作 (拒绝、取消) 的结果 */
public interface AgoraDialogView extends BaseView {

    void onCallAccepted(AgoraDialog dialog);

    void onDialogHandled(AgoraDialog dialog);
}
