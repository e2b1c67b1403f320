/*
 * Shows three notification switches and a help row, and each switch mirrors one integer flag of
 * the current user, where 1 means on. onCreateContent only finds the views, and onAfterCreate
 * fills the switches silently and builds the help text. addViewAction attaches the click and
 * change listeners. A toggle is sent through presenter.updateSetting, and refreshSwitches sets the
 * switch for a key to the opposite of the sent value.
 */
package com.cyretor.notificationsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import app.presenter2.BaseRequestPresenter;
import com.cody.pusher.config.Configure;
import com.kyleduo.switchbutton.SwitchButton;
import com.cyretor.mysetting.R;

/**
 * 类描述：消息通知设置
 */
public class NotificationSettingWidget extends BaseWidget implements NotificationSettingView {

    /**
     * Assigned only in getPresenter, which must run before onAfterCreate reads the current user.
     */
    private NotificationSettingPresenter presenter;
    private SwitchButton receiveNotificationSwitch;
    private SwitchButton shakeNotificationSwitch;
    private SwitchButton voiceNotificationSwitch;

    public NotificationSettingWidget(Context context) {
        super(context);
    }

    public NotificationSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationSettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_notification_setting);

        receiveNotificationSwitch = findViewById(R.id.sb_receive_notification);
        shakeNotificationSwitch = findViewById(R.id.sb_shake_notification);
        voiceNotificationSwitch = findViewById(R.id.sb_voice_notification);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = presenter.getCurrentUser();
        // These are set with the NoEvent setter and before addViewAction attaches the listener, so
        // the initial state is not sent back as an update. Any value other than 1 shows off.
        receiveNotificationSwitch.setCheckedImmediatelyNoEvent(user.getBackend_notify_status() == 1);
        shakeNotificationSwitch.setCheckedImmediatelyNoEvent(user.getNotify_vibration_status() == 1);
        voiceNotificationSwitch.setCheckedImmediatelyNoEvent(user.getNotify_sound_status() == 1);
        // The tip text is the prefix from Configure joined directly to the localized string, with
        // no separator added.
        setText(R.id.tv_help_notification, Configure.getTipPrefix() + getString(R.string.notification_setting_tip));
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_receive_notification, clickListener);
        setViewOnClick(R.id.rl_shake_notification, clickListener);
        setViewOnClick(R.id.rl_voice_notification, clickListener);
        setViewOnClick(R.id.rl_help_notification, clickListener);
        //改变监听
        receiveNotificationSwitch.setOnCheckedChangeListener(checkedChangeListener);
        shakeNotificationSwitch.setOnCheckedChangeListener(checkedChangeListener);
        voiceNotificationSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Clicks on the three switch rows also reach this listener but match no branch. Only
            // the help row opens the in-app page, with true passed as the second argument to
            // openUrl.
            if (v.getId() == R.id.rl_help_notification) {
                presenter.getAppController().openUrl("url://m/product_channels/use_skills", true);
            }
        }
    };

    /**
     * One listener serves all three switches and maps the switch id to its setting key; other ids
     * are ignored.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_receive_notification) {
                // 接受消息通知
                presenter.updateSetting("backend_notify_status", isChecked);
            } else if (buttonView.getId() == R.id.sb_shake_notification) {
                // 震动提醒
                presenter.updateSetting("notify_vibration_status", isChecked);
            } else if (buttonView.getId() == R.id.sb_voice_notification) {
                // 声音提示
                presenter.updateSetting("notify_sound_status", isChecked);
            }
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new NotificationSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void refreshSwitches(String key, boolean value) {
        // The switch is set to !value, which undoes the toggle that sent value. For example,
        // updateSetting("notify_sound_status", true) followed by refreshSwitches with the same
        // pair leaves the sound switch unchecked, and the NoEvent setter keeps this from sending a
        // new update. Unknown keys change nothing.
        if ("backend_notify_status".equals(key)) {
            receiveNotificationSwitch.setCheckedImmediatelyNoEvent(!value);
        } else if ("notify_vibration_status".equals(key)) {
            shakeNotificationSwitch.setCheckedImmediatelyNoEvent(!value);
        } else if ("notify_sound_status".equals(key)) {
            voiceNotificationSwitch.setCheckedImmediatelyNoEvent(!value);
        }
    }

    /**
     * Empty, so a saved setting leaves the switches as they already are.
     */
    @Override
    public void onSettingSaved(String key, boolean value) {
    }
}
