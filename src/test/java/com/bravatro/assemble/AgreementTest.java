package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.UserPolicyActivity;
import com.bravatro.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.navigation.AppNavigator;

/** The agreement links of the login screen open the server's pages; the offline texts show natively. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.startServer();
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) return "HTTP " + c.getResponseCode();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theLinksOpenTheAgreementAndThePrivacyPolicyPages() throws Exception {
        String[][] links = {{"/m/agreements", "<title>用户协议</title>"}, {"/m/agreements/privacy", "<title>隐私政策</title>"}};
        for (int i = 0; i < links.length; i++) {
            Activity login = AppHarness.follow(AppHarness.launch(), LoginActivity.class, 10000);
            TextView text = login.findViewById(R.id.tv_agreement);
            ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            spans[i].onClick(text);
            Activity page = AppHarness.follow(login, WebActivity.class, 3000);

            assertTrue("reached " + page, page instanceof WebActivity);
            String url = shadowOf(((WebActivity) page).webView).getLastLoadedUrl();
            assertEquals(server.baseUrl() + links[i][0], url.replaceAll("\\?.*", ""));
            assertTrue(get(url), get(url).contains(links[i][1]));
        }
        assertEquals("HTTP 404", get(server.baseUrl() + "/m/agreements/none"));
    }

    @Test
    public void offlineTextsShowInTheNativePage() {
        String[] titles = {"用户协议", "隐私协议"}, headings = {"用户协议", "隐私政策"};
        for (int tab = 1; tab <= 2; tab++) {
            AppHarness.follow(AppHarness.launch(), LoginActivity.class, 10000);
            ((AppNavigator) com.app.model.RuntimeData.getInstance().getAppConfig().appFunctionRouter).openTabAt(tab);
            Activity page = AppHarness.follow(null, UserPolicyActivity.class, 3000);

            assertTrue("reached " + page, page instanceof UserPolicyActivity);
            TextView content = page.findViewById(R.id.tv_content);
            assertTrue(content.getText().toString(), content.getText().toString().startsWith(headings[tab - 1]));
            assertEquals(titles[tab - 1], ((TextView) page.findViewById(R.id.txt_top_center)).getText().toString());
        }
    }
}
