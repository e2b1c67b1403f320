/*
 * Shows settings for a chat with one user, who is passed in as the widget parameter. Without that
 * user the widget finishes. On creation it fills the avatar, nickname, follow state and block
 * switch from that user. It fills the pin switch from the locally stored chat record, or hides
 * that row when there is no record. Clicks go to the presenter's toggle methods or open report and
 * remark dialogs. The onFollowChanged, onTopChanged, onBlackChanged and onRemarkUpdated callbacks
 * refresh the matching views.
 */
package com.cyretor.chatsetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.cyretor.chat.R;
import com.kyleduo.switchbutton.SwitchButton;

import setting.ChatSettingPresenter;
import setting.ChatSettingView;

import report.ReportDialog;
import userdialog.RemarkDialog;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

public class ChatSettingWidget extends BaseWidget implements ChatSettingView {

    /**
     * Created lazily in getPresenter; onAfterCreate and every click handler call it directly.
     */
    public ChatSettingPresenter presenter;

    public ImageView avatarView;
    public SwitchButton localFirstSwitch;
    public SwitchButton blackSwitch;
    public ImagePresenter imageLoader = new ImagePresenter(-1);
    /**
     * Local chat record for the target user. It stays null when none exists, and then pin clicks
     * are ignored.
     */
    public ChatListDM chatListDm;

    public ChatSettingWidget(Context context) {
        super(context);
    }


    public ChatSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.ll_profile, clickListener);
        setViewOnClick(R.id.sb_open_localfirst, clickListener);
        setViewOnClick(R.id.rl_report, clickListener);
        setViewOnClick(R.id.sb_change_black, clickListener);
        setViewOnClick(R.id.rl_remark, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
    }

    @Override
    public void onFollowChanged() {
        setSelected(R.id.tv_follow, presenter.getTargetUser().isFollowing());
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChatSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = null;
        try {
            // A missing parameter or one of the wrong type leaves user null. The cast failure is
            // swallowed and the null check below finishes the widget.
            user = (User) getParam();
        } catch (Exception ignored) {

        }
        if (user == null) {
            finish();
            return;
        }
        presenter.setTargetUser(user);
        // Looked up only when not already set, so a record delivered earlier through onTopChanged
        // is kept.
        if (chatListDm == null) {
            chatListDm = ChatListDM.findByUserId(presenter.getTargetUser().getId());
        }
        if (chatListDm == null) {
            // With no local record the pin row is hidden and the switch keeps its default state.
            setVisibility(R.id.rl_top, View.GONE);
        } else {
            // Only status 1 checks the switch; any other status value leaves it unchecked.
            localFirstSwitch.setChecked(chatListDm.getStatus() == 1);
        }
        blackSwitch.setChecked(presenter.getTargetUser().isBlacking());
        imageLoader.displayImage(presenter.getTargetUser().getAvatar_url(), avatarView);
        setText(R.id.tv_nickname, presenter.getTargetUser().getNickname());
        setSelected(R.id.tv_follow, presenter.getTargetUser().isFollowing());
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_chat_setting);
        avatarView = findViewById(R.id.iv_avatar);
        localFirstSwitch = findViewById(R.id.sb_open_localfirst);
        blackSwitch = findViewById(R.id.sb_change_black);
    }

    @Override
    public void onTopChanged(ChatListDM chatListDM) {
        // The returned record replaces the stored one, so later pin clicks toggle the updated
        // state.
        chatListDm = chatListDM;
        localFirstSwitch.setChecked(chatListDm.getStatus() == 1); // 1: 置顶
    }

    @Override
    public void onBlackChanged() {
        blackSwitch.setChecked(presenter.getTargetUser().isBlacking());
    }

    @Override
    public void onRemarkUpdated(String remark) {
        // A non-empty remark is shown and written to the local chat record if one exists. A null
        // or empty remark shows the nickname again but leaves the local record untouched. For
        // example, "" results in the nickname being displayed.
        if (!TextUtils.isEmpty(remark)) {
            setText(R.id.tv_nickname, remark);
            ChatListDM chatListDM = ChatListDM.findByUserId(presenter.getTargetUser().getId());
            if (chatListDM != null) {
                chatListDM.setRemark(remark);
                chatListDM.update();
            }
        } else {
            setText(R.id.tv_nickname, presenter.getTargetUser().getNickname());
        }
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.ll_profile) {
                //转到个人详细资料
                presenter.getRouter().openProfile(presenter.getTargetUser().getId());
            } else if (view.getId() == R.id.sb_open_localfirst) {
                // Without a local chat record there is nothing to pin, so the click is dropped.
                if (chatListDm == null) {
                    return;
                }
                presenter.toggleTop(chatListDm);
            } else if (view.getId() == R.id.rl_report) {
                UserForm form = new UserForm();
                form.setUserid(presenter.getTargetUser().getId());
                form.setFrom("report_user");
                ReportDialog createUserReportDialog = new ReportDialog(getContext(), form); // 举报对方
                createUserReportDialog.show();
            } else if (view.getId() == R.id.sb_change_black) {
                presenter.toggleBlack(); // 拉黑
            }else if (view.getId() == R.id.rl_remark){
                // Prefills the dialog with the remark, or with the nickname when the remark is
                // null or empty; a remark of "" shows the nickname.
                RemarkDialog remark = new RemarkDialog(getContext(), presenter.getTargetUser().getRemark()==null||presenter.getTargetUser().getRemark().isEmpty()?presenter.getTargetUser().getNickname():presenter.getTargetUser().getRemark());
                remark.setListener(new RemarkDialog.OnRemarkListener() {
                    @Override
                    public void onRemarkChanged(String text) {
                        // The edited text goes to the presenter. Showing and storing a remark is
                        // handled by onRemarkUpdated.
                        presenter.updateRemark(text);
                    }
                });
                remark.show();
            }else if (view.getId() == R.id.tv_follow){
                // The new follow state is shown through onFollowChanged, which reads isFollowing
                // from the target user.
                presenter.toggleFollow();
            }
        }
    };
}
