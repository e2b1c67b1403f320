package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.util.FileUtil;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Cold start — splash, client config from the server, then the login screen for a new user. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.startServer();
    }

    @Test
    public void newUserGoesFromSplashToLoginWithTheServersConfig() throws Exception {
        Activity launcher = AppHarness.launch();
        assertTrue(launcher instanceof LauncherActivity);
        Activity shown = AppHarness.follow(launcher, LoginActivity.class, 10000);

        assertTrue("reached " + shown, shown instanceof LoginActivity);
        TextView agreement = shown.findViewById(R.id.tv_agreement);
        assertEquals(shown.getString(R.string.login_express_agreement), agreement.getText().toString());
        String config = java.util.List.copyOf(server.requests).stream().filter(r -> r.startsWith("/api/client_config ")).findFirst().orElse(null);
        assertTrue(config, config != null && config.contains(", ver=1.0.0,"));// the app's own version name, as the manifest gives it
        // the config is kept for the next start
        String cached = new String(Files.readAllBytes(new File(FileUtil.getPrivatePath(), "config.dat").toPath()));
        assertTrue(cached, cached.contains("main_menus"));
    }

    @Test
    public void userWithAStoredSessionGoesToTheMainScreenWithTheServersTabs() {
        RuntimeData.getInstance().setLoginStatus(true);
        SPManager.getInstance().putBoolean("complete_profile", true);

        String[] feed = server.mainMenus.remove(1);
        try {
            Activity shown = AppHarness.follow(AppHarness.launch(), MainActivity.class, 10000);

            assertTrue("reached " + shown, shown instanceof MainActivity);
            java.util.List<String> texts = AppHarness.texts(shown.getWindow().getDecorView());
            for (String[] tab : server.mainMenus) assertTrue(texts + " lacks " + tab[1], texts.contains(tab[1]));
            assertTrue(texts + " shows " + feed[1], !texts.contains(feed[1]));
        } finally {
            server.mainMenus.add(1, feed);
        }
    }
}
