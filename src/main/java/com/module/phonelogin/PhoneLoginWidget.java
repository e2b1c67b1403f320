/*
 * Runs a phone-number login screen. The user types an 11-digit number, requests a code, enters it
 * and logs in with the gender given as the screen parameter. One TextWatcher on both fields marks
 * the send-code and login views as selected only while the input is usable. A 60-second
 * CountDownTimer keeps the send-code view disabled between requests. Requests go through
 * PhoneLoginPresenter, which answers through the PhoneLoginView methods; onLoginSuccess then opens
 * profile completion or the main activity and closes the screen. The countDownTimer field also
 * serves as the "countdown running" flag read by the watcher, the timer and resetCodeButton.
 */
package com.module.phonelogin;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.a.e;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.controller.ActivityController;
import com.app.controller.AppController;
import com.app.manager.UserManager;
import com.app.model.protocol.bean.User;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import app.weex.WeexCallbackListener;
import com.app.util.MLog;
import com.module.login.R;

public class PhoneLoginWidget extends BaseWidget implements PhoneLoginView {

    protected EditText phoneEditText;
    protected EditText codeEditText;
    protected TextView sendCodeView;
    protected TextView loginView;
    protected AnsenTextView agreementView;
    /**
     * Set from the screen parameter in onCreateContent; login is refused while it is empty.
     */
    String gender;
    private PhoneLoginPresenter presenter;
    /**
     * Non-null only while a countdown is running; the text watcher reads it to decide whether the
     * send-code view may be enabled again.
     */
    private CountDownTimer countDownTimer;
    private ViewClickListener clickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_phone_login) {
                // The checks run in order and stop at the first failure: empty number, then a
                // length other than 11, then an empty code, then a missing gender. For example, a
                // 10-digit number shows the length toast even when the code is also empty.
                String phone = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String code = codeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                if (TextUtils.isEmpty(gender)) {
                    showToast("未选中性别");
                    return;
                }
                presenter.login(phone, code, gender);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                String phone = phoneEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                sendCodeView.setBackground(getResources().getDrawable(R.drawable.shape_select_code_bg));
                // The countdown starts before the request goes out, so the view is disabled at
                // once and further taps are ignored until the timer finishes or resetCodeButton
                // runs.
                startCountDown();
                presenter.sendVerificationCode(phone);
                codeEditText.requestFocus();
            }
        }
    };
    /**
     * Both agreement spans turn off the default underline; their colour comes from the separate
     * ForegroundColorSpan set in addViewAction.
     */
    protected ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {//用户协议
            presenter.getAppController().getRouter().openUrl("url://m/agreements", true);
        }

    };
    protected ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {//隐私协议
            AppController.getInstance().getRouter().openUrl("url://m/agreements/privacy", true);
        }

    };
    /**
     * Treats any event it receives as a finished login and uses the user held by the presenter;
     * the event name is only logged.
     */
    private WeexCallback loginCallback = new WeexCallback() {
        @Override
        public void weexCallback(String eventName, e data) {
            MLog.i("ansen", "uri:" + eventName);
            User user = presenter.getUser();
            onLoginSuccess(user);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after either field changes and always re-reads both fields, because the
            // Editable passed in may belong to either one.
            String phone = phoneEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                // While a countdown is running, the view stays disabled even if the number becomes
                // valid again.
                if (countDownTimer == null) {
                    sendCodeView.setEnabled(true);
                }
                sendCodeView.setSelected(true);
                String code = codeEditText.getText().toString().trim();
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

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_phone_login);
        gender = getParamStr();
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        codeEditText = (EditText) findViewById(R.id.et_verifiycode);
        sendCodeView = (TextView) findViewById(R.id.tv_send_verifycode);
        loginView = (TextView) findViewById(R.id.tv_phone_login);
        agreementView = (AnsenTextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        phoneEditText.addTextChangedListener(textWatcher);
        codeEditText.addTextChangedListener(textWatcher);
        sendCodeView.setOnClickListener(clickListener);
        loginView.setOnClickListener(clickListener);

        // The agreement text needs at least one 《…》 pair. The first pair becomes the
        // user-agreement link and the last pair the privacy link, and each end index includes the
        // closing bracket. With a single pair, both links cover the same range.
        SpannableString ss = new SpannableString(getString(R.string.login_express_agreement));
        ss.setSpan(userAgreementSpan, ss.toString().indexOf("《"), ss.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E")), ss.toString().indexOf("《"), ss.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyPolicySpan, ss.toString().lastIndexOf("《"), ss.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E")), ss.toString().lastIndexOf("《"), ss.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (agreementView != null) {
            // LinkMovementMethod is what passes taps on to the ClickableSpans.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementView.setText(ss);
        }

    }

    private void startCountDown() {
        sendCodeView.setEnabled(false);
        // Counts down 60 000 ms in 1 000 ms steps; onFinish clears the field so the watcher can
        // enable the view again.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                setCountDownText(l);
            }

            @Override
            public void onFinish() {
                sendCodeView.setText(R.string.fetch_again);
                sendCodeView.setEnabled(true);
                countDownTimer = null;
            }
        };
        countDownTimer.start();
    }

    protected void setCountDownText(long millisUntilFinished) {
        // Integer division drops the fraction; for example, 59 400 ms left shows "59s".
        sendCodeView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later ticks from updating the view after the widget is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onLoginSuccess(User user) {
        UserManager.getInstance().refresh();
        // Only an exact match on this redirect opens profile completion; any other value,
        // including null, opens the main activity instead. The screen finishes in both cases.
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            presenter.getNavigator().openCompleteProfile();
        } else {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            ActivityController.getInstance().startActivity(presenter.getMainActivityClass(), 268468224);
        }
        finish();
    }

    @Override
    public void onCodeSent() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void resetCodeButton() {
        // Restores the label and clickability and stops any running countdown, so a new code can
        // be requested right away.
        sendCodeView.setText(R.string.fetch_again);
        sendCodeView.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
