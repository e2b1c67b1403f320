/*
 * A login screen that lets the user pick a gender, accept the agreement, and then log in through a
 * one-click phone authorization page, a phone-number login page, or WeChat. onCreateContent binds
 * the views, and getPresenter creates the presenter and image loader. addViewAction wires clicks
 * and the agreement links, and onAfterCreate resets the default state and prepares LoginManager.
 * resetDefaultState and startPhoneAuth both read presenter, so they depend on getPresenter having
 * run. Button clicks are gated on agreementCheckView, while events from the one-click page go
 * through loginCallback and are gated on agreementAccepted. Every successful path ends in
 * onLoginSuccess, which routes onward and finishes this widget.
 */
package com.cyretor.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.bravatro.cyretor.view.LeftRightMoveImageView;

import app.login.LoginCallback;
import app.login.LoginEventNotifier;
import app.login.LoginManager;
import app.login.LoginUiConfigFactory;
import app.api.Analytics;
import app.api.ApiFactory;
import com.app.dialog.SelectSexDialog;
import app.websocket.EventBusHolder;
import com.app.listener.ViewClickListener;
import login.LoginPresenter;
import login.LoginView;
import app.http.HttpResponse;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;
import app.wechat.WeChatManager;
import app.weex.WeexCallbackListener;

public class LoginWidget extends BaseWidget implements LoginView {
    // Presenter责任类
    public LoginPresenter presenter;

    public AnsenTextView numberText;
    public AnsenImageView maleIcon;
    public AnsenImageView maleSelectView;
    public AnsenImageView femaleIcon;
    public AnsenImageView femaleSelectView;
    public AnsenTextView phoneLoginText;
    public AnsenImageView phoneLoginView;
    public AnsenImageView wechatLoginView;
    public TextView agreementText;
    public RelativeLayout agreementLayout;
    public AnsenImageView agreementCheckView;
    public ImagePresenter imageLoader;
    public AnsenImageView guideView;
    public LeftRightMoveImageView loginBgView;
    /**
     * "1" when maleIcon is selected and "0" otherwise. It is rewritten at the start of each click
     * and stays null until the first click.
     */
    public String sex;
    /**
     * Consent flag for the one-click page, kept apart from agreementCheckView. startPhoneAuth
     * seeds it and "700003" events update it.
     */
    public boolean agreementAccepted;
    /**
     * Fetched on first use in launchWeChatLogin and reused afterwards.
     */
    public WeChatManager wechatApi;

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the results and page events of the one-click login started by startPhoneAuth.
     */
    public LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onFailed(String errorText) {
            // Hides the progress shown by startPhoneAuth and falls back to the phone-number login
            // page with the current sex.
            hideProgress();
            presenter.getNavigator().openPhoneLogin(sex);
        }

