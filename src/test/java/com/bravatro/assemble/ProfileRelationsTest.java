package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiFactory;

/** Another user's profile page; follow, block and remark from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRelationsTest extends AppTest {
    /** The account logged in by login(). */
    static Account me;

    /** A user with a profile (made on the server as if signed up elsewhere) logs in by phone; returns the main screen. */
    static MainActivity login(String phone, String nickname, int sex) {
        me = AppHarness.server.people.createUser(phone, nickname, sex, 28, null, null);
        return (MainActivity) AppHarness.phoneLogin(phone, MainActivity.class);
    }

    /** Opens a user's profile as a link in the app does (app://users/profile?user_id=), once it shows the name. */
    static Activity profile(Activity from, Account user, String shown) {
        ApiFactory.getFunctionRouter().openUrl("app://users/profile?user_id=" + user.id);
        Activity page = AppHarness.follow(from, UserDetailActivity.class, 5000);
        waitFor(page, () -> texts(page).contains(shown));
        return page;
    }

    static List<String> texts(Activity a) {
        return AppHarness.texts(a.getWindow().getDecorView());
    }

    static void waitFor(Activity a, BooleanSupplier done) {
        AppHarness.runUntil(a, 8000, done);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A call to the server as the account's own app would make it (POST form with its session). */
    static String call(Account a, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("sid=" + AppHarness.server.newSession(a));
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The text of the latest toast (plain, or the app's own toast layout). */
    static String toast() {
        android.widget.Toast last = ShadowToast.getLatestToast();
        if (last != null && last.getView() != null) {
            return ((android.widget.TextView) last.getView().findViewById(R.id.txt_toast_message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view of the screen as a person would (the app ignores a tap within 500 ms of the one before). */
    static void tap(Activity a, View v) {
        AppHarness.follow(a, null, 600);
        v.performClick();
    }

    /** Taps the item of the latest action sheet whose title is the text. */
    static void menu(String title) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout items = sheet.findViewById(R.id.ll_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (AppHarness.texts(items.getChildAt(i)).contains(title)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title + " in " + AppHarness.texts(items));
    }

    @Test
    public void profileShowsTheUserHerGiftsAndLevel() throws Exception {
        Account her = server.people.createUser("13805000002", "资料页的她", 0, 23, null, null);
        Account fan = server.people.createUser("13805000003", "送礼的他", 1, 30, null, null);
        fan.profile.put("diamond", 1000);// what a paid recharge would have credited
        assertTrue(call(fan, "/api/gifts/send", "user_id", "" + her.id, "gift_id", "3", "num", "2").contains("赠送成功"));
        MainActivity main = login("13805000001", "看资料的他", 1);

        Activity page = profile(main, her, "资料页的她");
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("陌聊号: " + her.id));
        assertTrue(texts.toString(), texts.contains("Lv2"));// 104 charm points from the two hearts
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_follow).getVisibility());
        assertEquals(1, server.me.visits.get(her.id).size());
    }

    @Test
    public void followThenUnfollowFromTheProfile() {
        Account her = server.people.createUser("13805000012", "被关注的她", 0, 23, null, null);
        MainActivity main = login("13805000011", "关注者", 1);
        Activity page = profile(main, her, "被关注的她");

        tap(page, page.findViewById(R.id.tv_follow));
        waitFor(page, () -> page.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        assertEquals("关注成功", toast());
        assertTrue(server.relations.following(me, her));
        tap(page, page.findViewById(R.id.iv_more));
        menu("取消关注");
        waitFor(page, () -> page.findViewById(R.id.tv_follow).getVisibility() == View.VISIBLE);
        assertFalse(server.relations.following(me, her));
    }

    @Test
    public void blockFromTheProfileMenu() {
        Account her = server.people.createUser("13805000022", "被拉黑的她", 0, 23, null, null);
        MainActivity main = login("13805000021", "拉黑者", 1);
        Activity page = profile(main, her, "被拉黑的她");

        tap(page, page.findViewById(R.id.iv_more));
        menu("拉黑");
        waitFor(page, () -> server.relations.blocked(me, her));
        waitFor(page, () -> "已拉黑".equals(toast()));
        tap(page, page.findViewById(R.id.tv_follow));// a blocked user can't be followed
        assertEquals("你已经拉黑了TA", toast());
        tap(page, page.findViewById(R.id.iv_more));
        menu("移出黑名单");
        waitFor(page, () -> !server.relations.blocked(me, her));
    }

    @Test
    public void remarkShownAsTheName() {
        Account her = server.people.createUser("13805000032", "原来的名字", 0, 23, null, null);
        MainActivity main = login("13805000031", "备注者", 1);
        Activity page = profile(main, her, "原来的名字");

        tap(page, page.findViewById(R.id.iv_more));
        menu("备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("小芳");
        remark.findViewById(R.id.tv_confirm).performClick();
        waitFor(page, () -> ((android.widget.TextView) page.findViewById(R.id.tv_nickname)).getText().toString().equals("小芳"));
        assertEquals("小芳", server.relations.remarkOf(me, her));
    }

    @Test
    public void refusedRemarkFollowAndGuard() throws Exception {
        Account her = server.people.createUser("13805000042", "拉黑了他的她", 0, 23, null, null);
        MainActivity main = login("13805000041", "被拉黑的他", 1);
        call(her, "/api/blacks/create", "user_id", "" + me.id);
        Activity page = profile(main, her, "拉黑了他的她");

        tap(page, page.findViewById(R.id.iv_more));
        menu("备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("  ");
        remark.findViewById(R.id.tv_confirm).performClick();
        assertEquals("备注不能为空", toast());
        assertTrue(remark.isShowing());
        ((EditText) remark.findViewById(R.id.et_remark)).setText("一个超过十二个字的很长很长的备注");
        remark.findViewById(R.id.tv_confirm).performClick();
        waitFor(page, () -> "备注最多12个字".equals(toast()));

        tap(page, page.findViewById(R.id.tv_follow));
        waitFor(page, () -> "对方已将你拉黑，无法关注".equals(toast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_follow).getVisibility());

        tap(page, page.findViewById(R.id.cl_guard));// no diamonds: the guard offer leads to the recharge popup
        Dialog popup = ShadowDialog.getLatestDialog();
        waitFor(page, () -> AppHarness.texts(popup.getWindow().getDecorView()).size() > 1);
        popup.findViewById(R.id.tv_confirm).performClick();
        waitFor(page, () -> ShadowDialog.getLatestDialog() != popup);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, server.relations.guardOf(her));
        assertFalse(server.relations.following(me, her));
    }
}
