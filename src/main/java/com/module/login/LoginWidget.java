/*
 * Runs the login screen: it shows a user count, a male/female choice that starts on male, and an
 * agreement line with two tappable links. Phone one-key login and WeChat login are both blocked
 * until a stored privacy-consent flag is set through a dialog. If phone authentication fails or
 * there is no SIM, the screen falls back to manual phone entry. Both login routes end in
 * onLoginSuccess, which sends the user to profile completion or to the home page and then closes
 * the widget. The presenter, created lazily in getPresenter, is shared by every handler, and the
 * views found in onCreateContent are used by onAfterCreate and addViewAction.
 */
package com.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.a.e;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.controller.ActivityController;
import com.app.controller.AppController;
import com.app.dialog.PrivacyPolicyDialog;
import com.app.dialog.SelectSexDialog;
import com.app.gy.PhoneAuthCallback;
import com.app.gy.PhoneAuthManager;
import com.app.manager.UserManager;
import com.app.model.protocol.bean.User;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.app.presenter.PageParam;
import com.app.r.WechatApi;
import app.weex.WeexCallbackListener;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

public class LoginWidget extends BaseWidget implements LoginView {
    /**
     * Holds "1" when the male icon is selected and "0" otherwise. It is recomputed at the start of
     * every click, before the click is dispatched, so phone and WeChat login always get the
     * current selection.
     */
    public String sex;
    protected LoginPresenter presenter;
    protected AnsenTextView agreementText;
    private final String agreementCheckKey = "agreement_check";
    private WechatApi wechatApi;
    private AnsenTextView userNumberText;
    private AnsenImageView maleIcon;
    private AnsenImageView maleSelectIcon;
    private AnsenImageView femaleIcon;
    private AnsenImageView femaleSelectIcon;
    private AnsenTextView phoneLoginButton;
    private AnsenImageView phoneLoginIcon;
    private AnsenImageView wechatLoginIcon;

    private PageParam pageInfo;

