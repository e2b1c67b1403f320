/*
 * Collects a name and an ID number, checks them, and starts verification through
 * AuthRequestManager.startAliVerify. The outcome returns as a new Intent whose data Uri must carry
 * queryResult=true. The widget then queries the verification result and, for status 1, updates the
 * current user and notifies success, while any successful response shows its status text. The
 * presenter is created lazily in getPresenter.
 */
package com.dordabex.alirealnameauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseWidget;
import com.app.controller.AuthRequestManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.realnameauth.R;

public class AliRealNameAuthenticationWidget extends BaseWidget implements AliAuthView{

    public AliAuthPresenter presenter;

    public AliRealNameAuthenticationWidget(Context context) {
        super(context);
    }

    public AliRealNameAuthenticationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliRealNameAuthenticationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_realname_authentication);
        // The tip string is parsed as HTML before being shown.
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.realname_auth_tip)));
        nameEdit=findViewById(R.id.et_name);
        idCardEdit=findViewById(R.id.et_idcard);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_commit,clickListener);
        setViewOnClick(R.id.tv_online_service,clickListener);
    }

    private ViewClickListener clickListener=new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if(id == R.id.tv_commit) {
                //提交审核
                submitAuth();

            } else if (id == R.id.tv_online_service) {
                //联系客服
                presenter.getAppController().openCustomerService();

            }
        }
    };

    private EditText nameEdit;
    private EditText idCardEdit;
    //提交阿里认证
    public void submitAuth() {
        // The checks run in order (empty name, empty ID, ID under 15 characters after trimming),
        // and the first failure shows a toast and stops. A 14-character ID gets
        // id_number_is_wrong, while 15 or 18 characters pass.
        if(TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showToast(R.string.please_input_name);
        }
        else if(TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            showToast(R.string.please_input_id_number);
        }
        else if(idCardEdit.getText().toString().trim().length() < 15) {
            showToast(R.string.id_number_is_wrong);
        }
        else {
            // Trimmed values are passed, so surrounding spaces never reach the request.
            AuthRequestManager.getInstance().startAliVerify(nameEdit.getText().toString().trim(),idCardEdit.getText().toString().trim());
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AliAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The verification flow reports back by delivering a new Intent here.
        handleAuthResult(intent);
    }

    protected void handleAuthResult(Intent intent){

        // The method returns silently when the intent is null, has no data Uri, or has a
        // queryResult that is not exactly "true". TextUtils.equals treats a missing parameter as
        // not equal.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String result = uri.getQueryParameter("queryResult");
        if (!TextUtils.equals(result,"true")){
            return;
        }
        // 查询认证结果
        AuthRequestManager.getInstance().queryAliVerify(new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                // The callback object is cast to AliverifyP before handling.
                handleVerifyResult((AliverifyP) object);
            }

            public void handleVerifyResult(AliverifyP data){
                // A null or unsuccessful response shows nothing.
                if (data != null && data.isSuccess()) {
                    int status = data.getStatus();
                    // Only status 1 updates the user's ID card status and text and sends the
                    // success notice. Every successful response still shows its status text below.
                    if (status == 1){
                        presenter.getCurrentUser().setId_card_status(data.getStatus());
                        presenter.getCurrentUser().setId_card_status_text(data.getStatus_text());
                        presenter.getAppController().notifyAuthSuccess("");
                    }
                    presenter.getAppController().showAuthResult(data.getStatus_text());
                }
            }
        });
    }
}
