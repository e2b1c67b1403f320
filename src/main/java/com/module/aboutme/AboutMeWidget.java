/*
 * Shows the about screen with version and update state, agreement links, account cancellation and
 * a customer service phone number. The widget builds its layout in onCreateContent, then
 * onAfterCreate asks the presenter for version and channel data, and the results arrive through
 * showUpdateInfo and showProductChannels. Taps on rows go to one listener that routes by view id
 * to the router, the update check or the phone dialer. The presenter is created only inside
 * getPresenter, so the field stays null until that has run.
 */
package com.module.aboutme;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.app.util.Util;
import com.module.mysetting.R;

public class AboutMeWidget extends BaseWidget implements AboutMeView {

    private AboutMePresenter presenter;
    private AnsenTextView statusView;
    /**
     * Each branch matches one row id registered in addViewAction; other ids are ignored.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.rl_user_agreement) {//用户协议
                presenter.getAppController().getRouter().openUrl("url://m/agreements", true);
            } else if (v.getId() == R.id.rl_privacy_policy) {
                presenter.getAppController().getRouter().openUrl("url://m/agreements/privacy", true);
            } else if (v.getId() == R.id.rl_version) {
                presenter.getAppController().checkUpdate(true);
            } else if (v.getId() == R.id.tv_write_off || v.getId() == R.id.rl_write_off) {//注销
                presenter.getAppController().getRouter().openUrl("url:///m/users/cancellation", true);
            } else if (v.getId() == R.id.rl_service_tel) {//客服电话
                // The number is read from the on-screen text filled in by showProductChannels, so
                // a tap before the channels load finds it empty and does nothing.
                TextView textView = (TextView) findViewById(R.id.tv_service_tel);
                String tel = textView.getText().toString();
                if(!TextUtils.isEmpty(tel)){
                    presenter. getFunctionRouter().callPhone(tel);
                }
            }
        }
    };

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
    protected void onCreateContent() {
        loadLayout(R.layout.widget_about_me);
        // May be null if the layout lacks this view, which onAfterCreate checks.
        statusView = (AnsenTextView) findViewById(R.id.tv_write_off);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Example: a version name of 2.1.0 is shown as V2.1.0.
        setText(R.id.tv_current_version, "V" + Util.getVersionName(getContext()));
        presenter.checkVersion();
        presenter.loadProductChannels();
        if(statusView!=null){
            // Selected only when the current user's status equals 5.
            statusView.setSelected(presenter.getCurrentUser().getStatus()==5);
            // An empty status text keeps the text already in the layout.
            if(!TextUtils.isEmpty(presenter.getCurrentUser().getStatus_text()))
                statusView.setText(presenter.getCurrentUser().getStatus_text());
        }
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.rl_version, clickListener);
        setViewOnClick(R.id.rl_user_agreement, clickListener);
        setViewOnClick(R.id.rl_privacy_policy, clickListener);
        setViewOnClick(R.id.tv_write_off, clickListener);
        setViewOnClick(R.id.rl_write_off, clickListener);
        setViewOnClick(R.id.rl_service_tel, clickListener);
    }

    @Override
    public void showUpdateInfo(UpdateP p) {
        // A non-empty file_url shows the new version name and the red dot; otherwise both are
        // hidden.
        if (!TextUtils.isEmpty(p.file_url)) {
            setVisibility(R.id.tv_version, VISIBLE);
            setVisibility(R.id.iv_new_version_red, VISIBLE);
            setText(R.id.tv_version,p.version_name);
        } else {
            setVisibility(R.id.tv_version, GONE);
            setVisibility(R.id.iv_new_version_red, GONE);
        }
    }

    @Override
    public void showProductChannels(ProductChannels  productChannels) {
        setText(R.id.tv_work_time, productChannels.getService_time());
        setText(R.id.tv_service_tel, productChannels.getService_mobile());
    }



    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AboutMePresenter(this);
        }
        return presenter;
    }
}
