package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.BlackListActivity;
import com.bravatro.assemble.activity.FeeSettingActivity;
import com.bravatro.assemble.activity.FeedBackActivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.NobleSettingActivity;
import com.bravatro.assemble.activity.NotificationSettingActivity;
import com.bravatro.assemble.activity.PrivacySettingActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import app.api.ApiFactory;
import app.navigation.AppNavigator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The settings page (server menus, logout); privacy and noble switches; notification switches; prices;
 * blacklist; report with a screenshot; feedback; about us, service phone, account cancellation;
 * update check, download and installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /** Signs the account of phone up, opens 我的 -> 设置 and waits for the server's menus. */
    static Activity openSettings(String phone, String sex) {
        server.users.findOrCreate("mobile:" + phone, sex);
        MainActivity main = MainScreenTest.signUp(phone, "设置" + phone.substring(9));
        MeTabTest.clickItem(MeTabTest.meTab(main).findViewById(R.id.rv_menu), "设置");
        Activity settings = AppHarness.follow(main, MySettingActivity.class, 3000);
        waitFor(settings, () -> AppHarness.texts(settings.findViewById(R.id.rv_menu)).contains("关于我们"));
        return settings;
    }

    /** Opens the settings menu item titled title; returns the screen of the wanted class. */
    static <T extends Activity> T openMenu(Activity settings, String title, Class<T> wanted) {
        MeTabTest.clickItem(settings.findViewById(R.id.rv_menu), title);
        return wanted.cast(AppHarness.follow(settings, wanted, 3000));
    }

    static void waitFor(Activity screen, BooleanSupplier done) {
        AppHarness.runUntil(screen, 5000, done);
        assertTrue("timed out on " + AppHarness.texts(screen.getWindow().getDecorView()), done.getAsBoolean());
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        View v = ShadowToast.getLatestToast().getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : String.join("", AppHarness.texts(v));
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    @Test
    public void settingsPageListsTheServersMenusAndLogsOut() {
        Activity settings = openSettings("13813000001", "0");
        List<String> texts = AppHarness.texts(settings.findViewById(R.id.rv_menu));
        assertEquals(List.of("隐私设置", "消息通知", "收费设置", "黑名单", "意见反馈", "关于我们"), texts);
        String sid = RuntimeData.getInstance().getSid();
        settings.findViewById(R.id.tv_Log_out).performClick();
        MeTabTest.latest(settings, Dialog.class).findViewById(R.id.tv_confirm).performClick();
        AppHarness.follow(settings, LoginActivity.class, 3000);
        assertFalse("the server ended the session", server.sessions.containsKey(sid));
    }

    @Test
    public void privacyAndNobleSwitchesAreStoredAndShownAgain() {
        server.users.findOrCreate("mobile:13813000011", "1").profile.put("noble", true);
        Activity settings = openSettings("13813000011", "1");
        PrivacySettingActivity privacy = openMenu(settings, "隐私设置", PrivacySettingActivity.class);
        privacy.findViewById(R.id.sb_hide_charm).performClick();
        waitFor(privacy, () -> me().profile.getIntValue("hidden_fraction") == 1);
        privacy.finish();
        PrivacySettingActivity again = openMenu(settings, "隐私设置", PrivacySettingActivity.class);
        waitFor(again, () -> ((SwitchButton) again.findViewById(R.id.sb_hide_charm)).isChecked());// as the server has it
        again.finish();

        NobleSettingActivity noble = openMenu(settings, "爵位设置", NobleSettingActivity.class);
        noble.findViewById(R.id.sb_hide_distance).performClick();
        waitFor(noble, () -> me().profile.getIntValue("hidden_location") == 1);
        // the title lapses on the server: the next switch is refused and goes back
        me().profile.put("noble", false);
        SwitchButton visits = noble.findViewById(R.id.sb_hide_access_record);
        visits.performClick();
        waitFor(noble, () -> toast().equals("开通爵位后才能设置"));
        AppHarness.follow(noble, null, 300);
        assertFalse(visits.isChecked());
        assertEquals(0, me().profile.getIntValue("hidden_visit"));
    }

    @Test
    public void notificationSwitchIsStored() {
        Activity settings = openSettings("13813000021", "1");
        NotificationSettingActivity notify = openMenu(settings, "消息通知", NotificationSettingActivity.class);
        notify.findViewById(R.id.sb_shake_notification).performClick();
        waitFor(notify, () -> com.app.model.BaseRuntimeData.getInstance().getUser().getNotify_vibration_status() == 1);
        assertEquals(1, me().profile.getIntValue("notify_vibration_status"));
    }

    static void pick(Activity screen, int index) {
        waitFor(screen, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    @Test
    public void priceIsPickedConfirmedAndStoredAndAPriceAboveTheCharmLevelIsRefused() {
        Activity settings = openSettings("13813000031", "0");
        FeeSettingActivity fee = openMenu(settings, "收费设置", FeeSettingActivity.class);
        fee.findViewById(R.id.rl_audio_price).performClick();
        pick(fee, 1);
        Dialog confirm = MeTabTest.latest(fee, app.dialog.ConfirmDialog.class);
        assertTrue(AppHarness.texts(confirm.getWindow().getDecorView()).contains("语音价格确定设置20钻石/分钟吗？"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(fee, () -> me().profile.getIntValue("audio_price") == 20);
        waitFor(fee, () -> MeTabTest.text(fee.getWindow().getDecorView(), R.id.tv_audio_price).equals("20钻石/分钟"));

        // level 1: the 3rd option needs charm level 2; the dialog says so and nothing is sent
        int sent = server.requests.size();
        AppHarness.follow(fee, null, 600);// the screen ignores a tap within 500 ms of the one before
        fee.findViewById(R.id.rl_audio_price).performClick();
        pick(fee, 2);
        confirm = MeTabTest.latest(fee, app.dialog.ConfirmDialog.class);
        assertTrue(AppHarness.texts(confirm.getWindow().getDecorView()).contains("您当前魅力值等级1级，到达2级后可设置此资费"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        AppHarness.follow(fee, null, 500);
        assertEquals(20, me().profile.getIntValue("audio_price"));
        assertTrue(List.copyOf(server.requests).stream().skip(sent).noneMatch(r -> r.startsWith("/api/users/update_setting")));
    }

    @Test
    public void aPriceConfirmedAfterARefusedOneIsCancelledIsStored() {
        Activity settings = openSettings("13813000032", "0");
        FeeSettingActivity fee = openMenu(settings, "收费设置", FeeSettingActivity.class);
        fee.findViewById(R.id.rl_audio_price).performClick();
        pick(fee, 2);// above the charm level: the user taps "再想想"
        MeTabTest.latest(fee, app.dialog.ConfirmDialog.class).findViewById(R.id.tv_cancel).performClick();
        AppHarness.follow(fee, null, 600);
        fee.findViewById(R.id.rl_audio_price).performClick();
        pick(fee, 1);
        MeTabTest.latest(fee, app.dialog.ConfirmDialog.class).findViewById(R.id.tv_confirm).performClick();
        waitFor(fee, () -> me().profile.getIntValue("audio_price") == 20);
        assertEquals(20, me().profile.getIntValue("audio_price"));
    }

    @Test
    public void blacklistShowsBlockedUsersAndUnblocksThemUntilEmpty() {
        Account mine = server.users.findOrCreate("mobile:13813000041", "1");
        Account other = server.users.findOrCreate("mobile:13813000042", "0");
        other.profile.put("nickname", "拉黑的人");
        server.settings.block(mine, other);
        Activity settings = openSettings("13813000041", "1");
        BlackListActivity blacks = openMenu(settings, "黑名单", BlackListActivity.class);
        ViewGroup list = blacks.findViewById(R.id.recyclerview);
        waitFor(blacks, () -> AppHarness.texts(list).contains("拉黑的人"));
        assertFalse(blacks.findViewById(R.id.tv_empty).isShown());

        list.getChildAt(0).findViewById(R.id.tv_relieve).performClick();
        waitFor(blacks, () -> blacks.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertTrue(server.settings.blacks.get(mine.id).isEmpty());
    }

    static File screenshotFile() throws Exception {
        File png = File.createTempFile("shot", ".png");
        Files.write(png.toPath(), Files.readAllBytes(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath()));
        return png;
    }

    /** Taps the screen's "add picture" cell and answers the gallery with one screenshot. */
    static void addScreenshot(Activity screen, ViewGroup images) throws Exception {
        images.getChildAt(images.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();// the gallery, answered here
        LocalMedia picked = new LocalMedia();
        picked.setPath(screenshotFile().getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        AppHarness.follow(screen, null, 300);
    }

    @Test
    public void reportWithAScreenshotIsStoredAndThePageCloses() throws Exception {
        Account other = server.users.findOrCreate("mobile:13813000052", "0");
        MainScreenTest.signUp("13813000051", "举报人");
        ((AppNavigator) ApiFactory.getFunctionRouter()).openReportUser(other.id);// the chat menu's "report"
        Activity report = AppHarness.follow(null, ReportActivity.class, 3000);
        report.findViewById(R.id.tv_report).performClick();
        assertEquals("请输入举报原因，方便我们核实！", toast());

        ((EditText) report.findViewById(R.id.et_explain)).setText("发布广告骚扰");
        addScreenshot(report, report.findViewById(R.id.recyclerview));
        report.findViewById(R.id.tv_report).performClick();
        waitFor(report, report::isFinishing);// the server's "举报成功" toast goes to the screen below once it resumes
        StandInServer.Account me = me();
        com.bravatro.server.Settings.Entry stored = server.settings.reports.stream().filter(e -> e.from == me.id).findFirst().orElseThrow();
        assertEquals(String.valueOf(other.id), stored.fields.get("user_id"));
        String shot = stored.fields.get("image_urls").split(",")[0];
        assertTrue(shot, shot.contains("uploads/complain/"));
        try (InputStream in = new URL(shot.startsWith("http") ? shot : server.baseUrl() + "/" + shot).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void reportWithItsScreenshotRemovedIsStillSent() throws Exception {
        Account other = server.users.findOrCreate("mobile:13813000054", "0");
        MainScreenTest.signUp("13813000053", "删图举报");
        ((AppNavigator) ApiFactory.getFunctionRouter()).openReportUser(other.id);
        Activity report = AppHarness.follow(null, ReportActivity.class, 3000);
        ((EditText) report.findViewById(R.id.et_explain)).setText("发布广告骚扰");
        ViewGroup images = report.findViewById(R.id.recyclerview);
        addScreenshot(report, images);
        images.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppHarness.follow(report, null, 300);
        report.findViewById(R.id.tv_report).performClick();
        waitFor(report, report::isFinishing);
        StandInServer.Account me = me();
        assertEquals(String.valueOf(other.id), server.settings.reports.stream().filter(e -> e.from == me.id).findFirst().orElseThrow().fields.get("user_id"));
    }

    @Test
    public void feedbackIsSentWithItsTypeAndTooShortTextIsRefused() {
        Activity settings = openSettings("13813000061", "1");
        FeedBackActivity feedback = openMenu(settings, "意见反馈", FeedBackActivity.class);
        EditText text = feedback.findViewById(R.id.et_feedback);
        text.setText("太卡了");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("反馈内容不能少于8个字", toast());

        text.setText("聊天页面偶尔会卡顿，希望优化一下");
        feedback.findViewById(R.id.tv_commit).performClick();
        waitFor(feedback, feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
        com.bravatro.server.Settings.Entry stored = server.settings.feedbacks.get(server.settings.feedbacks.size() - 1);
        assertEquals(me().id, stored.from);
        assertEquals("feature", stored.fields.get("type"));
        assertEquals("聊天页面偶尔会卡顿，希望优化一下", stored.fields.get("content"));
    }

    @Test
    public void aboutUsShowsTheNewVersionAndServicePhoneAndCancellationLogsOut() {
        Activity settings = openSettings("13813000071", "1");
        AboutMeActivity about = openMenu(settings, "关于我们", AboutMeActivity.class);
        View page = about.getWindow().getDecorView();
        waitFor(about, () -> MeTabTest.text(page, R.id.tv_service_tel).equals("400-800-1234") && !MeTabTest.text(page, R.id.tv_version).isEmpty());
        assertEquals("1.1.0", MeTabTest.text(page, R.id.tv_version));
        about.findViewById(R.id.rl_service_tel).performClick();
        Intent dial = shadowOf(about.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // the cancellation web page's button calls app://users/cancellation
        Account me = me();
        ApiFactory.getFunctionRouter().handleAppUrl("app://users/cancellation", "", null);
        AppHarness.follow(about, LoginActivity.class, 3000);
        assertTrue(me.profile.getBooleanValue("cancelled"));
        assertFalse(server.sessions.containsValue(me));
    }

    @Test
    public void updateCheckShowsTheDialogDownloadsThePackageAndOpensTheInstaller() throws Exception {
        Activity settings = openSettings("13813000081", "1");
        AboutMeActivity about = openMenu(settings, "关于我们", AboutMeActivity.class);
        about.findViewById(R.id.rl_version).performClick();
        Dialog update = MeTabTest.latest(about, app.dialog.BaseDialog.class);
        List<String> texts = AppHarness.texts(update.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(server.settings.latestFeature));
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();// it keeps an earlier test's cache dir
        update.findViewById(R.id.btn_update_tip_update).performClick();

        Intent installer = null;
        for (long end = System.currentTimeMillis() + 8000; installer == null && System.currentTimeMillis() < end; ) {
            AppHarness.follow(about, null, 100);
            Dialog down = ShadowDialog.getLatestDialog();
            View install = down == null ? null : down.findViewById(R.id.btn_update_down_install);
            if (install != null && install.getVisibility() == View.VISIBLE) install.performClick();
            Intent next = shadowOf(about.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) installer = next;
        }
        assertTrue("installer opened", installer != null);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(com.app.util.FileUtil.getCachePath(), installer.getData().getLastPathSegment());
        assertTrue(java.util.Arrays.equals(server.settings.latestPackage, Files.readAllBytes(apk.toPath())));
    }
}
