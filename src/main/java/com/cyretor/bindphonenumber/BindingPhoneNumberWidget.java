/*
 * Runs the phone-binding form: the send-code tap checks the number, starts a 60-second countdown
 * that keeps the send button disabled, and asks the presenter to send a code, while the bind tap
 * checks the number and code and hands both to the presenter. One text watcher on both fields
 * keeps the send and login buttons highlighted only while the input is usable. The presenter
 * reports back through resetCodeButton, onCodeSent and onBindError. The countDownTimer field is
 * the shared signal: it is non-null only while a countdown runs.
 */
package com.cyretor.bindphonenumber;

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
import com.app.model.protocol.AccosstingP;
import com.cyretor.bindingphonenumber.R;

import ed.BindingPhonePresenter;
import ed.BindingPhoneView;

import app.presenter2.BaseRequestPresenter;

public class BindingPhoneNumberWidget extends BaseWidget implements BindingPhoneView {
    public BindingPhonePresenter presenter;
    public EditText phoneEdit, codeEdit;
    public TextView sendCodeButton, loginButton;
    /**
     * Read by afterTextChanged to keep the send button disabled mid-countdown; onFinish and
     * resetCodeButton set it back to null.
     */
    public CountDownTimer countDownTimer;

    public BindingPhoneNumberWidget(Context context) {
        super(context);
    }

    public BindingPhoneNumberWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindingPhoneNumberWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both fields share one watcher, so editing either one re-evaluates the state of both buttons.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
    }

    /**
     * Before calling the presenter, the bind and send paths both require a trimmed phone that is
     * non-empty and exactly 11 characters long, e.g. 10 digits are rejected with the length toast.
     */
    public ViewClickListener clickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();

            } else if (v.getId() == R.id.tv_phone_login) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.bindPhoneNumber(phone, code);

            } else if (v.getId() == R.id.tv_send_verifycode) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // During a countdown the button is disabled, so this returns without sending
                // another code.
                if (!sendCodeButton.isEnabled()) {
                    return;
                }
                sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_select_code_bg));
                // The countdown starts before the request, so the button is already disabled when
                // the presenter is called.
                startCountDown();
                presenter.sendVerificationCode(phone);
                codeEdit.requestFocus();
            }
        }
    };
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                // Enabled only when no countdown runs, so typing a valid number mid-countdown
                // cannot re-enable resending.
                if (countDownTimer == null) {
                    sendCodeButton.setEnabled(true);
                }
                // Selection is only the highlight and is set whenever the phone is valid, even
                // while a countdown keeps the button disabled.
                sendCodeButton.setSelected(true);
                String code = codeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    loginButton.setSelected(true);
                } else {
                    loginButton.setSelected(false);
                }
            } else {
                sendCodeButton.setSelected(false);
                loginButton.setSelected(false);
            }
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new BindingPhonePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_binding_phone_number);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verifiycode);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_verifycode);
        loginButton = (TextView) findViewById(R.id.tv_phone_login);
    }

    /**
     * Ends any running countdown early and restores the button; nulling the timer lets the watcher
     * enable the button again later.
     */
    @Override
    public void resetCodeButton() {
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onCodeSent() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onBindError(AccosstingP error) {
        // A null error is ignored; otherwise the reason is shown and the widget closes.
        if (error != null) {
            presenter.getAppController().showToast(error.getError_reason());
            finish();
        }
    }

    //开启倒计时
    public final void startCountDown() {
        sendCodeButton.setEnabled(false);
        // 60,000 ms counted down in 1,000 ms ticks, so onTick fires about once a second with the
        // time left.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                setCountDownText(l);
            }

            @Override
            public void onFinish() {
                // Cleared first so that later text changes may enable the button again.
                countDownTimer = null;
                sendCodeButton.setText(R.string.fetch_again);
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    //倒计时显示
    public void setCountDownText(long l) {
        // Integer division truncates, so 59,400 ms left shows as "59s".
        sendCodeButton.setText((l / 1000) + "s");
    }
}
