package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cold start's error path: the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class LauncherOfflineTest {
    static String setting;

    @BeforeClass
    public static void pointAtAStoppedServer() throws Exception {
        setting = System.getProperty("app.server");
        StandInServer stopped = new StandInServer().start(0);
        System.setProperty("app.server", stopped.baseUrl());
        stopped.stop();
    }

    @AfterClass
    public static void restore() {
        if (setting == null) System.clearProperty("app.server");
        else System.setProperty("app.server", setting);
    }

    @Test
    public void withoutNetworkTheSplashSaysSoAndStays() {
        Context app = ApplicationProvider.getApplicationContext();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        Activity shown = AppHarness.follow(AppHarness.launch(), null, 2000);

        assertTrue(shown instanceof LauncherActivity);
        assertEquals(app.getString(R.string.net_unable_prompt), ShadowToast.getTextOfLatestToast());
        // its 5 s fallback timer must not fire into the next test's app
        ((LauncherActivity) shown).presenter.timer.cancel();
    }
}
