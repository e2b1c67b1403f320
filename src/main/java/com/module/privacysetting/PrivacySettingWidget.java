/*
 * Shows three privacy switches (hide charm, hide gift, hide my guard) and a logout action. The
 * switches first take their state from the current user without firing events. After that, one
 * shared listener sends each user toggle to the matching presenter save method, chosen by view id.
 * Presenter callbacks named ...HiddenChanged set a switch to the opposite of the reported flag,
 * also without firing the listener, so these updates never cause another save.
 */
package com.module.privacysetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.app.activity.BaseWidget;
import com.app.controller.ActivityController;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.mysetting.R;

public class PrivacySettingWidget extends BaseWidget implements PrivacySettingView {

    private PrivacySettingPresenter presenter;

    /**
     * Bound to the sb_hide_charm view; its initial state comes from isHiddenFraction.
     */
    private SwitchButton fractionSwitch;
    private SwitchButton giftSwitch;
    private SwitchButton myGuardSwitch;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_hide_charm) {
                presenter.saveCharmHidden(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_gift) {
                presenter.saveGiftHidden(isChecked);
            } else if (buttonView.getId() == R.id.sb_hide_my_guard) {
                presenter.saveMyGuardHidden(isChecked);
            }
        }
    };

    private ViewClickListener logoutClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_Log_out) {
                // The current user is cleared before the navigator's logout runs.
                ActivityController.getAccountController().setCurrentUser(null);
                presenter.getNavigator().logout();
            }
        }
    };

    public PrivacySettingWidget(Context context) {
        super(context);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_privacy_setting);
        fractionSwitch = (SwitchButton) findViewById(R.id.sb_hide_charm);
        giftSwitch = (SwitchButton) findViewById(R.id.sb_hide_gift);
        myGuardSwitch = (SwitchButton) findViewById(R.id.sb_hide_my_guard);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The NoEvent setters keep these initial values from reaching checkedChangeListener, where
        // they would be saved as if the user had changed them.
        fractionSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenFraction());
        giftSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenGift());
        myGuardSwitch.setCheckedImmediatelyNoEvent(presenter.getUser().isHiddenMyGuard());

    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_Log_out, logoutClickListener);
        fractionSwitch.setOnCheckedChangeListener(checkedChangeListener);
        giftSwitch.setOnCheckedChangeListener(checkedChangeListener);
        myGuardSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Save results need no screen update here; the empty bodies only fulfil PrivacySettingView.
     */
    @Override
    public void onCharmHiddenSaved(boolean hidden) {

    }

    @Override
    public void onGiftHiddenSaved(boolean hidden) {

    }

    @Override
    public void onGiftHiddenChanged(boolean hidden) {
        giftSwitch.setCheckedImmediatelyNoEvent(!hidden);
    }

    @Override
    public void onFractionHiddenChanged(boolean hidden) {
        fractionSwitch.setCheckedImmediatelyNoEvent(!hidden);
    }

    @Override
    public void onMyGuardHiddenSaved(boolean hidden) {

    }

    @Override
    public void onMyGuardHiddenChanged(boolean hidden) {
        myGuardSwitch.setCheckedImmediatelyNoEvent(!hidden);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new PrivacySettingPresenter(this);
        }
        return presenter;
    }
}
