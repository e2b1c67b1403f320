/*
 * Collects a phone number and a verification code, then asks PhoneNumberPresenter either to send a
 * code or to bind the number, after checking that the trimmed phone is non-empty and exactly 11
 * characters long. One TextWatcher on both inputs recomputes the selected state of the send-code
 * and bind buttons after every edit. Sending a code starts a 60-second CountDownTimer, and while
 * that timer reference is non-null the send button stays disabled. The timer clears itself on
 * finish, and resetSendCode cancels it early. The presenter reports back through
 * onSendCodeSuccess, resetSendCode and onBindResult.
 */
package com.module.bindphonenumber;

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
import com.app.model.protocol.AccosstingP;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.bindingphonenumber.R;

public class BindingPhoneNumberWidget extends BaseWidget implements BindingPhoneNumberView {

    /**
     * Set only by getPresenter, and it stays null until that method has run.
     */
    private PhoneNumberPresenter presenter;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private TextView loginView;

    /**
     * Non-null only while a countdown is running; afterTextChanged reads it to decide whether
     * editing may enable the send button again.
     */
    private CountDownTimer countDownTimer;

    public BindingPhoneNumberWidget(Context context) {
        super(context);
    }

    public BindingPhoneNumberWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindingPhoneNumberWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // The four views looked up here are used by addViewAction, so the layout must be loaded
        // first.
        loadLayout(R.layout.widget_binding_phone_number);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verifiycode);
        sendCodeView = findViewById(R.id.tv_send_verifycode);
        loginView = findViewById(R.id.tv_phone_login);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // One watcher serves both fields because the button states depend on the contents of both.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        sendCodeView.setOnClickListener(clickListener);
        loginView.setOnClickListener(clickListener);
    }

    /**
     * The bind and send-code paths repeat the same phone check: an empty field shows one toast and
     * any length other than 11 shows another. For example, "138 0000 0000" is 13 characters after
     * trim, because trim removes only the outer spaces, so it fails.
     */
    private ViewClickListener clickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_phone_login) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else {
                    if (phone.length() != 11) {
                        showToast(R.string.phone_number_length_error);
                        return;
                    }
                }
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                // Reached only when the phone passed both checks and the trimmed code is
                // non-empty; the length of the code is not checked.
                presenter.bindPhoneNumber(phone, code);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                // 判断是否是手机号
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else {
                    if (phone.length() != 11) {
                        showToast(R.string.phone_number_length_error);
                        return;
                    }
                }
                // startCountDown disables the button before the presenter request is made, so a
                // second tap while the countdown runs does not start another timer.
                sendCodeView.setBackground(getResources().getDrawable(R.drawable.shape_select_code_bg));
                startCountDown();
                presenter.sendVerificationCode(phone);
                codeEdit.requestFocus();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the phone gates the send button. For example, a valid 11-character phone with
            // an empty code selects the send button but deselects the bind button.
            String phone = phoneEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                // Keeps the button disabled while a countdown is active, so typing cannot enable
                // it before the timer ends.
                sendCodeView.setEnabled(countDownTimer == null);
                sendCodeView.setSelected(true);
                String code = codeEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    loginView.setSelected(true);
                } else {
                    loginView.setSelected(false);
                }
            } else {
                sendCodeView.setSelected(false);
                loginView.setSelected(false);
            }
        }
    };

    @Override
    public void onBindResult(AccosstingP accosstingP) {
        // A null result is ignored and the widget stays open. Otherwise the error_reason text is
        // shown through the app controller and the widget closes, whatever that text says.
        if (accosstingP != null) {
            presenter.getAppController().showMessage(accosstingP.getError_reason());
            finish();
        }
    }

    /**
     * 开始验证码定时器倒计时
     */
    private void startCountDown() {
        // The timer runs 60000 ms with 1000 ms ticks, so the label counts down in whole seconds
        // from about 60 until onFinish puts back the fetch-again text.
        sendCodeView.setEnabled(false);
        //开启60秒的计时器..
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the reference lets afterTextChanged enable the button again on the next
                // edit.
                countDownTimer = null;
                sendCodeView.setText(R.string.fetch_again);
                sendCodeView.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    protected void setCountDownText(long millisUntilFinished) {
        // Integer division drops the remainder, so 45999 ms left shows "45s".
        sendCodeView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void resetSendCode() {
        // Cancels any running timer and clears it, so the button is enabled at once and the next
        // send starts a fresh 60-second countdown.
        sendCodeView.setText(R.string.fetch_again);
        sendCodeView.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call, and later calls return the same instance.
        if (presenter == null) {
            presenter = new PhoneNumberPresenter(this);
        }
        return presenter;
    }
}
