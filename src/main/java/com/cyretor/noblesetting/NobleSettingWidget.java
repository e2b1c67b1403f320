/*
 * Shows six privacy switches for noble-rank settings, and each switch mirrors one integer flag of
 * the current user, where 1 means on. onCreateContent reads the flags through the presenter and
 * sets the switches silently, and onAfterCreate hides the rows the user may not use. addViewAction
 * attaches one shared listener that turns each toggle into presenter.updateSetting with a server
 * key. After an update, refreshSwitches either leaves the switches alone or resyncs all six from
 * the user.
 */
package com.cyretor.noblesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import app.presenter2.BaseRequestPresenter;
import com.kyleduo.switchbutton.SwitchButton;
import com.cyretor.mysetting.R;

/**
 * 类描述：爵位隐私设置页面
 */
public class NobleSettingWidget extends BaseWidget implements NobleSettingView {

    /**
     * Created only in getPresenter, and every other method uses it without a null check.
     */
    private NobleSettingPresenter presenter;

    private SwitchButton hideDistanceSwitch;
    private SwitchButton hideAccessRecordSwitch;
    private SwitchButton hideCupidSwitch;
    private SwitchButton hideGuardianSwitch;
    private SwitchButton hideLivingEnterSwitch;
    private SwitchButton hideThrowBallSwitch;

    public NobleSettingWidget(Context context) {
        super(context);
    }

    public NobleSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NobleSettingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_noble_setting);

        hideDistanceSwitch = findViewById(R.id.sb_hide_distance);
        hideAccessRecordSwitch = findViewById(R.id.sb_hide_access_record);
        hideCupidSwitch = findViewById(R.id.sb_hide_cupid);
        hideGuardianSwitch = findViewById(R.id.sb_hide_guardian);
        hideLivingEnterSwitch = findViewById(R.id.sb_hide_living_enter);
        hideThrowBallSwitch = findViewById(R.id.sb_hide_throw_ball);

        // presenter is assigned only in getPresenter, so that method must have run before this
        // point or this line throws NullPointerException.
        User user = presenter.getCurrentUser();
        // The NoEvent setter changes the state without calling the change listener, so loading the
        // saved values sends no update back. A flag of 1 shows checked, and 0 or any other value
        // shows unchecked.
        hideDistanceSwitch.setCheckedImmediatelyNoEvent(user.getHidden_location() == 1);
        hideAccessRecordSwitch.setCheckedImmediatelyNoEvent(user.getHidden_visit() == 1);
        hideCupidSwitch.setCheckedImmediatelyNoEvent(user.getClose_chat_matching() == 1);
        hideGuardianSwitch.setCheckedImmediatelyNoEvent(user.getHidden_guard() == 1);
        hideLivingEnterSwitch.setCheckedImmediatelyNoEvent(user.getHidden_enter() == 1);
        hideThrowBallSwitch.setCheckedImmediatelyNoEvent(user.getClose_receive_ball() == 1);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Only the row's visibility changes here; the living-enter switch was still initialised in
        // onCreateContent and still gets the listener.
        if (presenter.canHideLivingEnter()) {
            setVisibility(R.id.rl_hide_living_enter, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_hide_living_enter, View.GONE);
        }
        // 扔球设置只对 sex 为 1 的用户显示
        if (presenter.getCurrentUser().getSex() == 1) {
            setVisibility(R.id.rl_throw_ball, View.VISIBLE);
        } else {
            setVisibility(R.id.rl_throw_ball, View.GONE);
        }
    }

    @Override
    public void addViewAction() {
        hideDistanceSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideAccessRecordSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideCupidSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideGuardianSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideLivingEnterSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideThrowBallSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * One listener is shared by all six switches: it maps the switch id to a server key and
     * forwards the new state, so turning the distance switch on calls
     * updateSetting("hidden_location", true). A view with any other id is ignored.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_hide_distance) {
                presenter.updateSetting("hidden_location", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_access_record) {
                presenter.updateSetting("hidden_visit", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_cupid) {
                presenter.updateSetting("close_chat_matching", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_guardian) {
                presenter.updateSetting("hidden_guard", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_living_enter) {
                presenter.updateSetting("hidden_enter", isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_throw_ball) {
                presenter.updateSetting("close_receive_ball", isChecked);
            }
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        // Lazy creation keeps one presenter per widget, so repeated calls return the same
        // instance.
        if (presenter == null) {
            presenter = new NobleSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void refreshSwitches(String key, boolean value, boolean needShowToast) {
        // key and value are not read here. With needShowToast true the switches stay as the user
        // left them; otherwise all six are reset from the presenter's current user. For example,
        // if hidden_visit on the user is still 0, the access record switch goes back to unchecked.
        if (needShowToast) {
            // 此时不刷新开关
        } else {
            // NoEvent setters keep this resync from firing the listener and sending another
            // update.
            User user = presenter.getCurrentUser();
            hideDistanceSwitch.setCheckedImmediatelyNoEvent(user.getHidden_location() == 1);
            hideAccessRecordSwitch.setCheckedImmediatelyNoEvent(user.getHidden_visit() == 1);
            hideCupidSwitch.setCheckedImmediatelyNoEvent(user.getClose_chat_matching() == 1);
            hideGuardianSwitch.setCheckedImmediatelyNoEvent(user.getHidden_guard() == 1);
            hideLivingEnterSwitch.setCheckedImmediatelyNoEvent(user.getHidden_enter() == 1);
            hideThrowBallSwitch.setCheckedImmediatelyNoEvent(user.getClose_receive_ball() == 1);
        }
    }
}
