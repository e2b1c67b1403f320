package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bravatro.server.Calls;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.calldialog.CallDialogController;
import callrecord.CallRecordFragment;

/** The call log lists my calls (newest first); tapping one calls that user again. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordTest extends CallTest {
    @Test
    public void theCallLogListsCallsAndRedials() throws Exception {
        Account her = server.people.createUser("13810000032", "通话过的", 0, 22, null, null);
        Account him = server.people.createUser("13810000033", "没接通的", 1, 30, null, null);
        AppCompatActivity main = (AppCompatActivity) CallsTest.main("13810000031", "查记录的");
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Account me = server.users.findOrCreate("mobile:13810000031", null);
        CallsTest.onTop(main);
        Calls.Dialog talked = server.calls.create(me, her.id, "audio", "single");
        server.calls.respond(Map.of("id", talked.id, "action", "accept"), her);
        server.calls.close(her, talked, "");
        Calls.Dialog missed = server.calls.create(him, me.id, "video", "single");
        server.calls.close(him, missed, "");
        CallsTest.waitFor(main, () -> !CallDialogController.getInstance().hasActiveCall());

        CallRecordFragment log = new CallRecordFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, log).commitNow();
        RecyclerView list = log.recyclerView;
        CallsTest.waitFor(main, () -> list.getChildCount() == 2);
        String shown = AppHarness.texts(list).toString();
        assertTrue(shown, AppHarness.texts(HomeTabTest.row(list, "没接通的")).contains("已取消"));
        assertTrue(shown, AppHarness.texts(HomeTabTest.row(list, "通话过的")).contains("通话时长 00:00"));
        assertEquals(View.GONE, log.getView().findViewById(R.id.tv_empty).getVisibility());

        HomeTabTest.row(list, "通话过的").performClick();
        CallsTest.waitFor(main, () -> server.calls.liveOf(her) != null);
        assertEquals("audio", server.calls.liveOf(her).type);
        assertEquals(me, server.calls.liveOf(her).sender);
    }
}
