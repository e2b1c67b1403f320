package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.bravatro.assemble.activity.AuthInfoActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.bravatro.assemble.service.MainService;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.dialog.WebViewDialog;

/** The help centre web page and its app://, api:// links; popup:// notices; tapping a notification. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {
    // The help centre, opened from the me tab's menu as a user would
    static WebActivity helpPage(String phone, String nickname) throws Exception {
        MainActivity main = MainScreenTest.signUp(phone, nickname);
        android.view.ViewGroup menu = MeTabTest.meTab(main).findViewById(R.id.rv_menu);
        VerificationTest.waitFor(main, () -> AppHarness.texts(menu).contains("帮助与客服"));
        MeTabTest.clickItem(menu, "帮助与客服");
        Activity page = AppHarness.follow(main, WebActivity.class, 3000);
        assertTrue("reached " + page, page instanceof WebActivity);
        String url = shadowOf(((WebActivity) page).webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/m/help?") && url.contains("sid=" + RuntimeData.getInstance().getSid()));
        String html = AgreementTest.get(url);
        assertTrue(html, html.contains("您好，" + nickname) && html.contains("href=\"api://api/help/helpful?question=1\""));
        return (WebActivity) page;
    }

    // The user taps a link of the page
    static void tapLink(WebActivity page, String link) {
        WebView web = page.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(link + " handled by the app", client.shouldOverrideUrlLoading(web, link));
    }

    @Test
    public void helpfulVotesGoToTheServerOnceAndTheToastLinkClosesThePage() throws Exception {
        WebActivity page = helpPage("13815000001", "小溪");
        tapLink(page, "api://api/help/helpful?question=1");
        VerificationTest.waitFor(page, () -> "感谢您的反馈，已有1人觉得有用".equals(VerificationTest.toast()));
        assertEquals("感谢您的反馈，已有1人觉得有用", VerificationTest.toast());
        assertTrue(server.web.helpful.get(1).contains(server.sessions.get(RuntimeData.getInstance().getSid()).id));
        assertTrue(AgreementTest.get(shadowOf(page.webView).getLastLoadedUrl()).contains("有用(1)"));

        tapLink(page, "api://api/help/helpful?question=1");
        VerificationTest.waitFor(page, () -> "您已经评价过这个问题".equals(VerificationTest.toast()));
        assertEquals("您已经评价过这个问题", VerificationTest.toast());
        assertEquals(1, server.web.helpful.get(1).size());

        tapLink(page, "app://toast?content=%E9%97%AE%E9%A2%98%E5%B7%B2%E8%A7%A3%E5%86%B3&close_popup=2");
        assertTrue("close_popup=2 closes the page", page.isFinishing());
    }

    @Test
    public void theRecommendedAppLinkDownloadsTheApkAndStartsTheInstaller() throws Exception {
        WebActivity page = helpPage("13815005021", "青禾");
        String link = server.baseUrl().replace("http://", "apk://") + "/apps/partner.apk";
        assertTrue(AgreementTest.get(shadowOf(page.webView).getLastLoadedUrl()).contains("href=\"" + link + "\""));
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();// it keeps an earlier test's cache dir
        tapLink(page, link);
        assertEquals("开始下载", VerificationTest.toast());
        Intent install = null;
        for (long end = System.currentTimeMillis() + 30000; install == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            install = shadowOf(page.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the installer is started; downloads: " + server.web.partnerDownloads.get(), install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(page.getPackageName() + ".fileprovider", install.getData().getAuthority());
        java.io.File apk = new java.io.File(com.app.util.FileUtil.getCachePath(), install.getData().getLastPathSegment());
        assertEquals(new String(server.web.partnerApk), new String(java.nio.file.Files.readAllBytes(apk.toPath())));
        assertEquals(1, server.web.partnerDownloads.get());
    }

    @Test
    public void aDownloadThatFailedCanBeStartedAgain() throws Exception {
        WebActivity page = helpPage("13815005061", "谷雨");
        String link = "apk://127.0.0.1:1/apps/partner.apk";// nothing answers there
        tapLink(page, link);
        assertEquals("开始下载", VerificationTest.toast());
        AppHarness.follow(page, null, 30000);// the downloader gives up after five tries 5 s apart
        tapLink(page, link);
        assertEquals("开始下载", VerificationTest.toast());
    }

    @Test
    public void theOnlineServiceLinkOpensTheServiceChatAndGoBackClosesIt() throws Exception {
        WebActivity page = helpPage("13815000011", "松风");
        tapLink(page, "app://online_service");
        Activity chat = AppHarness.follow(page, SystemChatActivity.class, 3000);
        assertTrue("reached " + chat, chat instanceof SystemChatActivity);
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl("app://go_back");
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aPopupUrlShowsTheNoticeInTheWebDialogUntilItsCloseLink() throws Exception {
        MainActivity main = MainScreenTest.signUp("13815000021", "竹影");
        String popup = server.web.notice("系统公告", "今晚八点系统维护一小时");
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl(popup);
        AppHarness.follow(main, null, 500);
        WebViewDialog dialog = (WebViewDialog) main.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
        assertNotNull("the web dialog is shown", dialog);
        assertTrue(dialog.isAdded());
        String url = shadowOf(dialog.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/m/popups/notice?id=" + server.web.notices.size()));
        String html = AgreementTest.get(url);
        assertTrue(html, html.contains("今晚八点系统维护一小时") && html.contains("app://popup/close"));

        dialog.getClientUrl("app://popup/close");
        AppHarness.follow(main, null, 300);
        assertTrue("closed", main.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment") == null);
        assertEquals("HTTP 404", AgreementTest.get(server.baseUrl() + "/m/popups/notice?id=999"));
    }

    @Test
    public void tappingANotificationOpensItsLinkThroughTheAppService() {
        MainActivity main = MainScreenTest.signUp("13815000031", "山月");
        Intent started = shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals("the application starts its service", MainService.class.getName(), started.getComponent().getClassName());
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        try {
            NotificationForm form = new NotificationForm();
            form.setTitle("认证提醒");
            form.setClient_url("app://users/auth_info");
            main.sendBroadcast(new Intent(main.getPackageName() + ".action.notification").putExtra("param", form));
            Activity shown = AppHarness.follow(main, AuthInfoActivity.class, 3000);
            assertTrue("reached " + shown, shown instanceof AuthInfoActivity);

            main.sendBroadcast(new Intent(main.getPackageName() + ".action.notification").putExtra("param", "not a form"));
            AppHarness.follow(shown, null, 300);
            assertEquals("nothing else opens", null, shadowOf(main.getApplication()).getNextStartedActivity());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void eachPushedNotificationOpensItsOwnLinkWhenTapped() throws Exception {
        MainActivity main = MainScreenTest.signUp("13815005051", "白露");
        push.PushManager.getInstance().onMessage(main, new push.PushMessage("认证提醒", "完成认证可获得更多推荐", "app://users/auth_info"));
        push.PushManager.getInstance().onMessage(main, new push.PushMessage("设置提醒", "请完善隐私设置", "app://users/setting"));
        android.app.Notification second = null;
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if ("设置提醒".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))) second = n;
        second.contentIntent.send();
        Activity page = AppHarness.follow(main, com.bravatro.assemble.activity.MySettingActivity.class, 3000);
        assertTrue("reached " + page, page instanceof com.bravatro.assemble.activity.MySettingActivity);
    }

    @Test
    public void onAHuaweiPhoneThePushTokenIsRegisteredAndAPushedMessageOpensItsLinkWhenTapped() throws Exception {
        String maker = android.os.Build.MANUFACTURER;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "MANUFACTURER", "HUAWEI");
        com.huawei.hms.aaid.HmsInstanceId.deviceToken = "tok5041";
        ServiceController<MainService> service = null;
        try {
            MainActivity main = MainScreenTest.signUp("13815005041", "惊蛰");
            Intent started = shadowOf(main.getApplication()).getNextStartedService();
            service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
            int me = server.sessions.get(RuntimeData.getInstance().getSid()).id;
            VerificationTest.waitFor(main, () -> server.interactions.pushTokens.containsKey(me));
            assertEquals("huawei_tok5041", server.interactions.pushTokens.get(me));

            com.cody.pusher.huawei.HWMessageService.onMessageReceived(main, new push.PushMessage("认证提醒", "完成认证可获得更多推荐", "app://users/auth_info"));
            java.util.List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
            android.app.Notification n = shown.get(shown.size() - 1);
            assertEquals("认证提醒", n.extras.getString(android.app.Notification.EXTRA_TITLE));
            n.contentIntent.send();
            Activity page = AppHarness.follow(main, AuthInfoActivity.class, 3000);
            assertTrue("reached " + page, page instanceof AuthInfoActivity);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "MANUFACTURER", maker);
            com.huawei.hms.aaid.HmsInstanceId.deviceToken = null;
            if (service != null) service.destroy();
        }
    }
}
