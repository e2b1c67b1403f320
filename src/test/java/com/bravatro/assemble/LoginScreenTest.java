package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.app.dialog.SelectSexDialog;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.server.StandInServer;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.wechat.WeChatManager;

/** Gender & agreement, one-click login with the carrier number, WeChat login — on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.startServer();
    }

    static LoginActivity loginScreen() {
        Activity shown = AppHarness.follow(AppHarness.launch(), LoginActivity.class, 10000);
        assertTrue("reached " + shown, shown instanceof LoginActivity);
        return (LoginActivity) shown;
    }

    /** A user's tap: the screen's buttons ignore taps closer than 500 ms apart. */
    static Activity tap(Activity screen, int id, long ms) {
        AppHarness.follow(screen, null, 550);
        screen.findViewById(id).performClick();
        return AppHarness.follow(screen, null, ms);
    }

    static StandInServer.Account account(String key, Object value) {
        return server.accounts.values().stream().filter(a -> value.equals(a.profile.get(key))).findFirst().orElse(null);
    }

    @Test
    public void genderToggleOnlineCountAndTheAgreementMustBeTicked() {
        LoginActivity login = loginScreen();
        View male = login.findViewById(R.id.iv_nan), female = login.findViewById(R.id.iv_nv);
        TextView online = login.findViewById(R.id.tv_number);
        assertTrue(male.isSelected());
        assertTrue(online.getText().toString(), online.getText().toString().matches("已有\\d{4,5}位小姐姐在线等你"));

        tap(login, R.id.iv_nv, 0);
        assertTrue(female.isSelected());
        assertFalse(male.isSelected());
        assertTrue(online.getText().toString(), online.getText().toString().matches("已有\\d{4,5}位小哥哥在线等你"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectSexDialog && dialog.isShowing());
        assertEquals(login.getString(R.string.select_sex_tip), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());

        // the agreement is ticked by default; untick it: every login button then refuses
        tap(login, R.id.rl_agreement, 0);
        assertFalse(login.findViewById(R.id.iv_agreement).isSelected());
        for (int id : new int[]{R.id.tv_phone_login, R.id.iv_wechat_login, R.id.iv_phone_login}) {
            ShadowToast.reset();
            tap(login, id, 0);
            assertEquals(login.getString(R.string.please_select_agreement), ShadowToast.getTextOfLatestToast());
            assertNotNull(login.findViewById(R.id.rl_agreement).getAnimation());
            assertEquals(400, shadowOf((Vibrator) login.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
            assertTrue(login == AppHarness.follow(login, null, 300));
        }
    }

    @Test
    public void oneClickLoginFallsBackToSmsLoginWithoutACarrierAndLogsInWithItsToken() {
        LoginActivity login = loginScreen();
        assertTrue(tap(login, R.id.tv_phone_login, 3000) instanceof PhoneLoginActivity);

        // a token the carrier did not issue is refused with the server's message, the screen stays
        login = loginScreen();
        PhoneNumberAuthHelper.setTokenForTest("forged");
        assertTrue(tap(login, R.id.tv_phone_login, 1500) instanceof LoginActivity);
        assertEquals("一键登录失败，请使用其他方式登录", ShadowToast.getTextOfLatestToast());

        tap(login, R.id.iv_nv, 0);
        ShadowDialog.getLatestDialog().dismiss();
        PhoneNumberAuthHelper.setTokenForTest(server.users.carrierToken("13800138001"));
        Activity shown = tap(login, R.id.tv_phone_login, 0);
        shown = AppHarness.follow(shown, PerfectInformationActivity.class, 5000);

        assertTrue("reached " + shown, shown instanceof PerfectInformationActivity);
        StandInServer.Account account = account("mobile", "13800138001");
        assertNotNull(account);
        assertEquals(0, account.profile.getIntValue("sex"));
        assertEquals(account, server.sessions.get(RuntimeData.getInstance().getSid()));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/users/token_login ")));
    }

    @Test
    public void weChatLoginSaysWhenWeChatIsMissingAndLogsInWithWeChatsCode() {
        LoginActivity login = loginScreen();
        tap(login, R.id.iv_wechat_login, 0);
        assertEquals(login.getString(R.string.wechat_no_installed), ShadowToast.getTextOfLatestToast());

        // with WeChat present the request would have gone out; WeChat then answers the app's WXEntryActivity
        WeChatManager wechat = WeChatManager.getInstance(login);
        wechat.setThirdPartyLogin(true);
        wechat.loginListener = login.loginWidget.uriCallback;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.users.wechatCode("openid-42");
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(login, args);
        Activity shown = AppHarness.follow(login, PerfectInformationActivity.class, 5000);

        assertTrue("reached " + shown, shown instanceof PerfectInformationActivity);
        StandInServer.Account account = account("is_bind_weixin", true);
        assertNotNull(account);
        assertEquals(1, account.profile.getIntValue("sex"));
        assertEquals(account, server.sessions.get(RuntimeData.getInstance().getSid()));
    }
}
