package com.bravatro.assemble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.model.net.HTTPCaller;
import com.bravatro.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Starts the app as Android would under Robolectric: the server stand-in on this machine, then the manifest's
 * launcher activity, then each activity the app itself starts, while the main looper and the server run.
 */
public final class AppHarness {
    public static StandInServer server;

    private AppHarness() {
    }

    /** Starts the server stand-in; the app reads its base URL from the "app.server" setting. Call before the app starts. */
    public static StandInServer startServer() throws Exception {
        if (server == null) {
            server = new StandInServer().start(0);
            System.setProperty("app.server", server.baseUrl());
        }
        return server;
    }

    public static Activity launch() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        return start(main);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for up to ms milliseconds of real time (the server answers on other threads), following
     * each activity the app starts; returns the newest activity once the screen is that of the wanted class (or
     * at the end of the time, when wanted is null). On a busy machine the server may answer late: while the app's
     * HTTP calls are still open at the end, it goes on, up to 15 s more, until their answers are handed over.
     */
    public static Activity follow(Activity current, Class<?> wanted, long ms) {
        Application app = ApplicationProvider.getApplicationContext();
        long end = System.currentTimeMillis() + ms;
        for (boolean open = false; System.currentTimeMillis() < end || open && System.currentTimeMillis() < end + 15000; ) {
            open = openCalls() > 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) current = start(next);
            if (wanted != null && wanted.isInstance(current) && !current.isFinishing()) return current;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return current;
    }

    /** The app's HTTP calls (HTTPCaller's) that are running or queued. */
    static int openCalls() {
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getField(HTTPCaller.Instance(), "client")).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    /** Runs the app as follow does until done holds or ms pass; returns whether it holds. */
    public static boolean runUntil(Activity screen, long ms, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; )
            follow(screen, null, 100);
        return done.getAsBoolean();
    }

    /** What the server stand-in received of a path, for the message of a wait that failed. */
    public static String seen(String path) {
        List<String> all = new ArrayList<>(server.requests);
        return "the server got " + all.stream().filter(r -> r.startsWith(path + " ")).count() + " " + path
                + " requests; its last ones: " + all.subList(Math.max(0, all.size() - 6), all.size());
    }

    /** Runs the app until done holds; fails, saying what was awaited, if it doesn't within ms. */
    public static void waitUntil(Activity screen, String what, long ms, BooleanSupplier done) {
        assertTrue(what, runUntil(screen, ms, done));
    }

    /**
     * Logs a new user in as a person would: the login screen's phone icon, the number, "send code", the code the
     * server "sent" by SMS, "log in". Returns the screen the app opens next once it is of the expected class.
     */
    public static Activity phoneLogin(String phone, Class<?> expected) {
        Activity login = follow(launch(), com.bravatro.assemble.activity.LoginActivity.class, 10000);
        login.findViewById(R.id.iv_phone_login).performClick();
        Activity screen = follow(login, com.bravatro.assemble.activity.PhoneLoginActivity.class, 3000);
        ((android.widget.EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.tv_send_verifycode).performClick();
        for (long end = System.currentTimeMillis() + 5000; !server.users.sentCodes.containsKey(phone) && System.currentTimeMillis() < end; )
            follow(screen, null, 100);
        ((android.widget.EditText) screen.findViewById(R.id.et_verifiycode)).setText(server.users.sentCodes.get(phone));
        screen.findViewById(R.id.tv_phone_login).performClick();
        return follow(screen, expected, 10000);
    }

    /** On the complete-profile screen: types the nickname, taps "完成"; returns the screen reached (the main screen). */
    public static Activity completeProfile(Activity perfect, String nickname) {
        ((android.widget.EditText) perfect.findViewById(R.id.et_nickname)).setText(nickname);
        follow(perfect, null, 600);// the screen ignores a tap within 500 ms of the one before
        perfect.findViewById(R.id.btn_finish).performClick();
        return follow(perfect, com.bravatro.assemble.activity.MainActivity.class, 10000);
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Lays the window out at w x h and writes it as a PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, int w, int h, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(path);
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
