package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.dialog.SpeedDatingDialog;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.SpeedDatingHistoryActivity;
import com.bravatro.assemble.activity.VideoSpeedActivity;
import com.bravatro.server.Calls;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.api.ApiFactory;
import app.calldialog.CallDialogController;

/** Audio speed dating from the home tab until a match calls, video speed dating given up, the history. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDatingTest extends CallTest {
    static Activity main(String phone, String nickname, int sex) {
        server.people.createUser(phone, nickname, sex, 30, null, null);
        Activity main = AppHarness.phoneLogin(phone, MainActivity.class);
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);// the user allows camera and microphone
        return AppHarness.follow(main, null, 500);
    }

    @Test
    public void audioSpeedDatingMatchesACallThenClosesThePage() throws Exception {
        Activity main = main("13810000021", "速配男", 1);
        Account me = server.users.findOrCreate("mobile:13810000021", null);
        main.findViewById(R.id.ll_audio_speed_dating).performClick();
        Activity speed = AppHarness.follow(main, SpeedDatingActivity.class, 5000);
        CallsTest.waitFor(speed, () -> ((TextView) speed.findViewById(R.id.tv_title_tip)).getText().toString().startsWith("正在为你匹配语音速配"));
        assertTrue(server.calls.queues.get("audio").contains(me));

        Account her = server.people.createUser("13810000022", "速配女", 0, 22, null, null);
        server.calls.joinQueue(her, "audio");// she enters the queue: the match calls me
        CallsTest.waitFor(speed, () -> CallDialogController.getInstance().getDialog() != null && CallDialogController.getInstance().getDialog().isShowing());
        Calls.Dialog d = server.calls.liveOf(me);
        assertEquals("speed_dating", d.fr);
        assertEquals("速配女", ((TextView) CallDialogController.getInstance().getDialog().findViewById(R.id.tv_nickname)).getText().toString());
        CallDialogController.getInstance().getDialog().findViewById(R.id.tv_accept).performClick();
        CallsTest.waitFor(speed, () -> "accept".equals(d.action));

        server.calls.close(her, d, "");
        CallsTest.waitFor(speed, speed::isFinishing);
        assertFalse(server.calls.queues.get("audio").contains(me));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/speed_dating/action") && r.contains("action=close")));
    }

    @Test
    public void refusingTheMicrophoneKeepsTheHomeScreen() {
        AppHarness.server.people.createUser("13810000025", "不给权限", 1, 30, null, null);
        Activity main = AppHarness.follow(AppHarness.phoneLogin("13810000025", MainActivity.class), null, 500);
        Account me = server.users.findOrCreate("mobile:13810000025", null);
        main.findViewById(R.id.ll_audio_speed_dating).performClick();
        AppHarness.follow(main, null, 300);
        androidx.fragment.app.Fragment ask = ((androidx.appcompat.app.AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("permission_105");
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        ask.onRequestPermissionsResult(105, asked, new int[]{0, -1});// the user refuses the microphone
        Activity after = AppHarness.follow(main, null, 1000);
        assertTrue(after instanceof MainActivity);
        assertTrue(server.calls.queues.get("audio") == null || !server.calls.queues.get("audio").contains(me));
    }

    @Test
    public void videoSpeedDatingGivenUpFromTheBackDialogThenItsHistory() throws Exception {
        Activity main = main("13810000023", "视频速配女", 0);
        Account me = server.users.findOrCreate("mobile:13810000023", null);
        Account him = server.people.createUser("13810000024", "以前配过的", 1, 30, null, null);
        CallsTest.onTop(main);
        Calls.Dialog past = server.calls.create(him, me.id, "video", "speed_dating");
        server.calls.close(him, past, "");
        AppHarness.follow(main, null, 500);

        ApiFactory.getFunctionRouter().handleAppUrl("app://dialogs/fast?type=video&change=change", "", null);
        Activity speed = AppHarness.follow(main, VideoSpeedActivity.class, 5000);
        CallsTest.waitFor(speed, () -> server.calls.queues.get("video") != null && server.calls.queues.get("video").contains(me));

        speed.findViewById(R.id.view_top_right).performClick();
        Activity history = AppHarness.follow(speed, SpeedDatingHistoryActivity.class, 5000);
        RecyclerView list = history.findViewById(R.id.recyclerview);
        CallsTest.waitFor(history, () -> list.getChildCount() == 1);
        assertTrue(AppHarness.texts(list.getChildAt(0)).containsAll(java.util.List.of("以前配过的", "已取消")));
        history.finish();
        AppHarness.follow(speed, null, 600);

        speed.findViewById(R.id.view_top_left).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SpeedDatingDialog);
        ask.findViewById(R.id.tv_cancel).performClick();// 放弃
        CallsTest.waitFor(speed, () -> speed.isFinishing() && !server.calls.queues.get("video").contains(me));
    }

    @Test
    public void videoSpeedDatingShowsItsOwnBackgroundWhenTheServerGivesNone() throws Exception {
        Activity main = main("13810000027", "视频速配女二", 0);
        ApiFactory.getFunctionRouter().handleAppUrl("app://dialogs/fast?type=video&change=change", "", null);
        Activity speed = AppHarness.follow(main, VideoSpeedActivity.class, 5000);
        CallsTest.waitFor(speed, () -> ((TextView) speed.findViewById(R.id.tv_title_tip)).getText().toString().startsWith("正在为你匹配视频速配"));
        android.graphics.drawable.Drawable bg = ((android.widget.ImageView) speed.findViewById(R.id.iv_speed_bg)).getDrawable();
        assertTrue("background " + bg, bg != null && shadowOf(bg).getCreatedFromResId() == R.mipmap.icon_video_speed_big);
    }
}
