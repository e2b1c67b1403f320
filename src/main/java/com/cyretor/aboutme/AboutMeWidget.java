/*
 * Drives the about-me screen. onCreateContent loads the layout and keeps the write-off label.
 * onAfterCreate shows the installed version, starts the update and service-channel requests, and
 * reflects the user's account status on that label. showUpdate and showChannels are the
 * AboutMeView hooks that fill the version and contact rows. One click listener, registered in
 * addViewAction, sends taps to router URLs, an update check or a phone call.
 */
package com.cyretor.aboutme;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import about.AboutMePresenter;
import about.AboutMeView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.util.Util;
import com.cyretor.mysetting.R;

import app.presenter2.BaseRequestPresenter;

public class AboutMeWidget extends BaseWidget implements AboutMeView {

    /**
     * Created lazily by getPresenter. onAfterCreate and the click listener use it without a null
     * check, so getPresenter must have run before either of them.
     */
    public AboutMePresenter presenter;
    /**
     * Null when the layout has no tv_write_off view, which is why onAfterCreate checks it before
     * use.
     */
    public AnsenTextView statusText;


    public AboutMeWidget(Context context) {
        super(context);
    }

    public AboutMeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutMeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // The agreement, privacy and write-off actions each have a row id and a text id; the
        // listener maps both ids of a pair to the same action.
        setViewOnClick(R.id.rl_version, clickListener);
        setViewOnClick(R.id.rl_user_agreement, clickListener);
        setViewOnClick(R.id.rl_privacy_policy, clickListener);
        setViewOnClick(R.id.tv_write_off, clickListener);
        setViewOnClick(R.id.rl_write_off, clickListener);
        setViewOnClick(R.id.rl_service_tel, clickListener);
        setViewOnClick(R.id.tv_user_agreement, clickListener);
        setViewOnClick(R.id.tv_privacy_policy, clickListener);
    }


    @Override
    public BaseRequestPresenter getPresenter() {
        // Built only on the first call; later calls return the same instance.
        if (null == presenter) {
            presenter = new AboutMePresenter(this);
        }
        return presenter;
    }

    @Override
    public void showUpdate(UpdateP p) {
        // An update counts as available only when file_url is non-empty. The version name and the
        // red dot are then shown together; otherwise both are hidden.
        if (!TextUtils.isEmpty(p.file_url)) {
            setVisibility(R.id.tv_version, View.VISIBLE);
            setVisibility(R.id.iv_new_version_red, VISIBLE);
            setText(R.id.tv_version, p.version_name);
        } else {
            setVisibility(R.id.tv_version, GONE);
            setVisibility(R.id.iv_new_version_red, GONE);
        }
    }

    @Override
    public void showChannels(ProductChannels channels) {
        // The service number set here is read back from tv_service_tel when its row is tapped.
        setText(R.id.tv_work_time, channels.getService_time());
        setText(R.id.tv_service_tel, channels.getService_mobile());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A version name of 2.3.1 is shown as "V2.3.1".
        setText(R.id.tv_current_version, "V"+ Util.getVersionName(getContext()));

        presenter.loadUpdate();
        presenter.loadChannels();

        if (statusText != null) {
            // The label is selected only for status code 5. The status text replaces the layout's
            // label only when it is non-empty.
            statusText.setSelected(presenter.getUser2().getStatus() == 5);
            if (!TextUtils.isEmpty(presenter.getUser2().getStatus_text())) {
                statusText.setText(presenter.getUser2().getStatus_text());
            }
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_about_me);
        statusText = findViewById(R.id.tv_write_off);
    }


    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_user_agreement) {
                presenter.getUserModel().getRouter().openUrl("url://m/agreements", true);
            } else if (view.getId() == R.id.tv_user_agreement) {
                presenter.getUserModel().getRouter().openUrl("url://m/agreements", true);
            } else if (view.getId() == R.id.tv_privacy_policy) {
                presenter.getUserModel().getRouter().openUrl("url://m/agreements/privacy", true);
            } else if (view.getId() == R.id.rl_privacy_policy) {
                presenter.getUserModel().getRouter().openUrl("url://m/agreements/privacy", true);
            } else if (view.getId() == R.id.rl_version) {
                // Tapping the version row asks the user model to check for an update.
                presenter.getUserModel().checkUpdate(true);
            } else if (view.getId() == R.id.tv_write_off || view.getId() == R.id.rl_write_off) {
                //去注销
                presenter.getUserModel().getRouter().openUrl("url:///m/users/cancellation", true);
            } else if (view.getId() == R.id.rl_service_tel) {
                // The number comes from the displayed text. If the channels have not loaded, the
                // text is empty and no call is made.
                String tel = ((TextView) findViewById(R.id.tv_service_tel)).getText().toString();
                if (!TextUtils.isEmpty(tel)) {
                    presenter.callPhone(tel);
                }
            }
        }
    };
}
