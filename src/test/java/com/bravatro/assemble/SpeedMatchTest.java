package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.GeneralSpeedActivity;
import com.bravatro.server.Calls;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CopyOnWriteArrayList;

import app.calldialog.CallDialogController;

/** The home screen's video speed button opens the planet speed match; a match calls her; matching alone, cancel. */
@RunWith(RobolectricTestRunner.class)
public class SpeedMatchTest extends CallTest {
    static Account waiting(String phone, String nickname, int price) {
        Account her = server.people.createUser(phone, nickname, 0, 22, null, null);
        her.profile.put("video_price", price);
        server.calls.queues.computeIfAbsent("video", k -> new CopyOnWriteArrayList<>()).add(0, her);// she waits for a video match
        return her;
    }

    static Activity main(String phone, String nickname, int sex) {
        server.people.createUser(phone, nickname, sex, 30, null, null);
        Activity main = AppHarness.phoneLogin(phone, MainActivity.class);
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);// the user allows camera and microphone
        return AppHarness.follow(main, null, 500);
    }

    static Activity planet(Activity main) {
        main.findViewById(R.id.ll_video_speed_dating).performClick();
        Activity speed = AppHarness.follow(main, GeneralSpeedActivity.class, 5000);
        assertTrue(speed instanceof GeneralSpeedActivity);
        return speed;
    }

    @Test
    public void thePlanetShowsWhoWaitsAndAMatchCallsHer() {
        Account her = waiting("13810005002", "星球女", 10);
        Activity main = main("13810005001", "星球男", 1);
        Account me = server.users.findOrCreate("mobile:13810005001", null);
        me.profile.put("diamond", 100);
        Activity speed = planet(main);
        View planet = speed.findViewById(R.id.soul_planet_view);
        CallsTest.waitFor(speed, () -> planet.getVisibility() == View.VISIBLE && AppHarness.texts(planet).contains("星球女"));
        assertEquals("在线速配", ((TextView) speed.findViewById(R.id.txt_top_center)).getText().toString());
        assertTrue(((TextView) speed.findViewById(R.id.tv_speed)).getText().toString().contains("1人正在等你"));

        speed.findViewById(R.id.tv_speed).performClick();// 开始速配 (video)
        CallsTest.waitFor(speed, () -> speed.findViewById(R.id.attachment_view).getVisibility() == View.VISIBLE);
        assertEquals("星球女", ((TextView) speed.findViewById(R.id.attachment_view).findViewById(R.id.tv_nickname)).getText().toString());
        CallsTest.waitFor(speed, () -> server.calls.liveOf(her) != null && CallDialogController.getInstance().getDialog() != null);
        Calls.Dialog d = server.calls.liveOf(her);
        assertEquals(me, d.sender);
        assertEquals("video", d.type);
        assertFalse(server.calls.queues.get("video").contains(her));

        server.calls.close(her, d, "");// she hangs up: the call and the speed page close
        CallsTest.waitFor(speed, speed::isFinishing);
    }

    @Test
    public void matchingAloneCancelsAndAMatchBeyondMyDiamondsOffersRecharge() {
        Activity main = main("13810005003", "没钻石的", 1);
        Account me = server.users.findOrCreate("mobile:13810005003", null);
        me.profile.put("diamond", 0);
        server.calls.queues.computeIfAbsent("video", k -> new CopyOnWriteArrayList<>()).removeIf(a -> a.profile.getIntValue("sex") == 0);
        Activity speed = planet(main);
        speed.findViewById(R.id.tv_speed).performClick();// no one waits: I wait in the queue
        CallsTest.waitFor(speed, () -> server.calls.queues.get("video").contains(me));
        assertEquals(View.VISIBLE, speed.findViewById(R.id.cl_speeding).getVisibility());
        speed.findViewById(R.id.tv_cancle).performClick();
        CallsTest.waitFor(speed, () -> !server.calls.queues.get("video").contains(me) && speed.findViewById(R.id.speed_show_view).getVisibility() == View.VISIBLE);

        Account her = waiting("13810005004", "贵的", 500);// she costs more than my diamonds
        AppHarness.follow(speed, null, 600);
        speed.findViewById(R.id.tv_speed).performClick();
        CallsTest.waitFor(speed, () -> ShadowDialog.getLatestDialog() instanceof com.bravatro.cyretor.dialog.RechargeDialog);
        assertEquals("贵的", ((TextView) speed.findViewById(R.id.attachment_view).findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(server.calls.liveOf(her) == null && server.calls.liveOf(me) == null);// no call without diamonds
        ShadowDialog.getLatestDialog().dismiss();
        speed.finish();
    }
}
