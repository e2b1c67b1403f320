/*
 * Binds a phone number: the user types an 11-character phone, requests a verification code, then
 * submits code and phone to the presenter. Requesting a code starts a 60-second CountDownTimer
 * that disables the send button and shows the seconds left. The countDownTimer field is shared by
 * the text watcher, the failure callback, the timer's own onFinish and onDestroy; null means no
 * countdown is running. The text watcher marks the send button selected only for an 11-character
 * phone and re-enables it only when no countdown is active. A successful bind finishes the screen.
 */
package com.cyretor.bindmobile;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.cyretor.mysetting.R;

import bindmobilepresenter.BindMobilePresenter;
import bindmobilepresenter.BindMobileView;

import app.presenter2.BaseRequestPresenter;

/**
 * 绑定手机号
 */
public class BindMobileWidget extends BaseWidget implements BindMobileView {

    /**
     * Created lazily in getPresenter; both click branches call it.
     */
    public BindMobilePresenter presenter;
    public EditText phoneEdit, verifyCodeEdit;
    public TextView sendCodeView;
    /**
     * Null whenever no countdown runs; set in startCountDown and cleared on finish, on send
     * failure and in onDestroy.
     */
    public CountDownTimer countDownTimer;

    public BindMobileWidget(Context context) {
        super(context);
    }

    public BindMobileWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BindMobileWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void addViewAction() {
        // Dereferences the fields bound in onCreateContent, so it depends on that method having
        // run first.
        setViewOnClick(R.id.tv_phone_login, clickListener);
        phoneEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        sendCodeView.setOnClickListener(clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new BindMobilePresenter(this);
        }
        return presenter;
    }


    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            } else if (view.getId() == R.id.tv_phone_login) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Exactly 11 characters after trimming are required; 10 or 12 are rejected and the
                // characters themselves are not checked.
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String verifycode = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifycode)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                // The presenter takes the code first and the phone second.
                presenter.bindMobile(verifycode, phone);
            } else if (view.getId() == R.id.tv_send_verifycode) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // The countdown starts before the request, so the button is disabled at once; if
                // sending fails, onSendVerificationCodeFail undoes it.
                startCountDown();
                presenter.sendVerificationCode(phone);
                verifyCodeEdit.requestFocus();
            }
        }
    };

    @Override
    public void onSendVerificationCodeFail() {
        // Restores the button and cancels the timer; nulling the field lets the text watcher
        // enable the button again.
        sendCodeView.setText(R.string.fetch_again);
        sendCodeView.setEnabled(true);
        if ( null != countDownTimer ) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both fields share this watcher, but only the phone decides the button state, so
            // typing a code just repeats the same check.
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                sendCodeView.setSelected(false);
                return;
            }
            // While a countdown runs the button stays disabled; only onFinish or a send failure
            // enables it again.
            if (countDownTimer == null) {
                sendCodeView.setEnabled(true);
            }
            sendCodeView.setSelected(true);
        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_bind_mobile);
        phoneEdit = ((EditText) findViewById(R.id.et_phone));
        verifyCodeEdit = ((EditText) findViewById(R.id.et_verifiycode));
        sendCodeView = ((TextView) findViewById(R.id.tv_send_verifycode));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the send view after the widget is
        // destroyed.
        if ( null != countDownTimer ) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setCountDownText(long countDownMillis) {
        // Integer division truncates, so 59,400 ms remaining shows "59s".
        this.sendCodeView.setText(countDownMillis / 1000L + "s");
    }

    public final void startCountDown() {
        this.sendCodeView.setEnabled(false);
        // Runs for 60,000 ms with a tick every 1,000 ms; start() returns the timer, which is what
        // the field keeps.
        countDownTimer = this.countDownTimer = new CountDownTimer(1000L * 60, 1000L) {
            public void onFinish() {
                // Cleared first so the text watcher treats the countdown as over and may enable
                // the button again.
                countDownTimer = null;
                sendCodeView.setText(R.string.fetch_again);
                sendCodeView.setEnabled(true);
            }

            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }
        }.start();
    }

    @Override
    public void onSendVerificationCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onBindMobileSuccess(User user) {
        finish();
    }
}
