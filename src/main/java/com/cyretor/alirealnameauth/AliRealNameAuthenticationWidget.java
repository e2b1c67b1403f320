/*
 * Collects a name and ID number, checks them locally and hands them to RealNameAuthController for
 * Ali real-name verification. When a new intent arrives whose data URI carries queryResult=true,
 * it asks the same controller for the verification result. A status of 1 writes the status into
 * the presenter's cached user and goes back. The presenter field is set only in getPresenter, and
 * the click handler and result callback both dereference it.
 */
package com.cyretor.alirealnameauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.cyretor.realnameauth.R;

import controller.RealNameAuthController;

import app.presenter2.BaseRequestPresenter;

import alirealnamepresenter.AudioRecorder;
import alirealnamepresenter.AliRealNameView;

/**
 * 支付宝实名认证
 */
public class AliRealNameAuthenticationWidget extends BaseWidget implements AliRealNameView {
    /**
     * Created lazily in getPresenter and read by clickListener and the result callback.
     */
    public AudioRecorder presenter;
    /**
     * Bound in onCreateContent; submitAuth reads them, so the layout must be loaded before a
     * commit click.
     */
    public EditText nameEdit,idcardEdit;

    public AliRealNameAuthenticationWidget(Context context) {
        super(context);
    }

    public AliRealNameAuthenticationWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AliRealNameAuthenticationWidget(Context context, AttributeSet attributeSet, int i) {
        super(context,attributeSet,i);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Both buttons share clickListener, which dispatches on the clicked view's id.
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
    }

    // 认证页面回跳后，queryResult 为 true 时查询认证结果
    public void checkAuthResult(Intent intent) {
        if (null == intent) {
            return;
        }
        Uri data = intent.getData();
        if ( null == data ) {
            return;
        }
        String result = data.getQueryParameter("queryResult");
        // TextUtils.equals also covers a missing parameter: a null result is not equal to "true",
        // so the method returns without querying.
        if ( !TextUtils.equals(result, "true") ) {
            return;
        }

        RealNameAuthController.getInstance().queryAliVerifyResult(new RequestDataCallback<AliverifyP>() {
            @Override
            public void dataCallback(AliverifyP registerResultP) {
                if (registerResultP != null && registerResultP.isSuccess()) {

                    // Only status 1 updates the cached user and navigates back; any other
                    // successful status just shows its text.
                    if ( registerResultP.getStatus() == 1) {
                        presenter.getUser().setIdcard_auth(registerResultP.getStatus());
                        presenter.getUser().setId_card_status_text(registerResultP.getStatus_text());
                        presenter.getAppController().goBack();
                    }
                    // The status text is shown for every successful response, including after
                    // goBack for status 1.
                    presenter.getAppController().showToast(registerResultP.getStatus_text());
                }
            }
        });
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AudioRecorder(this);
        }
        return presenter;
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_commit) {
                submitAuth();
            } else if (id == R.id.tv_online_service) {
                presenter.getAppController().openOnlineService(2);
            }
        }
    };

    public void submitAuth(){
        // Input is trimmed first, so a name of only spaces counts as empty.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showToast(R.string.please_input_name);
            return;
        }

        if (TextUtils.isEmpty(idcardEdit.getText().toString().trim())) {
            showToast(R.string.please_input_id_number);
            return;
        }

        // Only length is checked: a trimmed ID of 14 characters is rejected, while 15 or 18
        // characters pass whatever they contain.
        if ( idcardEdit.getText().toString().trim().length() < 15 ) {
            showToast(R.string.id_number_is_wrong);
            return;
        }

        RealNameAuthController.getInstance().submitAliVerify(nameEdit.getText().toString().trim(),idcardEdit.getText().toString().trim());

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_realname_authentication);
        // The tip string is parsed as HTML before it is set on the online-service view.
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.realname_auth_tip)));
        nameEdit = ((EditText) this.findViewById(R.id.et_name));
        idcardEdit = ((EditText) this.findViewById(R.id.et_idcard));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs after the base handling, so a redirect intent is checked each time the widget
        // receives one.
        checkAuthResult(intent);
    }
}
