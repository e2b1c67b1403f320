package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's server-configured tabs; log out from the settings reached through the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {
    static MainActivity signUp(String phone, String nickname) {
        Activity perfect = AppHarness.phoneLogin(phone, PerfectInformationActivity.class);
        return (MainActivity) AppHarness.completeProfile(perfect, nickname);
    }

    static void openTab(MainActivity main, String code) {
        ViewGroup tabs = main.findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (code.equals(tabs.getChildAt(i).getTag())) tabs.getChildAt(i).performClick();
        }
        AppHarness.follow(main, null, 1500);
    }

    @Test
    public void everyTabTheServerNamesOpensItsScreen() {
        MainActivity main = signUp("13800000010", "星星");

        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/users/comet_url ")));
        for (String[] tab : server.mainMenus) {
            openTab(main, tab[0]);
            Fragment screen = main.getSupportFragmentManager().findFragmentByTag(tab[0]);
            assertNotNull(tab[0], screen);
            assertTrue(tab[0] + " shown", screen.isVisible() && screen.getView().isShown());
            assertEquals(tab[0], main.currentCode);
        }
        assertTrue(AppHarness.texts(main.getSupportFragmentManager().findFragmentByTag("me").getView()).contains("星星"));
        openTab(main, "message");
        assertTrue(main.isChatTabSelected());
    }

    @Test
    public void aTabLinkToATabTheServerDoesNotNameStillShowsATab() {
        String[] feed = server.mainMenus.remove(1);
        try {
            MainActivity main = signUp("13800000012", "晨光");
            RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl("tabbar://name=" + feed[0]);
            MainActivity shown = (MainActivity) AppHarness.follow(main, null, 1000);

            assertTrue("a new main screen", shown != main);
            assertNotNull("a tab is selected", shown.currentCode);
            assertTrue(shown.getSupportFragmentManager().findFragmentByTag(shown.currentCode).isVisible());
        } finally {
            server.mainMenus.add(1, feed);
        }
    }

    @Test
    public void logOutFromTheSettingsBackToTheLoginScreen() {
        MainActivity main = signUp("13800000011", "月亮");
        String sid = RuntimeData.getInstance().getSid();
        openTab(main, "me");
        RecyclerView menus = main.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(R.id.rv_menu);
        View setting = null;
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (AppHarness.texts(menus.getChildAt(i)).contains("设置")) setting = menus.getChildAt(i);
        }
        setting.performClick();
        Activity settings = AppHarness.follow(main, MySettingActivity.class, 3000);
        settings.findViewById(R.id.tv_Log_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(confirm.getWindow().getDecorView()).contains(settings.getString(R.string.exit_login_tip)));
        confirm.findViewById(R.id.tv_confirm).performClick();
        Activity shown = AppHarness.follow(settings, LoginActivity.class, 5000);

        assertTrue("reached " + shown, shown instanceof LoginActivity);
        assertTrue("task cleared", (shown.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SPManager.getInstance().getBoolean("complete_profile", true));
        assertNull("the server dropped the session", server.sessions.get(sid));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/users/logout ")));
    }
}
