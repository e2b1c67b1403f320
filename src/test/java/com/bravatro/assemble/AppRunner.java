package com.bravatro.assemble;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README), not a test (surefire's default includes skip it):
 * <pre>mvn -q test -Dtest=AppRunner [-Dapp.wait=8000 -Dapp.screenshot=target/screenshots/app.png]</pre>
 * Starts the server stand-in, launches the manifest's launcher activity (the Application runs first), follows
 * the app's own navigation, prints the screen reached and its texts, and writes a screenshot.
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
        Activity first = AppHarness.launch();
        System.out.println("Application: " + first.getApplication().getClass().getName() + ", launcher activity: " + first.getClass().getName());
        Activity shown = AppHarness.follow(first, null, Long.getLong("app.wait", 8000));
        System.out.println("screen reached: " + shown.getClass().getName());
        System.out.println("texts: " + AppHarness.texts(shown.getWindow().getDecorView()));
        File png = AppHarness.screenshot(shown, 540, 960, System.getProperty("app.screenshot", "target/screenshots/app.png"));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
