/*
 * Binds a phone number to the account with an SMS verification code. The phone must be 11
 * characters after trimming for both sending a code and binding, and binding also needs a
 * non-empty code. Sending starts a 60-second countdown on the send button, and the text watcher
 * enables that button only while no countdown is running. Presenter callbacks report send success
 * or failure and bind success. A failed send or onDestroy cancels the timer, so its ticks stop
 * updating the button.
 */
package com.module.bindmobile;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.mysetting.R;

public class BindMobileWidget extends BaseWidget implements BindMobileView {


    /**
     * Non-null while a countdown is running; the text watcher and the timer's onFinish both rely
     * on this.
     */
    private CountDownTimer countDownTimer;

    private BindMobilePresenter presenter;


    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_phone_login) {
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Counts characters of the trimmed input, not digits, so any 11-character string
                // passes this check.
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.bindMobile(code, phone);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // The countdown starts before the request so the button is disabled at once;
                // onSendCodeFail re-enables it if sending fails.
                startCountDown();
                presenter.sendVerificationCode(phone);
                codeInput.requestFocus();//焦点到验证码输入框
            }
        }
    };
    protected EditText phoneInput;
    protected EditText codeInput;
    protected TextView sendCodeView;

    public BindMobileWidget(Context context) {
        super(context);
    }

    public BindMobileWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindMobileWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_bind_mobile);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verifiycode);
        sendCodeView = (TextView) findViewById(R.id.tv_send_verifycode);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

    }


    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_phone_login, clickListener);
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        // The send button is wired straight to the listener, unlike the other views.
        sendCodeView.setOnClickListener(clickListener);
    }


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneInput.getText().toString().trim();
            // The button is only enabled when no countdown is active, while its selected state
            // follows whether the phone is valid, even during a countdown; an invalid phone
            // deselects it but does not disable it.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                if (countDownTimer == null) {
                    sendCodeView.setEnabled(true);
                }
                sendCodeView.setSelected(true);
            } else {
                sendCodeView.setSelected(false);
            }

        }
    };

    private void startCountDown() {

        sendCodeView.setEnabled(false);
        // Cancels an earlier timer so two countdowns never write to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms in total with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the text watcher enable the button again.
                countDownTimer = null;
                sendCodeView.setText(R.string.fetch_again);
                sendCodeView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }
    protected void setCountDownText(long millisUntilFinished){
        // Integer division drops the remainder: 42500 ms left shows 42s.
        sendCodeView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onSendCodeFail() {
        // Restores the button at once and stops the countdown so later ticks do not overwrite this
        // text.
        sendCodeView.setText(R.string.fetch_again);
        sendCodeView.setEnabled(true);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBindSuccess(User user) {
        // Closes the screen on success; the returned user is not used here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch this widget's views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BindMobilePresenter(this);
        }
        return presenter;
    }


}