    /**
     * One listener serves every tappable view and branches on the view id.
     */
    private ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (maleIcon.isSelected()) {
                sex = "1";
            } else {
                sex = "0";
            }
            if (id == R.id.tv_phone_login) {  //手机号注册或登录
                // Without stored consent, the tap only opens the privacy dialog. Confirming the
                // dialog does not resume the login, so the user must tap again.
                boolean hasAgreePrivacy = SPManager.getInstance().getBoolean("hasagree_privacy_policy", false);
                if (!hasAgreePrivacy) {
                    showPrivacyDialog();
                } else {
                    loginByPhone();
                }
            } else if (id == R.id.iv_wechat_login) {      //微信授权登录
                boolean hasAgreePrivacy = SPManager.getInstance().getBoolean("hasagree_privacy_policy", false);
                if (!hasAgreePrivacy) {
                    showPrivacyDialog();
                } else {
                    // The sex is stored as temp data because the WeChat callback receives no sex
                    // value of its own.
                    presenter.getAppController().putTempData("weixin_login_sex", sex);
                    loginByWechat();
                }

            } else if (id == R.id.iv_close) {      //关闭
                finish();
            } else if (id == R.id.iv_nan) {       //性别,男生
                // The male and female branches mirror each other, so exactly one icon is selected
                // and shows its marker at a time.
                maleIcon.setSelected(true);
                maleSelectIcon.setVisibility(VISIBLE);
                femaleIcon.setSelected(false);
                femaleSelectIcon.setVisibility(GONE);
                showSexDialog();
            } else if (id == R.id.iv_nv) {        //性别，女生
                femaleIcon.setSelected(true);
                femaleSelectIcon.setVisibility(VISIBLE);
                maleIcon.setSelected(false);
                maleSelectIcon.setVisibility(GONE);
                showSexDialog();
            } else if (id == R.id.iv_phone_login) {
                //展示输入手机号登录页
                presenter.getNavigator().openPhoneLogin(sex);
            }
        }
    };

    /**
     * Apart from logging, the name and arguments are ignored. The logged-in user is read back from
     * the presenter and passed to onLoginSuccess.
     */
    private WeexCallback wechatCallback = new WeexCallback() {
        @Override
        public void weexCallback(String name, e arguments) {
            MLog.i("dev", "uri:" + name);
            User user = presenter.getUser();
            onLoginSuccess(user);
        }
    };

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_login);
        userNumberText = (AnsenTextView) findViewById(R.id.tv_number);
        maleIcon = (AnsenImageView) findViewById(R.id.iv_nan);
        maleSelectIcon = (AnsenImageView) findViewById(R.id.iv_nan_select);
        femaleIcon = (AnsenImageView) findViewById(R.id.iv_nv);
        femaleSelectIcon = (AnsenImageView) findViewById(R.id.iv_nv_select);
        phoneLoginButton = (AnsenTextView) findViewById(R.id.tv_phone_login);
        phoneLoginIcon = (AnsenImageView) findViewById(R.id.iv_phone_login);
        wechatLoginIcon = (AnsenImageView) findViewById(R.id.iv_wechat_login);
        agreementText = (AnsenTextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The configured count replaces the "ooo" placeholder in the string before it is rendered
        // as HTML. For example, 1200 turns "ooo" into "1200".
        int number = presenter.getConfig().getUser_num();
        String login_text = getString(R.string.login_text);
        String ppeple_num = login_text.replace("ooo", number+"");
        userNumberText.setText(Html.fromHtml(ppeple_num));
        //默认选择男
        maleIcon.setSelected(true);
        maleSelectIcon.setVisibility(VISIBLE);
        femaleIcon.setSelected(false);
        femaleSelectIcon.setVisibility(GONE);
        //获取隐私政策的标志位，未同意时弹窗，同意后不弹窗
        boolean hasAgreePrivacy = SPManager.getInstance().getBoolean("hasagree_privacy_policy", false);
        // Without consent, initialising PhoneAuthManager waits until the privacy dialog is
        // confirmed.
        if (!hasAgreePrivacy) {
            showPrivacyDialog();
        } else {
            //初始化模块
            PhoneAuthManager.getInstance().init();
        }
    }

    @Override
    protected void addViewAction() {
        phoneLoginButton.setOnClickListener(clickListener);
        wechatLoginIcon.setOnClickListener(clickListener);
        maleIcon.setOnClickListener(clickListener);
        femaleIcon.setOnClickListener(clickListener);
        phoneLoginIcon.setOnClickListener(clickListener);
        // The first 《…》 pair gets the user-agreement link and the last pair gets the privacy link.
        // Each span runs from the opening bracket up to and including the closing one. In "agree
        // 《A》 and 《B》", indexOf("《") is 6 and indexOf("》")+1 is 9, so the first span covers [6,9).
        SpannableString privacyPoslicyString = new SpannableString(getString(R.string.login_express_agreement));
        privacyPoslicyString.setSpan(userAgreementSpan, privacyPoslicyString.toString().indexOf("《"), privacyPoslicyString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置指定位置文字的颜色
        privacyPoslicyString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E")), privacyPoslicyString.toString().indexOf("《"), privacyPoslicyString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPoslicyString.setSpan(privacySpan, privacyPoslicyString.toString().lastIndexOf("《"), privacyPoslicyString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置指定位置文字的颜色
        privacyPoslicyString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD326E")), privacyPoslicyString.toString().lastIndexOf("《"), privacyPoslicyString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod must be set, or the ClickableSpans will not receive taps.
        if(agreementText != null) {
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(privacyPoslicyString);
        }
    }

    /**
     * Removes the default link underline, leaving only the colour span. It opens the agreements
     * page through the presenter's app controller.
     */
    protected ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            presenter.getAppController().getRouter().openUrl("url://m/agreements", true);
        }
    };

    /**
     * Same as userAgreementSpan, but it opens the privacy page through the AppController
     * singleton.
     */
    protected ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            AppController.getInstance().getRouter().openUrl("url://m/agreements/privacy", true);
        }
    };

    /**
     * 手机号登录，调用一键登录鉴权
     */
    private void loginByPhone() {
        PhoneAuthManager.getInstance().login(getContext(), null, new PhoneAuthCallback() {
            @Override
            public void onSuccess(String token, String accessCode) {
                // loginByPhone is only reached from the click handler after sex has been set, so
                // in the shown paths this check passes.
                if (!TextUtils.isEmpty(sex)) {
                    presenter.loginByPhoneToken(token, accessCode, sex);
                }
            }

            @Override
            public void onFailure() {
                //一键登录失败，展示输入手机号登录页
                if (!TextUtils.isEmpty(sex)) {
                    presenter.getNavigator().openPhoneLogin(sex);
                }
            }

            // The no-SIM case shows a toast and then opens manual phone entry, without checking
            // sex.
            @Override
            public void onNoSim(String msg) {
                //没有Sim卡，展示输入手机号登录页
                presenter.getNavigator().showToast(getString(R.string.phone_login_no_sim));
                presenter.getNavigator().openPhoneLogin(sex);
            }
        });
    }

    /**
     * 微信授权一键登录
     */
    protected void loginByWechat() {
        // If WeChat is missing, a toast is shown and authorization never starts.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        // The WechatApi instance is fetched once and reused on later taps.
        if (wechatApi == null) {
            wechatApi = WechatApi.getInstance(getContext());
        }
        // Login mode is set before authorize.
        wechatApi.setLoginMode(true);
        wechatApi.authorize(wechatCallback);
    }

    @Override
    public void onLoginSuccess(User user) {
        // UserManager is notified before navigating. Only an exact match on the redirect URL leads
        // to profile completion. Anything else, including null, starts the home page with
        // NEW_TASK|CLEAR_TASK, which clears the back stack. The widget finishes in both cases.
        UserManager.getInstance().onLogin();
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            presenter.getNavigator().openCompleteProfile();
        } else {
            ActivityController.getInstance().start(presenter.getHomePage(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once and returned on every later call. pageInfo is replaced
        // with a new PageParam(-1) on each call.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        pageInfo = new PageParam(-1);

        return presenter;
    }

    /**
     * 展示隐私政策弹窗
     */
    private void showPrivacyDialog() {
        // A new dialog is built on each call. Cancelling closes the login screen. Confirming
        // initialises phone auth and then saves the flag, so later clicks and later onAfterCreate
        // calls skip the dialog.
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(getContext());
        privacyPolicyDialog.setCallback(new PrivacyPolicyDialog.Callback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                PhoneAuthManager.getInstance().init();
                SPManager.getInstance().putBoolean("hasagree_privacy_policy", true);
            }
        });
        privacyPolicyDialog.show();
    }

    //性别选择弹窗
    private void showSexDialog() {
        // The dialog is shown without a callback, so the choice made in it is not read back here.
        // sex still comes only from the icon selection.
        SelectSexDialog dialog = new SelectSexDialog(getContext());
        dialog.show();
    }
}
