/*
 * Drives the phone-number login screen: it inflates the layout, wires the text and click
 * listeners, and lets LoginPresenter perform the verification-code and login requests, which
 * report back through the LoginView callbacks. While the user types, the selected state of the
 * send-code and login buttons follows the inputs, and the click handlers check the same inputs
 * again before calling the presenter. Sending a code starts a 60-second CountDownTimer held in
 * countDownTimer. While that field is non-null, edits to the text cannot re-enable the send
 * button, and it is cleared when the timer finishes or the widget is destroyed. A successful login
 * fires a global login event, navigates onward and closes the widget.
 */
package com.cyretor.phonelogin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.cyretor.login.R;

import app.http.HttpResponse;

import app.websocket.EventBusHolder;

import app.api.Analytics;
import app.api.ApiFactory;

import login.LoginPresenter;
import login.LoginView;

import app.presenter2.BaseRequestPresenter;

import app.weex.WeexCallbackListener;

/**
 * @ClassName: PhoneLoginWidget
 * @Description: 手机登录主页
 */
public class PhoneLoginWidget extends BaseWidget implements LoginView {

    public TextView sendCodeButton;
    public TextView loginButton;
    public EditText phoneInput;
    public EditText verifyCodeInput;
    public LoginPresenter presenter;
    /**
     * Non-null only while a send-code countdown is running; afterTextChanged reads it so that
     * typing cannot re-enable the send button in the middle of a countdown.
     */
    public CountDownTimer countDownTimer;
    public AnsenTextView agreementText;
    public RelativeLayout agreementLayout;
    public AnsenImageView agreementCheck;
    /**
     * 性别
     */
    public String gender;

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_phone_login);
        // gender comes from the widget's parameter string and is required by the login click; if
        // it is empty, login stops with a toast.
        gender = getParamStr();
        phoneInput = (EditText) findViewById(R.id.et_phone);
        verifyCodeInput = (EditText) findViewById(R.id.et_verifiycode);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_verifycode);
        loginButton = (TextView) findViewById(R.id.tv_phone_login);
        agreementText = (AnsenTextView) findViewById(R.id.tv_agreement);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        agreementCheck = (AnsenImageView) findViewById(R.id.iv_agreement);
    }

    /**
     * 绑定监听器
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        // Both inputs share one watcher, because the login button's state depends on both fields.
        phoneInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        agreementLayout.setOnClickListener(clickListener);//协议勾选按钮
        agreementCheck.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        //设置内容颜色
        SpannableString spannableString = new SpannableString(getString(R.string.login_express_agreement));
        // The first 《…》 pair becomes the user-agreement link and the last pair the privacy link.
        // With 《 at index 5 and 》 at index 10, the span covers 5 to 11; the +1 takes in the
        // closing bracket because the end index is exclusive. The resource text must contain these
        // brackets for the indices to be valid.
        spannableString.setSpan(userAgreementSpan, spannableString.toString().indexOf("《"),
                spannableString.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The clickable spans' updateDrawState does not call super, so they apply no link colour;
        // this ForegroundColorSpan supplies the colour over the same range.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B27AF6")), spannableString.toString().indexOf("《"),
                spannableString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicySpan, spannableString.toString().lastIndexOf("《"),
                spannableString.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B27AF6")), spannableString.toString().lastIndexOf("《"),
                spannableString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (agreementText != null) {
            // LinkMovementMethod is what makes a tap inside the text reach ClickableSpan.onClick.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());//有点击的响应
            agreementText.setText(spannableString);
        }

        // presenter must already exist here, so getPresenter has to run before addViewAction; the
        // checkbox starts selected unless the presenter says it defaults to unchecked.
        agreementCheck.setSelected(!presenter.isAgreementDefaultUnchecked());
    }

    /**
     * 设置倒计时间
     */
    public void setCountDownText(long timer) {
        // Integer division truncates, so 59999 ms remaining shows as "59s".
        sendCodeButton.setText((timer / 1000) + "s");
    }

    public ViewClickListener clickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_phone_login) {
                // Checks run in a fixed order: agreement, phone, code, then gender. The first
                // failure shows its toast and returns, so each tap shows one message at most.
                String phonenumber = phoneInput.getText().toString().trim();
                // An unchecked agreement also shakes the agreement row and vibrates for 400 ms
                // before returning.
                if (!agreementCheck.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation shakeAni = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    shakeAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            MLog.i("animations", "start");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            MLog.i("animations", "end");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            MLog.i("animations", "jin");
                        }
                    });
                    findViewById(R.id.rl_agreement).startAnimation(shakeAni);//执行动画
                    vibrate3(400, getContext());
                    return;
                }
                if (TextUtils.isEmpty(phonenumber)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else if (phonenumber.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String verifiyCode = verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(verifiyCode)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                if (TextUtils.isEmpty(gender)) {
                    showToast("未选中性别");
                    return;
                }
                // The selected state set by the text watcher is only visual; these checks are what
                // actually gate the request.
                presenter.login(phonenumber, verifiyCode, gender);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                String phonenumber = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phonenumber)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                } else if (phonenumber.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // A disabled button means a countdown is already running, so repeated taps send
                // nothing.
                if (!sendCodeButton.isEnabled()) {
                    return;
                }
                sendCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_select_code_bg));
                // The countdown starts before the request so the button is disabled at once;
                // resetVerifyCodeButton is the callback that re-enables it early.
                startCountDown();
                presenter.sendVerificationCode(phonenumber);
                verifyCodeInput.requestFocus();
            } else if (v.getId() == R.id.rl_agreement) {
                if (agreementCheck.isSelected()) {
                    agreementCheck.setSelected(false);
                } else {
                    agreementCheck.setSelected(true);
                }
            } else if (v.getId() == R.id.iv_agreement) {
                if (agreementCheck.isSelected()) {
                    agreementCheck.setSelected(false);
                } else {
                    agreementCheck.setSelected(true);
                }
            } else if (v.getId() == R.id.tv_agreement) {
                if (agreementCheck.isSelected()) {
                    agreementCheck.setSelected(false);
                } else {
                    agreementCheck.setSelected(true);
                }
            }
        }
    };

    /**
     * Vibrates for the given number of milliseconds through the system vibrator service; the
     * agreement check passes 400.
     */
    public void vibrate3(int millionSecond, Context mContext) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(millionSecond);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes both buttons from scratch after any edit to either field. With an empty
            // phone or one that is not 11 characters, both buttons are unselected. Otherwise the
            // send button is selected, and the login button is selected only if a code has been
            // typed.
            String phonenumber = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phonenumber) || phonenumber.length() != 11) {
                sendCodeButton.setSelected(false);
                loginButton.setSelected(false);
            } else {
                // Sending is re-enabled only when no countdown is running.
                if (countDownTimer == null) {
                    sendCodeButton.setEnabled(true);
                }
                sendCodeButton.setSelected(true);
                String verifiyCode = verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(verifiyCode)) {
                    loginButton.setSelected(false);
                } else {
                    loginButton.setSelected(true);
                }
            }
        }
    };

    /**
     * 开始倒计时
     */
    public final void startCountDown() {
        sendCodeButton.setEnabled(false);
        // Runs for 60000 ms with a tick about every 1000 ms; each tick rewrites the label through
        // setCountDownText.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the text watcher enable the button again on later edits.
                countDownTimer = null;
                sendCodeButton.setText(R.string.fetch_again);
                sendCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Created on first request; every handler in this widget then uses this same instance.
        if (presenter == null)
            presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void onSendVerificationCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void resetVerifyCodeButton() {
        // Ends a countdown early by restoring the label and enabling the button; cancel also keeps
        // onFinish from running afterwards.
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onLoginSuccess(final User data) {
        EventBusHolder.getInstance().onLogin();
        if (TextUtils.equals("app://users/complete_profile", data.getRedirect_url())) {
            presenter.getDataStore().openCompleteProfile();
        } else {
            // NEW_TASK combined with CLEAR_TASK drops the existing back stack, so pressing back
            // does not return to the login screen.
            ApiFactory.getInstance().openActivity(presenter.getMainActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating the button after the widget is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private WeexCallbackListener callbackListener = new WeexCallbackListener() {
        @Override
        public void weexCallback(String params, HttpResponse response) {
            MLog.i("kelvo", "uri:" + params);
            // The response is not read; login completes with the presenter's current user.
            User user = presenter.getUser();
            onLoginSuccess(user);
        }
    };

    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            // Opens the user agreement through the app controller's router; the overriding
            // updateDrawState removes the underline.
            presenter.getAppController().getRouter().openUrl("url://m/agreements", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去掉下划线
        }
    };

    public ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            // Works like the user-agreement span but opens the privacy page through the Analytics
            // router.
            Analytics.getInstance().getRouter().openUrl("url://m/agreements/privacy", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);//去掉下划线
        }
    };
}
