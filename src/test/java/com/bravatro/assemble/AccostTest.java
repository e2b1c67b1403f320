package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.EditAccosstingActivity;
import com.bravatro.assemble.activity.EditAccosstingReplyActivity;
import com.bravatro.assemble.activity.NewsStewardActivity;
import com.bravatro.assemble.activity.UpLoadActivity;
import com.bravatro.assemble.activity.UpLoadTextActivity;
import com.bravatro.server.Accost;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.navigation.AppNavigator;

/** The chat assistant; greetings; auto-replies; accost voice; reply text (消息管家). */
@RunWith(RobolectricTestRunner.class)
public class AccostTest extends AppTest {
    static AppNavigator navigator() {
        return (AppNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    /** A woman signed up on phone, with the given greetings / replies stored (each passed review when marked "+"). */
    static Account woman(String phone, List<String> greetings, List<String> replies) throws Exception {
        Account a = server.users.findOrCreate("mobile:" + phone, "0");
        Accost.Store st = server.accost.store(a);
        for (String g : greetings)
            review(a, server.accost.create(st, Map.of("content_type", "text", "content", g.replace("+", ""))), g.startsWith("+"));
        for (String r : replies)
            review(a, server.accost.createReply(st, Map.of("content_type", "text", "content", r.replace("+", ""))), r.startsWith("+"));
        MainScreenTest.signUp(phone, "管家" + phone.substring(9));
        return a;
    }

    static void review(Account a, JSONObject created, boolean passed) throws Exception {
        if (passed) server.accost.review(a, created.getIntValue("id"), true);
    }

    static Intent nextStarted() {
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    static List<String> texts(Activity screen, int id) {
        return AppHarness.texts(screen.findViewById(id));
    }

    @Test
    public void chatAssistantIsSwitchedOnSavedOnLeavingAndOpensTheGreetings() throws Exception {
        Account me = woman("13812000001", List.of(), List.of());
        navigator().openNewsSteward();
        ActivityController<NewsStewardActivity> c = Robolectric.buildActivity(NewsStewardActivity.class, nextStarted()).setup();
        NewsStewardActivity steward = c.get();
        SwitchButton sw = steward.findViewById(R.id.sb_open_localfirst);
        assertFalse(sw.isChecked());
        steward.findViewById(R.id.tv_say_ralvavel).performClick();// off: the entries do nothing
        AppHarness.follow(steward, null, 200);
        assertNull(nextStarted());

        sw.performClick();
        assertTrue(sw.isChecked() && steward.findViewById(R.id.tv_reply_ralvavel).isSelected());
        AppHarness.follow(steward, null, 600);// the page ignores a tap within 500 ms of the one before
        steward.findViewById(R.id.tv_say_ralvavel).performClick();
        Activity greetings = AppHarness.follow(steward, EditAccosstingActivity.class, 3000);
        assertTrue(greetings instanceof EditAccosstingActivity);
        c.pause().stop();// the greetings page covers the assistant page: the switch is saved
        SettingsTest.waitFor(greetings, () -> me.profile.getIntValue("chat_assistant") == 1);
    }

    @Test
    public void greetingListShowsTheStoredGreetingsAndAnApprovedOneGoesWithAChatUp() throws Exception {
        Account me = woman("13812000011", List.of("+你好呀，交个朋友吧", "在干嘛呢"), List.of());
        navigator().openEditRalvavel();
        Activity page = AppHarness.follow(null, EditAccosstingActivity.class, 3000);
        ViewGroup list = page.findViewById(R.id.rl_accossting);
        SettingsTest.waitFor(page, () -> list.getChildCount() == 2);
        List<String> texts = AppHarness.texts(list);
        assertTrue(texts.toString(), texts.contains("1") && texts.contains("2")
                && texts.contains(server.accost.store(me).greetings.get(0).getString("hour_text")));

        // with the assistant on, her chat-up carries the approved greeting (not the one in review)
        me.profile.put("chat_assistant", 1);
        Account him = server.users.findOrCreate("mobile:13812000012", "1");
        server.people.chatUp(Map.of("user_id", String.valueOf(him.id)), me);
        assertTrue(server.chats.chats.stream().anyMatch(m -> m.getIntValue("sender_id") == me.id && m.getIntValue("receiver_id") == him.id
                && m.getString("content").contains("你好呀，交个朋友吧")));
    }

    @Test
    public void replyListEditModeDeletesAnApprovedReplyAndTheAssistantAnswersWithIt() throws Exception {
        Account me = woman("13812000021", List.of(), List.of("+谢谢你的关注", "+稍等我一下", "马上回来"));
        Account him = server.users.findOrCreate("mobile:13812000022", "1");
        me.profile.put("chat_assistant", 1);
        server.chats.sendText(him, me, "在吗");// his first message gets her first approved reply
        assertTrue(server.chats.chats.stream().anyMatch(m -> m.getIntValue("sender_id") == me.id && m.getString("content").contains("谢谢你的关注")));

        navigator().openEditRalvavelReply();
        Activity page = AppHarness.follow(null, EditAccosstingReplyActivity.class, 3000);
        ViewGroup list = page.findViewById(R.id.rl_accossting_reply);
        SettingsTest.waitFor(page, () -> list.getChildCount() == 3);
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).containsAll(List.of("谢谢你的关注", "稍等我一下", "马上回来", "审核中")));
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_delete).isShown());
        page.findViewById(R.id.btn_top_right).performClick();// edit mode: approved replies can be deleted
        AppHarness.follow(page, null, 200);
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_delete).isShown());
        assertFalse("one in review can't", list.getChildAt(2).findViewById(R.id.tv_delete).isShown());
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        MeTabTest.latest(page, app.dialog.ConfirmDialog.class).findViewById(R.id.tv_confirm).performClick();
        SettingsTest.waitFor(page, () -> list.getChildCount() == 2);
        assertEquals(List.of("稍等我一下", "马上回来"), server.accost.store(me).replies.stream().map(m -> m.getString("content")).toList());
        assertFalse(AppHarness.texts(list).contains("谢谢你的关注"));
    }

    /** On the empty reply page: the upload button, then the menu item titled item. */
    static Activity uploadFromReplyPage(String phone, String item, Class<?> wanted) throws Exception {
        woman(phone, List.of(), List.of());
        navigator().openEditRalvavelReply();
        Activity page = AppHarness.follow(null, EditAccosstingReplyActivity.class, 3000);
        SettingsTest.waitFor(page, () -> page.findViewById(R.id.iv_upload).isShown());
        page.findViewById(R.id.iv_upload).performClick();
        Dialog menu = MeTabTest.latest(page, Dialog.class);
        MeTabTest.clickItem(menu.findViewById(R.id.ll_items), item);
        return AppHarness.follow(page, wanted, 3000);
    }

    @Test
    public void replyTextIsRefusedEmptyAndStoredInReview() throws Exception {
        Activity text = uploadFromReplyPage("13812000031", "上传文字", UpLoadTextActivity.class);
        Account me = server.accounts.values().stream().filter(a -> "13812000031".equals(a.profile.getString("mobile"))).findFirst().orElseThrow();
        text.findViewById(R.id.tv_upload).performClick();
        SettingsTest.waitFor(text, () -> "内容不能为空".equals(SettingsTest.toast()));
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.et_accossting)).setText("我现在有点忙，稍后回复你");
        assertEquals("12/30", MeTabTest.text(text.getWindow().getDecorView(), R.id.tv_count));
        text.findViewById(R.id.tv_upload).performClick();
        SettingsTest.waitFor(text, text::isFinishing);
        assertEquals("上传成功！正在审核中", SettingsTest.toast());
        JSONObject stored = server.accost.store(me).replies.get(0);
        assertEquals("我现在有点忙，稍后回复你", stored.getString("content"));
        assertEquals(Accost.AUDIT, stored.getIntValue("status"));
    }

    /** Taps the microphone, speaks for 6 s on the recorder's clock, stops and taps "发送". */
    static void recordVoice(Activity rec) throws Exception {
        rec.findViewById(R.id.iv_record).performClick();
        Files.write(new File(audio.AudioRecorderManager.getInstance().filePath).toPath(), "#!AMR stand-in voice".getBytes());// what the microphone wrote
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && MeTabTest.text(rec.getWindow().getDecorView(), R.id.tv_voice_time).compareTo("00:06") < 0; ) AppHarness.follow(rec, null, 100);// past the 5 s minimum
        rec.findViewById(R.id.iv_record).performClick();
        AppHarness.follow(rec, null, 300);
        rec.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void accostVoiceIsRecordedUploadedAndStoredInReview() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity rec = uploadFromReplyPage("13812000041", "上传语音", UpLoadActivity.class);
        Account me = server.sessions.get(RuntimeData.getInstance().getSid());
        recordVoice(rec);
        SettingsTest.waitFor(rec, rec::isFinishing);
        assertEquals("上传成功，正在审核中", SettingsTest.toast());
        JSONObject greeting = server.accost.store(me).greetings.get(0);
        assertEquals("audio", greeting.getString("content_type"));
        assertTrue(greeting.getString("content"), greeting.getString("content").startsWith(server.baseUrl() + "/uploads/user/"));
        assertTrue(Integer.parseInt(greeting.getString("duration")) >= 5);
        assertEquals(Accost.AUDIT, greeting.getIntValue("status"));
    }
}
