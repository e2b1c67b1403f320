package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.SeenActivity;
import com.bravatro.cyretor.dialog.RechargeVipDialog;
import com.bravatro.cyretor.dialog.SignInAnnualVipDialog;
import com.bravatro.cyretor.dialog.SignInDialog;
import com.bravatro.cyretor.dialog.SignInSucceedDialog;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import app.person.PersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The 我的 tab; daily sign-in (plain, annual VIP, refused twice a day); who viewed me (locked, VIP). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTest {
    static View meTab(MainActivity main) {
        MainScreenTest.openTab(main, "me");
        PersonFragment fragment = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("me");
        View tab = fragment.getView();
        // wait for the tab's /api/users/mine answer with its menu, and its /api/sign_ins answer
        android.view.ViewGroup menu = tab.findViewById(R.id.rv_menu);
        java.util.function.BooleanSupplier loaded = () -> menu.getChildCount() > 0 && fragment.getPresenter().getSignInList() != null
                && AppHarness.texts(tab).stream().anyMatch(t -> t.startsWith("ID:"));
        AppHarness.runUntil(main, 15000, loaded);
        for (int again = 0; again < 2 && !loaded.getAsBoolean(); again++) {// not loaded yet: show the tab again, as a user would, which asks anew
            MainScreenTest.openTab(main, "home");
            MainScreenTest.openTab(main, "me");
            AppHarness.runUntil(main, 10000, loaded);
        }
        assertTrue("the me tab's menu and sign-in strip; " + AppHarness.seen("/api/users/mine") + "; " + AppHarness.seen("/api/sign_ins"), loaded.getAsBoolean());
        AppHarness.follow(main, null, 300);
        return tab;
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog latest(Activity screen, Class<?> cls) {
        for (long end = System.currentTimeMillis() + 10000; !cls.isInstance(ShadowDialog.getLatestDialog()) && System.currentTimeMillis() < end; )
            AppHarness.follow(screen, null, 100);
        assertTrue(cls.getSimpleName() + " shown, not " + ShadowDialog.getLatestDialog(), cls.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    static void clickItem(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + AppHarness.texts(list));
    }

    @Test
    public void meTabShowsTheSummaryCountsMenusBannerAndTheVipOffer() {
        MainActivity main = MainScreenTest.signUp("13800000301", "小鹿");
        Account a = me();
        Account b = server.users.findOrCreate("mobile:13800000302", "0");
        Account c = server.users.findOrCreate("mobile:13800000303", "0");
        server.me.follow(a, b);
        server.me.follow(b, a);
        server.me.follow(c, a);
        View tab = meTab(main);

        List<String> texts = AppHarness.texts(tab);
        assertTrue(texts.toString(), texts.contains("小鹿") && texts.contains("ID:" + a.id) && texts.contains("谁看过我") && texts.contains("每日签到"));
        assertEquals("1", text(tab, R.id.tv_friend));
        assertEquals("1", text(tab, R.id.tv_like));
        assertEquals("2", text(tab, R.id.tv_fans));
        assertEquals("财富等级 Lv1", text(tab, R.id.tv_value));
        assertEquals("开通会员，畅享特权", text(tab, R.id.tv_center));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_banner).getVisibility());
        tab.findViewById(R.id.tv_vip).performClick();
        Dialog offer = latest(main, RechargeVipDialog.class);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/vip/offer ")));
        assertTrue(AppHarness.texts(offer.getWindow().getDecorView()).toString(), offer.isShowing());
    }

    @Test
    public void signInOnceADayAndTheServerRefusesASecondTime() throws Exception {
        server.me.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-1));// yesterday
        try {
            MainActivity main = MainScreenTest.signUp("13800000311", "海风");
            View tab = meTab(main);
            assertEquals("签到", text(tab, R.id.tv_sign));
            Dialog dialog = openSignIn(main, tab, SignInDialog.class);
            dialog.findViewById(R.id.tv_sign).performClick();
            Dialog done = latest(main, SignInSucceedDialog.class);
            assertEquals("10钻石", text(done.getWindow().getDecorView(), R.id.tv_bottom_diamond));
            assertEquals(10, me().profile.getIntValue("diamond"));
            done.findViewById(R.id.iv_close).performClick();// closing it reloads the tab's sign-in strip
            AppHarness.follow(main, null, 800);
            assertEquals("已签到", text(tab, R.id.tv_sign));

            // today: the second day's dialog is open when another device signs in first; the server refuses this one
            server.me.clock = Clock.systemDefaultZone();
            MainScreenTest.openTab(main, "home");
            tab = meTab(main);
            dialog = openSignIn(main, tab.findViewById(R.id.rv_topmenu), SignInDialog.class);// its 每日签到 item: app://daily_bonus
            server.me.signIn(me());
            dialog.findViewById(R.id.tv_sign).performClick();
            AppHarness.follow(main, null, 1000);
            assertTrue(AppHarness.texts(ShadowToast.getLatestToast().getView()).contains("今天已经签到过了，明天再来吧"));
            assertEquals(30, me().profile.getIntValue("diamond"));
            assertEquals(2, server.me.signIns.get(me().id).days);
        } finally {
            server.me.clock = Clock.systemDefaultZone();
        }
    }

    @Test
    public void anAnnualVipSignsInWithTripleRewards() {
        server.me.makeVip(server.users.findOrCreate("mobile:13800000321", "1"), true);
        MainActivity main = MainScreenTest.signUp("13800000321", "云朵");
        View tab = meTab(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_annual_vip).getVisibility());
        assertEquals("30钻石", text(tab, R.id.tv_annual_diamond));
        Dialog dialog = openSignIn(main, tab.findViewById(R.id.tv_annual_sign), SignInAnnualVipDialog.class);
        dialog.findViewById(R.id.tv_sign_vip).performClick();
        assertEquals("30钻石", text(latest(main, SignInSucceedDialog.class).getWindow().getDecorView(), R.id.tv_bottom_diamond));
        assertEquals(30, me().profile.getIntValue("diamond"));
    }

    /**
     * autoCancel cancels a request when a new one goes to the same path; one cancelled just as its fresh connection
     * opened must not hand that closed connection to the next request (the tab would then never load).
     */
    @Test
    public void theMeTabStillLoadsAfterARequestWasCancelledAsItsConnectionOpened() throws Exception {
        MainActivity main = MainScreenTest.signUp("13800000351", "晚风");
        OkHttpClient app = ReflectionHelpers.getField(HTTPCaller.Instance(), "client");
        OkHttpClient cancelling = app.newBuilder().eventListener(new EventListener() {// shares the app's connection pool
            @Override
            public void connectionAcquired(Call call, Connection connection) {
                call.cancel();
            }
        }).build();
        try (Response r = cancelling.newCall(new Request.Builder().url(server.baseUrl() + "/api/users/mine").build()).execute()) {
            throw new AssertionError("not cancelled: " + r);
        } catch (IOException cancelled) {
            assertEquals("Canceled", cancelled.getMessage());
        }
        assertTrue(AppHarness.texts(meTab(main)).contains("晚风"));
    }

    static Dialog openSignIn(MainActivity main, View button, Class<?> cls) {
        if (button.getId() == R.id.rv_topmenu) clickItem((ViewGroup) button, "每日签到");
        else (button.getId() == R.id.tv_annual_sign ? button : button.findViewById(R.id.tv_sign)).performClick();
        Dialog dialog = latest(main, cls);
        AppHarness.follow(main, null, 800);
        assertEquals("立即签到", text(dialog.getWindow().getDecorView(), cls == SignInDialog.class ? R.id.tv_sign : R.id.tv_sign_vip));
        return dialog;
    }

    @Test
    public void visitorsAreLockedForNonVipWithTheVipOffer() {
        MainActivity main = MainScreenTest.signUp("13800000331", "橘子");
        Account visitor = server.users.findOrCreate("mobile:13800000332", "0");
        visitor.profile.put("nickname", "白鸽");
        server.me.visit(visitor, me());
        clickItem(meTab(main).findViewById(R.id.rv_topmenu), "谁看过我");
        Activity seen = AppHarness.follow(main, SeenActivity.class, 3000);
        AppHarness.follow(seen, null, 1000);

        List<String> texts = AppHarness.texts(seen.findViewById(R.id.recyclerview));
        assertTrue(texts.toString(), texts.contains("神秘访客") && texts.contains("刚刚") && !texts.contains("白鸽"));
        assertEquals(View.VISIBLE, seen.findViewById(R.id.rl_vip_intercept).getVisibility());
        seen.findViewById(R.id.tv_open_vip).performClick();
        latest(seen, RechargeVipDialog.class);
    }

    @Test
    public void aVipSeesWhoViewedHimAfterTheyOpenHisProfile() throws Exception {
        Account vip = server.users.findOrCreate("mobile:13800000341", "1");
        server.me.makeVip(vip, false);
        Account visitor = server.users.findOrCreate("mobile:13800000342", "0");
        visitor.profile.put("nickname", "星星");
        // the visitor's app opens the VIP's profile
        String sid = server.newSession(visitor);
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "/api/users/detail?user_id=" + vip.id + "&sid=" + sid).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"error_code\":0"));
        }
        MainActivity main = MainScreenTest.signUp("13800000341", "月亮");
        clickItem(meTab(main).findViewById(R.id.rv_topmenu), "谁看过我");
        Activity seen = AppHarness.follow(main, SeenActivity.class, 3000);
        AppHarness.follow(seen, null, 1000);

        assertTrue(AppHarness.texts(seen.findViewById(R.id.recyclerview)).contains("星星"));
        assertFalse(seen.findViewById(R.id.rl_vip_intercept).isShown());
    }
}
