package com.bravatro.assemble;

import android.app.Activity;
import android.widget.EditText;

import com.bravatro.assemble.activity.PerfectInformationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README), not a test (surefire's default includes skip it):
 * <pre>mvn -q test -Dtest=AppRunner [-Dapp.wait=8000 -Dapp.screenshot=target/screenshots/app.png]
 *     [-Dapp.phone=13800000000 [-Dapp.nickname=...]]</pre>
 * Starts the server stand-in, launches the manifest's launcher activity (the Application runs first), follows
 * the app's own navigation, prints the screen reached and its texts, and writes a screenshot. With app.phone, a
 * new user logs in through the screens (phone login with the code the server sent, complete profile) first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @BeforeClass
    public static void server() throws Exception {
        System.out.println("server stand-in: " + AppHarness.startServer().baseUrl());
    }

    @Test
    public void run() throws Exception {
        String phone = System.getProperty("app.phone");
        Activity shown = phone == null || phone.isEmpty() ? null : logIn(phone);
        if (shown == null) {
            Activity first = AppHarness.launch();
            System.out.println("Application: " + first.getApplication().getClass().getName() + ", launcher activity: " + first.getClass().getName());
            shown = AppHarness.follow(first, null, Long.getLong("app.wait", 8000));
        }
        System.out.println("screen reached: " + shown.getClass().getName());
        System.out.println("texts: " + AppHarness.texts(shown.getWindow().getDecorView()));
        File png = AppHarness.screenshot(shown, 540, 960, System.getProperty("app.screenshot", "target/screenshots/app.png"));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Phone login with the code the server "sent" by SMS, then the profile (nickname as given or as proposed). */
    static Activity logIn(String phone) {
        Activity shown = AppHarness.phoneLogin(phone, PerfectInformationActivity.class);
        System.out.println("logged in as " + phone + " with the code the server sent; screen: " + shown.getClass().getName());
        if (shown instanceof PerfectInformationActivity) {
            String nickname = ((EditText) shown.findViewById(R.id.et_nickname)).getText().toString();
            shown = AppHarness.completeProfile(shown, System.getProperty("app.nickname", nickname));
        }
        return AppHarness.follow(shown, null, Long.getLong("app.wait", 3000));
    }
}