        @Override
        public void onUiEvent(String eventName, Object eventData, PhoneNumberAuthHelper authHelper) {
            // The "wechat" and "switch" events launch WeChat login or open phone login, but only
            // once agreementAccepted is true; otherwise a toast asks the user to accept the terms.
            switch (eventName) {
                case "wechat":
                    if (!agreementAccepted) {
                        showToast("请阅读并点击同意底部条款及协议");
                    } else {
                        launchWeChatLogin();
                    }
                    break;
                case "switch":
                    if (!agreementAccepted) {
                        showToast("请阅读并点击同意底部条款及协议");
                    } else {
                        presenter.getNavigator().openPhoneLogin(sex);
                    }
                    break;
                case "700002":
                    showToast("请阅读并点击同意底部条款及协议");
                    break;
                case "700003":
                    try {
                        // A non-Boolean eventData throws ClassCastException, and a null one throws
                        // NullPointerException on unboxing. Both are swallowed, so
                        // agreementAccepted keeps its previous value.
                        agreementAccepted = (Boolean) eventData;
                    } catch (Exception ignored) {
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(String eventName) {
            // The string delivered on success is forwarded as the second argument of authLogin,
            // together with the "aliyun" tag and the current sex.
            presenter.authLogin("aliyun", eventName, sex);
        }

        @Override
        public void onViewCreated(View view) {
            // Forwards to LoginEventNotifier with this callback as the source.
            LoginEventNotifier.notifyViewClick(this, view);
        }

        @Override
        public void onOneClickSuccess() {
            LoginEventNotifier.notifyAuthPageOpened(this);
        }

        @Override
        public void onFinish() {
            LoginEventNotifier.notifyFinish(this);
        }

        @Override
        public void onAuthPageOpened() {
            // The auth page is up, so the progress started in startPhoneAuth is dismissed here.
            hideProgress();
        }
    };


    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // Sex is recomputed on every click, even close or agreement taps. With female
            // selected, maleIcon is unselected, so sex becomes "0".
            if (maleIcon.isSelected()) {
                sex = "1";
            } else {
                sex = "0";
            }
            // tv_phone_login starts the one-click flow, while iv_phone_login opens the phone login
            // page directly. Both first require agreementCheckView to be selected.
            if (id == R.id.tv_phone_login) {
                if (!agreementCheckView.isSelected()) {
                    // With the agreement unchecked, a toast is shown, rl_agreement shakes and the
                    // device vibrates for 400 ms. The animation listener only logs.
                    showToast(R.string.please_select_agreement);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                    findViewById(R.id.rl_agreement).startAnimation(shakeAnimation);
                    vibrate2(400, getContext());
                } else {
                    startPhoneAuth();
                }
            } else if (id == R.id.iv_wechat_login) {
                if (!agreementCheckView.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                    findViewById(R.id.rl_agreement).startAnimation(shakeAnimation);
                    vibrate2(400, getContext());
                } else {
                    // launchWeChatLogin takes no sex argument, so the choice is stored in app temp
                    // data under "weixin_login_sex" before the request is sent.
                    presenter.getAppController().putTempData("weixin_login_sex", sex);
                    launchWeChatLogin();
                }
            } else if (id == R.id.iv_close) {
                // Closes the widget without any login.
                finish();
            } else if (id == R.id.iv_nan) {
                // Selecting male swaps the icon and indicator states and unselects iv_login_all.
                // The guide is shown, unselected, only when isAuthVersionInactive is true;
                // otherwise it is hidden. The male text variant (1) is then applied.
                maleIcon.setSelected(true);
                maleSelectView.setVisibility(View.VISIBLE);
                femaleIcon.setSelected(false);
                femaleSelectView.setVisibility(View.GONE);
                setSelected(R.id.iv_login_all, false);
                if(isAuthVersionInactive()){
                    guideView.setVisibility(View.VISIBLE);
                    guideView.setSelected(false);
                }else{
                    guideView.setVisibility(View.GONE);
                }
                setRandomLoginText(1);
            } else if (id == R.id.iv_nv) {
                // The dialog opens only when female was not already selected, so repeated taps on
                // the female icon do not reopen it.
                if (!femaleIcon.isSelected()) {
                    showAgreementDialog();
                }
                femaleIcon.setSelected(true);
                femaleSelectView.setVisibility(View.VISIBLE);
                maleIcon.setSelected(false);
                maleSelectView.setVisibility(View.GONE);
                // Mirrors the male branch, except that the guide and iv_login_all are set selected
                // and text variant 0 is used.
                if(isAuthVersionInactive()){
                    guideView.setVisibility(View.VISIBLE);
                    guideView.setSelected(true);
                }else{
                    guideView.setVisibility(View.GONE);
                }
                setSelected(R.id.iv_login_all, true);
                setRandomLoginText(0);
            } else if (id == R.id.iv_phone_login) {
                if (!agreementCheckView.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_agreement);
                    shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                    findViewById(R.id.rl_agreement).startAnimation(shakeAnimation);
                    vibrate2(400, getContext());
                } else {
                    presenter.getNavigator().openPhoneLogin(sex);
                }
            } else if (id == R.id.rl_agreement || id == R.id.tv_agreement || id == R.id.iv_agreement) {
                // The layout, the text and the check icon all toggle the same checkbox state.
                agreementCheckView.setSelected(!agreementCheckView.isSelected());
            }
        }
    };

    public WeexCallbackListener uriCallback = new WeexCallbackListener() {
        @Override
        public void weexCallback(String param, HttpResponse response) {
            // The param is only logged. The user comes from the presenter, not from the response.
            MLog.i("ansen", "uri:" + param);
            User user = presenter.getUser();
            onLoginSuccess(user);
        }
    };

    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            // Opens the user agreement page through the presenter's router.
            presenter.getAppController().getRouter()
                    .openUrl("url://m/agreements", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Underline is turned off; the link color comes from the separate ForegroundColorSpan
            // set in setupAgreementLinks.
            ds.setUnderlineText(false);
        }
    };

    public ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            // Opens the privacy page through the Analytics router, not the presenter's router.
            Analytics.getInstance().getRouter().openUrl("url://m/agreements/privacy", true);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    @Override
    public void addViewAction() {
        phoneLoginText.setOnClickListener(clickListener);
        wechatLoginView.setOnClickListener(clickListener);
        maleIcon.setOnClickListener(clickListener);
        femaleIcon.setOnClickListener(clickListener);
        phoneLoginView.setOnClickListener(clickListener);
        agreementLayout.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        // Builds the tappable agreement text after the click listeners are attached.
        setupAgreementLinks();
    }

    public final void showAgreementDialog() {
        new SelectSexDialog(getContext()).show();
    }

    public final void startPhoneAuth() {
        // The progress is hidden again by onFailed or onAuthPageOpened. agreementAccepted starts
        // true only when the presenter says no agreement check is needed, and the same answer
        // shapes the UI config.
        showProgress("", false, true);
        agreementAccepted = !presenter.needAgreementCheck();
        LoginManager.getInstance().login(getContext(), LoginUiConfigFactory.getInstance().buildUiConfig(getContext(), presenter.needAgreementCheck()),
                LoginUiConfigFactory.getInstance().buildAuthItems(), loginCallback);
    }

    public final void resetDefaultState() {
        // Default state: male selected, male text variant, the background image, the guide decided
        // by isAuthVersionInactive, and the checkbox preselected when no agreement check is
        // needed.
        setRandomLoginText(1);

        imageLoader.loadResourceImage(R.mipmap.bg_login, loginBgView);

        maleIcon.setSelected(true);
        maleSelectView.setVisibility(View.VISIBLE);
        femaleIcon.setSelected(false);
        femaleSelectView.setVisibility(View.GONE);
        if (isAuthVersionInactive()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setSelected(false);
        } else {
            guideView.setVisibility(View.GONE);
        }
        setSelected(R.id.iv_login_all, false);
        agreementCheckView.setSelected(!presenter.needAgreementCheck());
    }


    @Override
    public BaseRequestPresenter getPresenter() {
        // The presenter is created once, but imageLoader is replaced with a new ImagePresenter on
        // every call.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        imageLoader = new ImagePresenter(-1);
        return presenter;
    }

    public final void setupAgreementLinks() {
        // The first 《…》 pair becomes the user agreement link and the last pair the privacy link.
        // The +1 includes the closing bracket. For "x《A》y《B》", the ranges are [1,4) and [5,8). If
        // the text has only one pair, both spans cover the same range.
        SpannableString spannableString = new SpannableString(getString(R.string.login_express_agreement));
        spannableString.setSpan(userAgreementSpan,
                spannableString.toString().indexOf("《"),
                spannableString.toString().indexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B27AF6")),
                spannableString.toString().indexOf("《"),
                spannableString.toString().indexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan,
                spannableString.toString().lastIndexOf("《"),
                spannableString.toString().lastIndexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#B27AF6")),
                spannableString.toString().lastIndexOf("《"),
                spannableString.toString().lastIndexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The spans are built regardless, but they are applied only if the view is bound.
        // LinkMovementMethod is what lets ClickableSpan receive taps.
        if (agreementText != null) {
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(spannableString);
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The UI defaults are set first. The auth helper is then initialized with the context,
        // which must happen before accelerateLogin is called on the same manager.
        resetDefaultState();
        LoginManager.getInstance().initAuthHelper(getContext());
        LoginManager.getInstance().accelerateLogin();
    }


    @Override
    public void onCreateContent() {
        // The layout must be loaded before the findViewById calls, or they find nothing to bind.
        loadLayout(R.layout.widget_login);
        numberText = (AnsenTextView) findViewById(R.id.tv_number);
        maleIcon = (AnsenImageView) findViewById(R.id.iv_nan);
        maleSelectView = (AnsenImageView) findViewById(R.id.iv_nan_select);
        femaleIcon = (AnsenImageView) findViewById(R.id.iv_nv);
        femaleSelectView = (AnsenImageView) findViewById(R.id.iv_nv_select);
        phoneLoginText = (AnsenTextView) findViewById(R.id.tv_phone_login);
        phoneLoginView = (AnsenImageView) findViewById(R.id.iv_phone_login);
        wechatLoginView = (AnsenImageView) findViewById(R.id.iv_wechat_login);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        agreementCheckView = (AnsenImageView) findViewById(R.id.iv_agreement);
        loginBgView = (LeftRightMoveImageView) findViewById(R.id.iv_login_bg);
        guideView = (AnsenImageView) findViewById(R.id.iv_guide);

    }


    /**
     * 拉起微信登录
     */
    public void launchWeChatLogin() {
        // Stops with a toast when WeChat is not installed, before any manager is created.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        if (wechatApi == null) {
            wechatApi = WeChatManager.getInstance(getContext());
        }
        // Third-party login mode is set before the request, and the result comes back through
        // uriCallback.
        wechatApi.setThirdPartyLogin(true);
        wechatApi.sendLoginRequest(uriCallback);
    }

    @Override
    public void onLoginSuccess(User user) {
        // The event bus is notified first. TextUtils.equals treats a null redirect as no match, so
        // the user goes to the main activity. NEW_TASK with CLEAR_TASK starts that activity on a
        // fresh back stack, and this widget finishes on both routes.
        EventBusHolder.getInstance().onUserLogin();
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            presenter.getNavigator().openCompleteProfile();
        } else {
            ApiFactory.getInstance().openActivity(presenter.getMainActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }

    public void vibrate2(int milliseconds, Context context) {
        // Vibrates for the given number of milliseconds; the click handlers pass 400.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public final boolean isAuthVersionInactive() {
        AuthVersion authVersion = (AuthVersion) Analytics.getInstance().getData("auth_version", false);
        // True only when "auth_version" data exists, is_auth_version is false and active_num is
        // below 2. For example, active_num 1 gives true and 2 gives false, and missing data gives
        // false.
        return authVersion != null && !authVersion.isIs_auth_version() && authVersion.getActive_num() < 2;
    }

    public final void setRandomLoginText(int type) {
        // The number drawn by Util.getRandomInt with bounds 5000 and 10000 replaces the "ooo"
        // placeholder.
        int randomNumber = Util.getRandomInt(5000, 10000);
        if (randomNumber == 0) {
            randomNumber = 4353;
        }
        // Type 1 uses login_text, and any other value uses login_text_women. The result goes
        // through Html.fromHtml, so the string resource may carry HTML markup. For example, 7321
        // replaces "ooo" to give "…7321…".
        if (type == 1) {
            String loginText1 = getString(R.string.login_text).replace("ooo", "" + randomNumber);
            numberText.setText(Html.fromHtml(loginText1));
        } else {
            String loginText2 = getString(R.string.login_text_women).replace("ooo", "" + randomNumber);
            numberText.setText(Html.fromHtml(loginText2));
        }
    }
}
