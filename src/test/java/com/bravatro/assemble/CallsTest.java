package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.app.calldialog.dialog.DialogManager;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.server.Calls;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.ApiFactory;
import app.calldialog.CallDialogController;
import media.RecordDialog;

/** A video/voice call started from the app, one received over the websocket, hanging up a connected call. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest extends CallTest {
    static Activity main(String phone, String nickname) {
        AppHarness.server.people.createUser(phone, nickname, 1, 30, null, null);
        Activity main = AppHarness.phoneLogin(phone, MainActivity.class);
        return AppHarness.follow(main, null, 500);
    }

    /** What the system reports as the running task's top activity (the call dialog's close reads it). */
    static void onTop(Activity a) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    static void waitFor(Activity a, BooleanSupplier done) {
        onTop(a);
        AppHarness.runUntil(a, 8000, done);
        assertTrue(done.getAsBoolean());
    }

    /** The text of the latest toast (the app's toasts are custom views). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : String.join("", AppHarness.texts(ShadowToast.getLatestToast().getView()));
    }

    static String status() {
        return ((TextView) CallDialogController.getInstance().getDialog().findViewById(R.id.tv_status)).getText().toString();
    }

    static void call(Account her, String type) {
        ApiFactory.getFunctionRouter().handleAppUrl("app://dialogs/call?user_id=" + her.id + "&type=" + type, "", null);
    }

    @Test
    public void callAUserSheAnswersThenHangsUp() throws Exception {
        Account her = server.people.createUser("13810000002", "接电话的", 0, 22, null, null);
        Activity main = main("13810000001", "打电话的");
        call(her, "video");
        waitFor(main, () -> server.calls.liveOf(her) != null && CallDialogController.getInstance().getCurrentDialog().getId() != null);

        Calls.Dialog d = server.calls.liveOf(her);
        DialogManager dialog = CallDialogController.getInstance().getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在呼叫…", status());
        assertEquals("接电话的", ((TextView) dialog.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("video", d.type);

        server.calls.respond(Map.of("id", d.id, "action", "accept"), her);
        waitFor(main, () -> "通话中".equals(status()));
        assertTrue(RecordDialog.getInstance().isInCall());

        server.calls.close(her, d, "");
        waitFor(main, () -> !dialog.isShowing());
        assertEquals("close", d.action);
        assertTrue(toast().startsWith("通话结束，时长00:0"));
        assertFalse(RecordDialog.getInstance().isInCall());
    }

    @Test
    public void aCallFromTheChatIsChosenInTheCallSheet() {
        Account her = server.people.createUser("13810000014", "聊天里接的", 0, 22, null, null);
        com.cyretor.chat.ChatWidget chat = ChatOneToOneTest.openChat("13810000013", her);
        shadowOf(((Activity) chat.getContext()).getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.iv_call).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof dialog.CallChargeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        waitFor((Activity) chat.getContext(), () -> server.calls.liveOf(her) != null);
        assertEquals("video", server.calls.liveOf(her).type);
    }

    @Test
    public void anIncomingCallIsAnsweredAndRejected() throws Exception {
        Account him = server.people.createUser("13810000004", "来电者", 1, 30, null, null);
        Activity main = main("13810000003", "被叫者");
        Account me = server.users.findOrCreate("mobile:13810000003", null);
        Calls.Dialog first = server.calls.create(him, me.id, "audio", "single");
        waitFor(main, () -> CallDialogController.getInstance().getDialog() != null && CallDialogController.getInstance().getDialog().isShowing());
        assertEquals("邀请你通话", status());
        assertEquals("来电者", ((TextView) CallDialogController.getInstance().getDialog().findViewById(R.id.tv_nickname)).getText().toString());

        CallDialogController.getInstance().getDialog().findViewById(R.id.tv_accept).performClick();
        waitFor(main, () -> "accept".equals(first.action) && "通话中".equals(status()));
        CallDialogController.getInstance().getDialog().findViewById(R.id.tv_hangup).performClick();
        waitFor(main, () -> "close".equals(first.action));

        Calls.Dialog second = server.calls.create(him, me.id, "video", "single");
        waitFor(main, () -> CallDialogController.getInstance().getDialog() != null && CallDialogController.getInstance().getDialog().isShowing());
        CallDialogController.getInstance().getDialog().findViewById(R.id.tv_hangup).performClick();
        waitFor(main, () -> "reject".equals(second.action));
        assertNull(server.calls.liveOf(me));
    }

    @Test
    public void inCallControlsThenHangingUpShowsTheDurationAndCharges() throws Exception {
        Account her = server.people.createUser("13810000006", "收费的", 0, 22, null, null);
        her.profile.put("audio_price", 10);
        Activity main = main("13810000005", "付费的");
        Account me = server.users.findOrCreate("mobile:13810000005", null);
        me.profile.put("diamond", 100);
        call(her, "audio");
        waitFor(main, () -> server.calls.liveOf(her) != null && CallDialogController.getInstance().getCurrentDialog().getId() != null);
        Calls.Dialog d = server.calls.liveOf(her);
        server.calls.respond(Map.of("id", d.id, "action", "accept"), her);
        waitFor(main, () -> "通话中".equals(status()));
        DialogManager dialog = CallDialogController.getInstance().getDialog();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);

        for (int id : new int[]{R.id.iv_speaker, R.id.iv_mute_audio, R.id.iv_dialog_narrow}) {
            dialog.findViewById(id).performClick();
            AppHarness.follow(main, null, 600);// the buttons ignore a tap within 500 ms of the one before
        }
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(audio.isMicrophoneMute());
        assertTrue(dialog.findViewById(R.id.iv_speaker).isSelected());
        assertFalse(dialog.isShowing());
        List<String> screen = AppHarness.texts(main.findViewById(android.R.id.content));
        assertTrue(screen.toString(), screen.contains("通话中，点击返回"));
        View floating = main.findViewById(android.R.id.content);
        ((android.view.ViewGroup) floating).getChildAt(((android.view.ViewGroup) floating).getChildCount() - 1).performClick();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.iv_dialog_close).performClick();
        waitFor(main, () -> "close".equals(d.action));
        assertTrue(toast(), toast().startsWith("通话时长 00:0"));
        assertFalse(audio.isMicrophoneMute());// hanging up unmutes the device's microphone
        assertEquals(10, d.charged);
        assertEquals(90, me.profile.getIntValue("diamond"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/dialogs/heartbeat")));
    }

    @Test
    public void aGiftSentInACallUntilTheBalanceRunsShort() throws Exception {
        Account her = server.people.createUser("13810000012", "收礼的", 0, 22, null, null);
        Activity main = main("13810000011", "送礼的");
        Account me = server.users.findOrCreate("mobile:13810000011", null);
        me.profile.put("diamond", 15);
        call(her, "audio");
        waitFor(main, () -> server.calls.liveOf(her) != null && CallDialogController.getInstance().getCurrentDialog().getId() != null);
        server.calls.respond(Map.of("id", server.calls.liveOf(her).id, "action", "accept"), her);
        waitFor(main, () -> "通话中".equals(status()));
        DialogManager dialog = CallDialogController.getInstance().getDialog();

        dialog.findViewById(R.id.svga_gift_send).performClick();
        waitFor(main, () -> AppHarness.texts(dialog.giftView).contains("玫瑰"));
        dialog.findViewById(R.id.tv_give).performClick();// the first gift (玫瑰, 10) is selected
        waitFor(main, () -> server.wallet.sent.stream().anyMatch(g -> g.toString().contains("玫瑰")) && dialog.giftView.getVisibility() == View.GONE);
        assertEquals(5, me.profile.getIntValue("diamond"));
        assertEquals("玫瑰", dialog.functionView.giftCombo.gift.getName());

        AppHarness.follow(main, null, 600);
        dialog.findViewById(R.id.svga_gift_send).performClick();
        AppHarness.follow(main, null, 600);
        dialog.findViewById(R.id.tv_give).performClick();
        waitFor(main, () -> ShadowDialog.getLatestDialog() instanceof com.bravatro.cyretor.dialog.RechargeDialog);
        assertEquals(5, me.profile.getIntValue("diamond"));
    }

    @Test
    public void aBusyCalleeOrAMissingBalanceEndTheCall() throws Exception {
        Account busy = server.people.createUser("13810000008", "忙碌的", 0, 22, null, null);
        Account other = server.people.createUser("13810000009", "占线方", 1, 30, null, null);
        Account dear = server.people.createUser("13810000010", "高价的", 0, 22, null, null);
        dear.profile.put("video_price", 50);
        server.calls.create(other, busy.id, "audio", "single");
        Activity main = main("13810000007", "碰壁的");

        call(busy, "video");
        waitFor(main, () -> "对方正在通话中，请稍后再试".equals(toast()));
        waitFor(main, () -> !CallDialogController.getInstance().hasActiveCall());
        call(dear, "video");
        waitFor(main, () -> ShadowDialog.getLatestDialog() instanceof com.bravatro.cyretor.dialog.RechargeDialog);
        assertNull(server.calls.liveOf(dear));
        CallDialogController.getInstance().getDialog().findViewById(R.id.tv_hangup).performClick();
        assertFalse(CallDialogController.getInstance().hasActiveCall());
    }
}
