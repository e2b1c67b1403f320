package com.bravatro.assemble;

import static com.bravatro.assemble.MessagesTabTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.util.WLog;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.NewUserRewardDialog;
import dialog.OpenRedBaoDialog;
import popup.InviteDialog;

/** Popups the server pushes over the websocket ("interaction" frames); the new-user gift dialog. */
@RunWith(RobolectricTestRunner.class)
public class InteractionPopupsTest {
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void loggedOut() {
        RuntimeData.getInstance().setLoginStatus(false);
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    // The popup of this class once it shows over the screen
    static Dialog popup(MainActivity main, Class<?> kind) {
        until(main, kind.getSimpleName() + " shown, latest " + ShadowDialog.getLatestDialog(),
                () -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) clickText(((android.view.ViewGroup) root).getChildAt(i), text);
    }

    @Test
    public void anInviteFromAnotherUserPopsUpAndItsButtonOpensHisProfile() {
        MainActivity main = MainScreenTest.signUp("13815005001", "白露");
        Account other = server.people.createUser("13815005002", "晨星", 1, 26, null, null);
        server.interactions.invite(other, me());
        Dialog invite = popup(main, InviteDialog.class);
        View root = invite.getWindow().getDecorView();
        assertTrue(AppHarness.texts(root).toString(), AppHarness.texts(root).containsAll(java.util.Arrays.asList("聊天邀请", "晨星邀请你聊天", "忽略", "去看看")));
        clickText(root, "去看看");
        assertFalse(invite.isShowing());
        Activity profile = AppHarness.follow(main, UserDetailActivity.class, 5000);
        assertTrue("reached " + profile, profile instanceof UserDetailActivity);
        VerificationTest.waitFor(profile, () -> ProfileRelationsTest.texts(profile).contains("晨星"));
        assertTrue(ProfileRelationsTest.texts(profile).toString(), ProfileRelationsTest.texts(profile).contains("晨星"));
    }

    @Test
    public void aPrivateRedPacketAndTheNewUserGiftCreditTheBalanceWhenOpened() throws Exception {
        MainActivity main = MainScreenTest.signUp("13815005011", "霜降");
        Account other = server.people.createUser("13815005012", "立冬", 1, 30, null, null);
        other.profile.put("diamond", 100);
        int before = server.wallet.diamonds(me());
        int packet = server.interactions.redPacket(other, me(), 66);
        assertEquals(34, server.wallet.diamonds(other));
        Dialog red = popup(main, OpenRedBaoDialog.class);
        clickText(red.getWindow().getDecorView(), "开");
        until(main, "red packet credited " + AppHarness.texts(red.getWindow().getDecorView()) + AppHarness.seen("/api/red_packets/open"), () -> server.wallet.diamonds(me()) == before + 66);
        assertEquals(Integer.valueOf(66), server.groups.redPackets.get(packet).taken.get(me().id));
        assertFalse(red.isShowing());

        server.interactions.offerNewUserGift(me());
        Dialog gift = popup(main, NewUserRewardDialog.class);
        RecyclerView rewards = gift.findViewById(R.id.rv_rewards);
        until(main, "rewards listed", () -> rewards.getChildCount() == 3);
        assertTrue(AppHarness.texts(rewards).toString(), AppHarness.texts(rewards).containsAll(java.util.Arrays.asList("30钻石", "20钻石")));
        gift.findViewById(R.id.tv_claim).performClick();
        until(main, "gift credited", () -> server.wallet.diamonds(me()) == before + 66 + 50);
        assertFalse(gift.isShowing());
        assertTrue(server.interactions.claimed.contains(me().id));
    }

    @Test
    public void theServerSwitchesTheAppLogOnAndGetsTheLogFileUploaded() throws Exception {
        MainActivity main = MainScreenTest.signUp("13815005031", "谷雨");
        server.interactions.operation(me(), "start_log");
        until(main, "log switched on", () -> WLog.CAN_WRITE);
        WLog.i("i15", "marker-5031 log line");
        server.interactions.operation(me(), "report_log");
        until(main, "log reported", () -> server.interactions.clientLogs.containsKey(me().id));
        String url = server.interactions.clientLogs.get(me().id).get(0);
        String log = AgreementTest.get(url);
        assertTrue(log, log.contains("I/i15 marker-5031 log line"));
        server.interactions.operation(me(), "stop_log");
        until(main, "log switched off", () -> !WLog.CAN_WRITE);
    }
}
