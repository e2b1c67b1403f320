/*
 * Lets the user toggle five privacy switches and log out, keeping each switch in step with the
 * current user's stored flags. onCreateContent inflates the layout and finds the switches.
 * addViewAction wires one shared checked-change listener to all of them, plus the logout click.
 * onAfterCreate seeds the starting state from presenter.getUser(). User toggles go to the matching
 * PrivacySettingPresenter setter, and the presenter answers through the PrivacySettingView
 * callbacks, which set switches without firing the listener so no further presenter call follows.
 */
package com.cyretor.privacysetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.cyretor.mysetting.R;
import com.kyleduo.switchbutton.SwitchButton;

import app.api.ApiFactory;

import privacy.PrivacySettingView;
import privacy.PrivacySettingPresenter;

import app.presenter2.BaseRequestPresenter;

public class PrivacySettingWidget extends BaseWidget implements PrivacySettingView {

    /**
     * Created lazily by getPresenter. onAfterCreate and both listeners read this field directly,
     * so getPresenter must have run before them or they throw NullPointerException.
     */
    public PrivacySettingPresenter presenter;

    public SwitchButton hideCharmSwitch;
    public SwitchButton hideGiftSwitch;
    public SwitchButton hideGuardSwitch;
    public SwitchButton cupidSwitch;
    public SwitchButton cupidPullSwitch;

    public PrivacySettingWidget(Context context) {
        super(context);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Depends on onCreateContent having already assigned the switch fields; otherwise these calls
     * hit null.
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_Log_out, logoutClickListener);
        hideCharmSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideGiftSwitch.setOnCheckedChangeListener(checkedChangeListener);
        hideGuardSwitch.setOnCheckedChangeListener(checkedChangeListener);
        cupidSwitch.setOnCheckedChangeListener(checkedChangeListener);
        cupidPullSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Shared by all five switches. The view id decides which presenter setter gets the new state,
     * and an unmatched id does nothing.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_hide_charm) {
                //隐藏魅力值
                presenter.setHideCharm(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_gift) {
                //隐藏礼物收到
                presenter.setHideGift(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_my_guard) {
                //隐藏我的守护
                presenter.setHideMyGuard(isChecked);
            } else if (buttonView.getId() == R.id.sb_cupid) {
                presenter.setShowCupid(isChecked);
            } else if (buttonView.getId() == R.id.sb_cupid_pull) {
                presenter.setShowCupidPull(isChecked);
            }
        }
    };


    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new PrivacySettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // setCheckedImmediatelyNoEvent sets the state without animation and without notifying
        // checkedChangeListener, so seeding the starting values sends nothing to the presenter.
        hideCharmSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenFraction());
        hideGiftSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenGift());
        hideGuardSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenMyGuard());
        cupidSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isShowCupidEve());
        cupidPullSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isShowCupidPull());

        // Only a sex value of 1 hides the cupid row and its note, and every other value shows
        // them. In that case the cupid switches still exist and are seeded but cannot be seen.
        if (presenter.getUser().getSex()==1) {
            setVisibility(R.id.rl_cupid, View.GONE);
            setVisibility(R.id.tv_cupid_close, View.GONE);
        } else {
            setVisibility(R.id.rl_cupid, View.VISIBLE);
            setVisibility(R.id.tv_cupid_close, View.VISIBLE);
        }

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_privacy_setting);

        hideCharmSwitch = findViewById(R.id.sb_hide_charm);
        hideGiftSwitch = findViewById(R.id.sb_hide_gift);
        hideGuardSwitch = findViewById(R.id.sb_hide_my_guard);

        cupidSwitch = findViewById(R.id.sb_cupid);
        cupidPullSwitch = findViewById(R.id.sb_cupid_pull);
    }

    /**
     * Sets the switch to the opposite of the passed value, e.g. checked true leaves it off.
     * Because no event fires, this does not loop back into setHideCharm. The next four setters
     * invert the same way.
     */
    @Override
    public void setHideCharmChecked(boolean checked) {
        hideCharmSwitch.setCheckedImmediatelyNoEvent(!checked);
    }

    @Override
    public void setHideGiftChecked(boolean checked) {
        hideGiftSwitch.setCheckedImmediatelyNoEvent(!checked);
    }

    @Override
    public void setHideGuardChecked(boolean checked) {
        hideGuardSwitch.setCheckedImmediatelyNoEvent(!checked);
    }

    @Override
    public void setCupidChecked(boolean checked) {
        cupidSwitch.setCheckedImmediatelyNoEvent(!checked);
    }

    @Override
    public void setCupidPullChecked(boolean checked) {
        cupidPullSwitch.setCheckedImmediatelyNoEvent(!checked);
    }

    @Override
    public void setLevelP8Checked(boolean levelP8) {

    }

    @Override
    public void setHiddenEasyCallChecked(boolean hiddenEasyCall) {

    }

    @Override
    public void setHideMyProfileChecked(boolean hideMyProfile) {

    }

    @Override
    public void setOpenCarrierChecked(boolean openCarrier) {

    }

    @Override
    public void setHidePlanetChecked(boolean hidePlanet) {

    }

    public ViewClickListener logoutClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if(v.getId() == R.id.tv_Log_out){
                // The current user is cleared from ApiFactory before the app controller's logout
                // runs.
                ApiFactory.getInstance().setCurrentUser(null);
                presenter.getAppController().logout();
            }
        }
    };
}
