/*
 * Shows the user's phone, real-person, ID-card and Alipay authentication states and opens the
 * matching flow when a row is tapped in an eligible state. onCreateContent binds the views.
 * onAfterCreate reads the presenter's cached User once and maps each status to a selected state or
 * swaps in a check view. The click listener re-reads the user on every tap, so its decisions
 * follow the current cached values rather than those used when drawing.
 */
package com.cyretor.authinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import authinfopresenter.AuthInfoPresenter;
import authinfopresenter.AuthInfoView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.User;
import com.cyretor.mysetting.R;

import app.presenter2.BaseRequestPresenter;

public class AuthInfoWidget extends BaseWidget implements AuthInfoView {

    /**
     * Created lazily in getPresenter; onAfterCreate and every click dereference it.
     */
    public AuthInfoPresenter presenter;

    /**
     * The first six views form auth/check pairs for phone, real person and ID card; the Alipay row
     * keeps only its auth view.
     */
    public AnsenTextView phoneAuthView,phoneCheckView,realPersonAuthView,realPersonCheckView,
            idcardAuthView,idcardCheckView,alPayAuthView;

    public AuthInfoWidget(Context context) {
        super(context);
    }

    public AuthInfoWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AuthInfoWidget(Context context, AttributeSet attributeSet, int i) {
        super(context,attributeSet,i);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_phone,clickListener);
        setViewOnClick(R.id.rl_real_person,clickListener);
        setViewOnClick(R.id.rl_idcard_auth,clickListener);
        setViewOnClick(R.id.rl_al_pay,clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AuthInfoPresenter(this);
        }
        return presenter;
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if ( view.getId() == R.id.rl_phone ) {
                // Only a status of -1 opens the bind flow; taps with 1, 2 or any other value do
                // nothing.
                if (presenter.getUser().getMobile_auth() == -1) {
                    presenter.getAppController().openBindMobile();
                }
            } else if ( view.getId() == R.id.rl_real_person ) {
                if (presenter.getUser().getReal_person_status() == -1) {
                    presenter.getAppController().openRealPersonAuth();
                }
            } else if ( view.getId() == R.id.rl_idcard_auth ) {
                if (presenter.getUser().getIdcard_auth() == -1) {
                    presenter.getAppController().openIdcardAuth();
                }
            } else if ( view.getId() == R.id.rl_al_pay ) {
                // Unlike the other rows, this tests != 1, so 0, -1 or any value except 1 opens the
                // route.
                if (presenter.getUser().getAlipay_auth() != 1) {
                    // The route is opened through the presenter's URL handling, not through an
                    // app-controller method.
                    presenter.openUrl("url://m/withdraw_accounts/alipay_auth");
                }
            }
        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Views reflect the user exactly as read here.
        User user = presenter.getUser();
        // Each of the first three statuses maps the same way: 1 selects the auth view, -1 or 2
        // deselects it, and any other value, for example 0, hides it and shows the check view
        // instead.
        if ( user.getMobile_auth() == 1 ) {
            phoneAuthView.setSelected(true);
        } else if ( user.getMobile_auth() == -1 || user.getMobile_auth() == 2 ){
            phoneAuthView.setSelected(false);
        } else {
            phoneAuthView.setVisibility(GONE);
            phoneCheckView.setVisibility(VISIBLE);
        }

        if ( user.getIdcard_auth() == 1 ) {
            idcardAuthView.setSelected(true);
        } else if ( user.getIdcard_auth() == -1 || user.getIdcard_auth() == 2 ){
            idcardAuthView.setSelected(false);
        } else {
            idcardAuthView.setVisibility(GONE);
            idcardCheckView.setVisibility(VISIBLE);
        }

        if ( user.getReal_person_status() == 1 ) {
            realPersonAuthView.setSelected(true);
        } else if ( user.getReal_person_status() == -1 || user.getReal_person_status() == 2 ){
            realPersonAuthView.setSelected(false);
        } else {
            realPersonAuthView.setVisibility(GONE);
            realPersonCheckView.setVisibility(VISIBLE);
        }
        // Alipay has only two branches: values other than 1 and 0 leave the view as the layout
        // defined it, and no check view is shown.
        if (user.getAlipay_auth() == 1) {
            alPayAuthView.setSelected(true);
        } else if (user.getAlipay_auth() == 0) {
            alPayAuthView.setSelected(false);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_auth_info);

        phoneAuthView = ((AnsenTextView)findViewById(R.id.tv_phone_authentication));
        phoneCheckView = ((AnsenTextView)findViewById(R.id.tv_phone_check));

        realPersonAuthView = ((AnsenTextView)findViewById(R.id.tv_real_person_authentication));
        realPersonCheckView = ((AnsenTextView)findViewById(R.id.tv_real_person_check));

        idcardAuthView = ((AnsenTextView)findViewById(R.id.tv_idcard_auth_authentication));
        idcardCheckView = ((AnsenTextView)findViewById(R.id.tv_idcard_auth_check));

        alPayAuthView = ((AnsenTextView)findViewById(R.id.tv_al_pay_authentication));
        AnsenTextView mAlPayCheckView = ((AnsenTextView)findViewById(R.id.tv_al_pay_check));
    }

    /**
     * Left empty; this widget ignores update and product-channel data.
     */
    @Override
    public void showUpdate(UpdateP updateP) {

    }

    @Override
    public void showProductChannels(ProductChannels productChannels) {

    }
}
