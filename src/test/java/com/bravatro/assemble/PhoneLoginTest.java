package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with a phone number and the code the server sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends AppTest {
    @Test
    public void aNewNumberLogsInWithTheSentCodeAndIsAskedToCompleteItsProfile() {
        Activity shown = AppHarness.phoneLogin("13800000005", PerfectInformationActivity.class);

        assertTrue("reached " + shown, shown instanceof PerfectInformationActivity);
        assertTrue(ShadowToast.showedToast(shown.getString(R.string.send_verification_code_success)));
        StandInServer.Account account = server.sessions.get(RuntimeData.getInstance().getSid());
        assertEquals("13800000005", account.profile.getString("mobile"));
        assertFalse("the code is used up", server.users.sentCodes.containsKey("13800000005"));
        assertFalse(SPManager.getInstance().getBoolean("complete_profile", true));
    }

    @Test
    public void emptyOrShortNumbersAndAWrongCodeAreRefused() {
        Activity login = AppHarness.follow(AppHarness.launch(), LoginActivity.class, 10000);
        login.findViewById(R.id.iv_phone_login).performClick();
        Activity screen = AppHarness.follow(login, PhoneLoginActivity.class, 3000);
        EditText phone = screen.findViewById(R.id.et_phone);

        screen.findViewById(R.id.tv_send_verifycode).performClick();
        assertEquals(screen.getString(R.string.phone_number_not_null), ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        screen.findViewById(R.id.tv_send_verifycode).performClick();
        assertEquals(screen.getString(R.string.phone_number_length_error), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000006");
        screen.findViewById(R.id.tv_send_verifycode).performClick();
        AppHarness.follow(screen, null, 1500);
        String code = server.users.sentCodes.get("13800000006");
        ((EditText) screen.findViewById(R.id.et_verifiycode)).setText("000000".equals(code) ? "111111" : "000000");
        int sessions = server.sessions.size();
        screen.findViewById(R.id.tv_phone_login).performClick();
        Activity shown = AppHarness.follow(screen, null, 1500);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown instanceof PhoneLoginActivity && !shown.isFinishing());
        assertEquals(sessions, server.sessions.size());
        assertEquals("the code stays valid", code, server.users.sentCodes.get("13800000006"));
    }

    @Test
    public void typingTheCodeDuringTheCountdownSendsNoSecondCode() {
        Activity login = AppHarness.follow(AppHarness.launch(), LoginActivity.class, 10000);
        login.findViewById(R.id.iv_phone_login).performClick();
        Activity screen = AppHarness.follow(login, PhoneLoginActivity.class, 3000);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000007");
        screen.findViewById(R.id.tv_send_verifycode).performClick();
        AppHarness.follow(screen, null, 1500);
        ((EditText) screen.findViewById(R.id.et_verifiycode)).setText("1");
        screen.findViewById(R.id.tv_send_verifycode).performClick();
        AppHarness.follow(screen, null, 1500);

        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/api/users/send_code") && r.contains("13800000007")).count());
    }
}
