package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.GroupChatListActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.server.Groups.Room;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.cyretor.groupchat.chat.GroupChatWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.api.ApiFactory;
import app.navigation.AppNavigator;

/** Group chat: rooms, entering one, text/@/games, media, gifts, red packets, member actions, rankings. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends AppTest {
    static void until(Activity screen, String what, BooleanSupplier done) {
        AppHarness.waitUntil(screen, what, 6000, done);
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    static JSONObject content(String text) {
        JSONObject c = new JSONObject();
        c.put("content", text);
        return c;
    }

    static JSONObject last(Room room) {
        return room.chats.get(room.chats.size() - 1);
    }

    /** Signs up, opens the group list as the app does (app://groups/list) and taps the room: its chat screen. */
    static GroupChatWidget enter(String phone, Room room) {
        return open(MainScreenTest.signUp(phone, "群友" + phone.substring(9)), room);
    }

    static GroupChatWidget open(MainActivity main, Room room) {
        ((AppNavigator) ApiFactory.getFunctionRouter()).openGroupList();
        Activity list = AppHarness.follow(main, GroupChatListActivity.class, 5000);
        RecyclerView rooms = list.findViewById(R.id.recyclerview);
        until(list, "rooms listed", () -> AppHarness.texts(rooms).contains(room.name));
        MeTabTest.clickItem(rooms, room.name);
        Activity chat = AppHarness.follow(list, GroupChatActivity.class, 5000);
        assertTrue("room opened", chat instanceof GroupChatActivity);
        AppHarness.follow(chat, null, 1000);
        return chat.findViewById(R.id.widget);
    }

    static void type(GroupChatWidget w, String text) {
        AppHarness.follow(w.getActivity(), null, 900);// a tap within 800 ms of the one before is ignored
        ((EditText) w.findViewById(R.id.et_content)).setText(text);
        w.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void theListOpensARoomWithItsHistoryAndATextIsSent() {
        Room room = server.groups.create("测试房间一", "欢迎");
        Account her = server.people.createUser("13809000002", "早到的她", 0, 23, null, null);
        server.groups.enter(room, her);
        server.groups.post(room, her, "text/normal", content("有人吗"), null, true);

        GroupChatWidget w = enter("13809000001", room);
        assertEquals(room.name, MeTabTest.text(w, R.id.txt_top_center));
        assertTrue(room.members.contains(me().id));
        RecyclerView list = w.findViewById(R.id.recyclerview);
        until(w.getActivity(), "history shown", () -> AppHarness.texts(list).contains("有人吗"));

        type(w, "大家好");
        until(w.getActivity(), "sent", () -> "text/normal".equals(last(room).getString("content_type"))
                && last(room).getString("content").contains("大家好"));
        assertEquals(me().id, last(room).getJSONObject("sender").getIntValue("id"));
        until(w.getActivity(), "shown", () -> AppHarness.texts(list).contains("大家好"));

        server.groups.enter(room, server.people.createUser("13809000003", "后到的他", 1, 25, null, null));// someone comes in
        com.bravatro.cyretor.view.MemberComingView coming = w.findViewById(R.id.mcv_coming);// the banner that slides through
        until(w.getActivity(), "coming banner", () -> coming.contentText != null && "后到的他 进入了群聊".equals(coming.contentText.getText().toString()));
    }

    @Test
    public void pullingForOlderMessagesInAnEmptyRoomKeepsItOpen() {
        Room room = server.groups.create("测试房间七", "欢迎");
        GroupChatWidget w = enter("13809000061", room);
        w.onRefresh(w.smartRefreshLayout);// pulled down for older messages: there are none
        AppHarness.follow(w.getActivity(), null, 600);
        assertFalse(w.getActivity().isFinishing());
        type(w, "有人吗");
        until(w.getActivity(), "sent", () -> room.chats.size() == 1);
    }

    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The message list's row showing the text (laid out), or null. */
    static View row(GroupChatWidget w, String text) {
        RecyclerView list = w.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) if (AppHarness.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** Taps the sender's avatar of a message: the app asks the server for him in this room, then shows its action sheet. */
    static android.app.Dialog actions(GroupChatWidget w, String text) {
        until(w.getActivity(), text + " shown", () -> row(w, text) != null);
        AppHarness.follow(w.getActivity(), null, 600);// a tap within 500 ms of the one before is ignored
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        row(w, text).findViewById(R.id.iv_avatar).performClick();
        until(w.getActivity(), "action sheet", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.ActionSheetDialog);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAtMentionADiceGameAndARecall() {
        Room room = server.groups.create("测试房间二", "欢迎");
        Account her = server.people.createUser("13809000012", "被@的她", 0, 23, null, null);
        server.groups.enter(room, her);
        server.groups.post(room, her, "text/normal", content("在吗"), null, true);
        GroupChatWidget w = enter("13809000011", room);
        Activity screen = w.getActivity();

        until(screen, "history shown", () -> row(w, "在吗") != null);
        row(w, "在吗").findViewById(R.id.iv_avatar).performLongClick();// long-press her avatar: @her in the input
        EditText input = w.findViewById(R.id.et_content);
        assertTrue(input.getText().toString(), input.getText().toString().contains("被@的她"));
        input.append("一起玩");
        w.findViewById(R.id.tv_send).performClick();
        until(screen, "mention sent", () -> "mention".equals(last(room).getString("action")));
        assertEquals("[\"" + her.id + "\"]", JSONObject.parseObject(last(room).getString("content")).getJSONArray("mention_ids").toJSONString());

        android.widget.AdapterView<?> tools = w.findViewById(R.id.gv_more_panel);// the tool menu: 猜拳, 骰子
        AppHarness.follow(screen, null, 900);
        tools.performItemClick(null, 1, 1);
        until(screen, "dice thrown", () -> "game/dice".equals(last(room).getString("content_type")));
        int result = JSONObject.parseObject(last(room).getString("content")).getIntValue("result");
        until(screen, "dice shown", () -> w.presenter.getOrderedChatList().size() == 3
                && w.presenter.getChat(2).isGameDice() && w.presenter.getChat(2).getGame().getResult() == result);

        String mine = last(room).getString("id");
        type(w, "发错了");
        until(screen, "text sent", () -> !mine.equals(last(room).getString("id")) && row(w, "发错了") != null);
        JSONObject wrong = last(room);
        row(w, "发错了").findViewById(R.id.tv_content).performLongClick();// own message: the menu offers 撤回
        ViewGroup menu = (ViewGroup) w.chatAdapter.popupTipList.popupWindow.getContentView();
        MeTabTest.clickItem(menu, w.getContext().getString(R.string.recall));
        until(screen, "recalled", () -> "recall".equals(last(room).getString("action")) && wrong.getString("id").equals(last(room).getString("action_chat_id")));
        until(screen, "recall shown", () -> row(w, "发错了") == null);
    }

    @Test
    public void aPhotoAndAVoiceAreUploadedAndSent() throws Exception {
        Room room = server.groups.create("测试房间三", "欢迎");
        GroupChatWidget w = enter("13809000021", room);
        Activity screen = w.getActivity();
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        w.findViewById(R.id.iv_image).performClick();
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        java.io.File photo = new java.io.File(app.getCacheDir(), "group_photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setWidth(40);
        media.setHeight(30);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.List.of(media))));
        until(screen, "photo sent", () -> room.chats.size() == 1);
        JSONObject image = JSONObject.parseObject(room.chats.get(0).getString("content"));
        assertEquals("image/normal", room.chats.get(0).getString("content_type"));
        String key = image.getString("file_oss_url");
        assertTrue(key, server.users.files.containsKey(key.substring(key.indexOf("uploads/") + 8)));
        until(screen, "photo bubble", () -> w.presenter.getChat(0).getStatus() == 1 && w.presenter.getChat(0).getImage().getBig_url().startsWith("http"));

        java.io.File voice = new java.io.File(app.getCacheDir(), "group_voice.amr");
        java.nio.file.Files.write(voice.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        w.voiceRecordListener.onRecordFinished(voice.getAbsolutePath(), 3000);// what the recorder reports when the user lets go
        until(screen, "voice sent", () -> room.chats.size() == 2);
        JSONObject audio = JSONObject.parseObject(room.chats.get(1).getString("content"));
        assertEquals("audio/normal", room.chats.get(1).getString("content_type"));
        assertEquals(3, audio.getIntValue("duration"));
        until(screen, "voice bubble", () -> w.presenter.getChat(1).getStatus() == 1 && w.presenter.getChat(1).getAudio().getAudio_url().startsWith("http"));
    }

    @Test
    public void aManagerMutesHerGivesHerAGiftAndTheRankingAndMembersShowHer() {
        Room room = server.groups.create("测试房间四", "欢迎");
        MainActivity main = MainScreenTest.signUp("13809000031", "群管理");
        room.managers.add(me().id);
        Account her = server.people.createUser("13809000032", "群里的她", 1 - me().profile.getIntValue("sex"), 22, null, null);
        server.groups.enter(room, her);
        server.groups.post(room, her, "text/normal", content("晚上好"), null, true);
        GroupChatWidget w = open(main, room);
        Activity screen = w.getActivity();

        MeTabTest.clickItem(actions(w, "晚上好").findViewById(R.id.ll_items), screen.getString(R.string.forbidden));
        until(screen, "muted", () -> room.muted.contains(her.id) && "已禁言".equals(GiftPayTest.toast()));

        GiftPayTest.pay(me(), "diamond_60");
        MeTabTest.clickItem(actions(w, "晚上好").findViewById(R.id.ll_items), screen.getString(R.string.send_gift));
        until(screen, "gift panel", () -> AppHarness.texts(w.giftView).contains("玫瑰"));
        w.giftView.findViewById(R.id.tv_give).performClick();
        com.app.views.GiftComboView combo = w.findViewById(R.id.gift_combo_view);
        until(screen, "gift sent", () -> room.charm.getOrDefault(her.id, 0) == 10 && combo.gift != null);// the combo gets it with the server's answer
        assertEquals(50, server.wallet.diamonds(me()));
        assertEquals("gift/normal", last(room).getString("content_type"));
        assertEquals("玫瑰", combo.gift.getName());// its animation runs
        until(screen, "gift in the room", () -> w.presenter.getChat(w.presenter.getOrderedChatList().size() - 1).getContent_type().equals("gift/normal"));

        w.findViewById(R.id.cl_fortune).performClick();// the rankings: I gave most, she got most
        com.cyretor.groupchat.totallist.TotalListDialog ranks = (com.cyretor.groupchat.totallist.TotalListDialog)
                MeTabTest.latest(screen, com.cyretor.groupchat.totallist.TotalListDialog.class);
        until(screen, "fortune top", () -> "群管理".equals(ranks.goldNicknameText.getText().toString()));
        ranks.findViewById(R.id.tv_charm).performClick();
        until(screen, "charm top", () -> "群里的她".equals(ranks.goldNicknameText.getText().toString()));
        ranks.goldMedalIcon.performClick();
        Activity profile = AppHarness.follow(screen, com.bravatro.assemble.activity.UserDetailActivity.class, 5000);
        until(profile, "her profile", () -> AppHarness.texts(profile.getWindow().getDecorView()).contains("群里的她"));

        ranks.dismiss();
        w.findViewById(R.id.view_top_right).performClick();// the members, by sex
        Activity members = AppHarness.follow(profile, com.bravatro.assemble.activity.GroupMembersActivity.class, 5000);
        until(members, "she is listed", () -> AppHarness.texts(members.getWindow().getDecorView()).contains("群里的她"));
        AppHarness.follow(members, null, 600);
        View row = find(members.getWindow().getDecorView(), "群里的她");// her row: her profile
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity again = AppHarness.follow(members, com.bravatro.assemble.activity.UserDetailActivity.class, 5000);
        assertTrue(again != profile && again instanceof com.bravatro.assemble.activity.UserDetailActivity);
    }

    @Test
    public void herRedPacketIsOpenedAndOneIsSentFromTheRoomsSheet() throws Exception {
        Room room = server.groups.create("测试房间五", "欢迎");
        Account her = server.people.createUser("13809000042", "发红包的她", 0, 24, null, null);
        server.groups.enter(room, her);
        server.wallet.markPaid(server.wallet.order(her, "alipay_sdk", "diamond_60", "").getString("payment_id"));
        GroupChatWidget w = enter("13809000041", room);
        Activity screen = w.getActivity();
        server.groups.createRedPacket(room, her, "30", "2");// she sends it from her phone: pushed to the room

        until(screen, "red packet shown", () -> row(w, "恭喜发财，大吉大利") != null);
        row(w, "恭喜发财，大吉大利").findViewById(R.id.rl_item).performClick();
        android.app.Dialog packet = MeTabTest.latest(screen, dialog.RedPacketDialog.class);
        MeTabTest.clickItem(packet.findViewById(R.id.ll_buttons), screen.getString(R.string.red_packet_open));
        until(screen, "opened", () -> server.wallet.diamonds(me()) == 15 && w.presenter.getChat(0).getRedBao().getStatus() == 1);
        assertEquals(15, (int) server.groups.redPackets.values().stream().filter(p -> p.senderId == her.id).findFirst().get().taken.get(me().id));

        w.findViewById(R.id.iv_red_bao).performClick();// my own red packet, from the room's sheet
        android.app.Dialog sheet = MeTabTest.latest(screen, app.dialog.GroupInfoDialog.class);
        ((EditText) sheet.findViewById(R.id.et_money)).setText("10");
        ((EditText) sheet.findViewById(R.id.et_number)).setText("2");
        sheet.findViewById(R.id.tv_send).performClick();
        until(screen, "sent", () -> "red/normal".equals(last(room).getString("content_type"))
                && last(room).getJSONObject("sender").getIntValue("id") == me().id);
        assertEquals(5, server.wallet.diamonds(me()));
        until(screen, "mine shown", () -> w.presenter.getOrderedChatList().size() == 2);
    }

    @Test
    public void aMutedMemberEmptyRedPacketFieldsAndAShortBalanceAreRefused() {
        Room room = server.groups.create("测试房间六", "欢迎");
        MainActivity main = MainScreenTest.signUp("13809000051", "被禁言的");
        room.muted.add(me().id);
        GroupChatWidget w = open(main, room);
        Activity screen = w.getActivity();
        type(w, "我能说话吗");
        until(screen, "refused", () -> "你已被禁言".equals(GiftPayTest.toast()) && w.presenter.getChat(0).getStatus() == -1);
        assertTrue(room.chats.isEmpty());

        w.findViewById(R.id.iv_red_bao).performClick();
        android.app.Dialog sheet = MeTabTest.latest(screen, app.dialog.GroupInfoDialog.class);
        sheet.findViewById(R.id.tv_send).performClick();
        assertEquals(screen.getString(R.string.red_packet_input_tip), GiftPayTest.toast());
        ((EditText) sheet.findViewById(R.id.et_money)).setText("100");
        ((EditText) sheet.findViewById(R.id.et_number)).setText("1");
        sheet.findViewById(R.id.tv_send).performClick();
        until(screen, "short balance", () -> "钻石余额不足，请充值".equals(GiftPayTest.toast()));
        assertTrue(server.groups.redPackets.values().stream().noneMatch(p -> p.senderId == me().id));
    }
}
