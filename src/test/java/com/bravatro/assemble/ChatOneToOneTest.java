package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.cyretor.chat.ChatWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.navigation.AppNavigator;

/** The 1:1 chat, opened as the app opens it; the other user acts through the server's calls (the chat while the server is down: ChatReconnectTest). */
@RunWith(RobolectricTestRunner.class)
public class ChatOneToOneTest extends AppTest {
    static AppNavigator navigator() {
        return (AppNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    static void until(Activity screen, String what, BooleanSupplier done) {
        AppHarness.runUntil(screen, 10000, done);
        List<String> all = List.copyOf(AppHarness.server.requests);// a copy: the server adds to its list meanwhile
        List<String> last = all.subList(Math.max(0, all.size() - 4), all.size());
        assertTrue(what + " " + AppHarness.texts(screen.getWindow().getDecorView()) + " " + last + " toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** Signs a new user up, then opens the chat with the other user as the app does (AppNavigator.openUserChat). */
    static ChatWidget openChat(String phone, Account other) {
        MainActivity main = MainScreenTest.signUp(phone, "小七");
        navigator().openUserChat(other.id);
        Activity chat = AppHarness.follow(main, ChatActivity.class, 5000);
        ChatWidget widget = chat.findViewById(R.id.widget);
        until(chat, "user card loaded", () -> widget.chatPresenter.getChatUser() != null);
        return widget;
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    /** The texts of the chat's message list, as shown. */
    static List<String> bubbles(ChatWidget chat) {
        return AppHarness.texts(chat.recyclerView);
    }

    static List<JSONObject> sentBy(Account a) {
        return server.chats.chats.stream().filter(c -> c.getIntValue("sender_id") == a.id).collect(Collectors.toList());
    }

    static String text(JSONObject chat) {
        return JSONObject.parseObject(chat.getString("content")).getString("content");
    }

    static void send(ChatWidget chat, String text) {
        AppHarness.follow(chat.getActivity(), null, 900);// the input ignores a tap within 800 ms of the one before
        chat.chatInput.getEtContent().setText(text);
        chat.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void openingAChatShowsHistoryAndUserCardAndReportsTheRead() throws Exception {
        Account him = server.people.createUser("13807000002", "阿木", 1, 25, null, null);
        MainActivity main = MainScreenTest.signUp("13807000001", "小七");
        JSONObject hello = server.chats.sendText(him, me(), "你好呀");
        until(main, "message stored", () -> !com.app.model.dao.bean.ChatMsgDM.getUserMessages(him.id, 0).isEmpty());

        navigator().openUserChat(him.id);
        ChatActivity screen = (ChatActivity) AppHarness.follow(main, ChatActivity.class, 5000);
        ChatWidget chat = screen.findViewById(R.id.widget);
        until(screen, "card and history shown " + bubbles(chat), () -> bubbles(chat).contains("你好呀") && bubbles(chat).contains("阿木"));

        assertEquals("阿木", ((android.widget.TextView) screen.findViewById(R.id.txt_top_center)).getText().toString());
        assertTrue(bubbles(chat).toString(), bubbles(chat).contains("25岁"));// the user card
        until(screen, "read receipt stored", () -> hello.getIntValue("read_status") == 3);
    }

    @Test
    public void aTextIsSentAndTheReplyShowsInTheOpenChat() throws Exception {
        Account him = server.people.createUser("13807000004", "大山", 1, 28, null, null);
        ChatWidget chat = openChat("13807000003", him);
        Activity screen = chat.getActivity();

        send(chat, "在的，你好");
        until(screen, "stored by the server", () -> sentBy(me()).size() == 1);
        assertEquals("在的，你好", text(sentBy(me()).get(0)));
        assertEquals(him.id, sentBy(me()).get(0).getIntValue("receiver_id"));
        assertEquals("", chat.chatInput.getEtContent().getText().toString());
        until(screen, "bubble", () -> bubbles(chat).contains("在的，你好"));
        until(screen, "typing status passed on", () -> "1".equals(server.conversations.typing.get(me().id + ":" + him.id)));

        server.chats.sendText(him, me(), "那我们聊聊吧");
        until(screen, "reply shown", () -> bubbles(chat).contains("那我们聊聊吧"));
    }

    @Test
    public void emptyTextIsNotSentAndAnUnpaidMessageFailsUntilItIsResent() throws Exception {
        Account her = server.people.createUser("13807000006", "收费的", 0, 22, null, null);
        her.profile.put("chat_price", 10);
        ChatWidget chat = openChat("13807000005", her);
        Activity screen = chat.getActivity();
        send(chat, "   ");
        AppHarness.follow(screen, null, 500);
        assertTrue(sentBy(me()).isEmpty());

        send(chat, "你好，在吗");// no diamonds: -402, the recharge popup, a failed bubble
        until(screen, "recharge popup " + ShadowDialog.getLatestDialog(), () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().contains("Recharge"));
        ShadowDialog.getLatestDialog().dismiss();
        until(screen, "failed bubble", () -> row(chat, "你好，在吗") != null
                && row(chat, "你好，在吗").findViewById(R.id.iv_resend).getVisibility() == View.VISIBLE);
        assertTrue(sentBy(me()).isEmpty());

        me().profile.put("diamond", 25);// recharged, tap the failed bubble's resend
        row(chat, "你好，在吗").findViewById(R.id.iv_resend).performClick();
        until(screen, "resent", () -> sentBy(me()).size() == 1);
        assertEquals("你好，在吗", text(sentBy(me()).get(0)));
        assertEquals(15, me().profile.getIntValue("diamond"));
        until(screen, "bubble sent", () -> row(chat, "你好，在吗").findViewById(R.id.iv_resend).getVisibility() == View.GONE);
    }

    @Test
    public void aTextWithABlankLineInsideIsSentWhole() throws Exception {
        Account him = server.people.createUser("13807000034", "小溪", 1, 26, null, null);
        ChatWidget chat = openChat("13807000033", him);
        send(chat, "第一段\n\n第二段");
        until(chat.getActivity(), "stored by the server", () -> sentBy(me()).size() == 1);
        assertEquals("第一段\n\n第二段", text(sentBy(me()).get(0)));
    }

    @Test
    public void anEmoticonIsSentAsText() throws Exception {
        Account him = server.people.createUser("13807000008", "表情哥", 1, 30, null, null);
        ChatWidget chat = openChat("13807000007", him);
        Activity screen = chat.getActivity();
        chat.findViewById(R.id.iv_emoticon).performClick();
        View panel = chat.findViewById(R.id.el_emoticon_panel);
        AppHarness.follow(screen, null, 300);
        assertEquals(View.VISIBLE, panel.getVisibility());
        android.widget.GridView grid = firstGrid((ViewGroup) panel);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("\uD83D\uDE00", chat.chatInput.getEtContent().getText().toString());
        AppHarness.follow(screen, null, 900);
        chat.findViewById(R.id.tv_send).performClick();
        until(screen, "stored", () -> sentBy(me()).size() == 1);
        assertEquals("\uD83D\uDE00", text(sentBy(me()).get(0)));
    }

    /** The message row (list child) that shows this text. */
    static View row(ChatWidget chat, String text) {
        for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
            if (AppHarness.texts(chat.recyclerView.getChildAt(i)).contains(text)) return chat.recyclerView.getChildAt(i);
        }
        return null;
    }

    /** The TextView that shows this text, in a view tree. */
    static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static android.widget.GridView firstGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof android.widget.GridView) return (android.widget.GridView) v;
            if (v instanceof ViewGroup && firstGrid((ViewGroup) v) != null) return firstGrid((ViewGroup) v);
        }
        return null;
    }

    @Test
    public void aSentMessageIsRecalledFromItsMenu() throws Exception {
        Account him = server.people.createUser("13807000010", "看客", 1, 30, null, null);
        ChatWidget chat = openChat("13807000009", him);
        Activity screen = chat.getActivity();
        send(chat, "发错了");
        until(screen, "sent", () -> sentBy(me()).size() == 1 && chat.chatPresenter.getMessageList().stream().anyMatch(m -> m.getId() != null && m.isSelfSend()));
        AppHarness.follow(screen, null, 300);
        View bubble = findText(chat.recyclerView, "发错了");
        bubble.performLongClick();
        PopupWindow menu = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        findText(menu.getContentView(), "撤回").performClick();

        until(screen, "recall shown", () -> bubbles(chat).contains("你撤回了一条消息"));
        assertFalse(bubbles(chat).contains("发错了"));
        assertEquals("recall", sentBy(me()).get(0).getString("action"));
    }

    @Test
    public void aDiceGameGetsTheServersThrow() throws Exception {
        Account him = server.people.createUser("13807000012", "玩家", 1, 30, null, null);
        ChatWidget chat = openChat("13807000011", him);
        Activity screen = chat.getActivity();
        android.widget.GridView tools = chat.findViewById(R.id.gv_more_panel);
        chat.findViewById(R.id.iv_show_bottom).performClick();
        int dice = 1;// the tool grid: guessing game, dice
        tools.performItemClick(tools.getAdapter().getView(dice, null, tools), dice, dice);
        until(screen, "thrown", () -> sentBy(me()).size() == 1);
        JSONObject game = JSONObject.parseObject(sentBy(me()).get(0).getString("content"));
        assertEquals("game/dice", sentBy(me()).get(0).getString("content_type"));
        assertTrue(game.getIntValue("result") >= 1 && game.getIntValue("result") <= 6);
        int at = chat.chatPresenter.getMessageList().indexOf(chat.chatPresenter.getMessageList().stream().filter(m -> m.isGameDice()).findFirst().get());
        until(screen, "game bubble", () -> chat.chatPresenter.getMessageAt(at).getStatus() == 1);
        assertEquals(R.layout.item_msg_game_right, chat.chatAdapter.getItemViewType(at));
    }

    @Test
    public void aMessageWhileOnTheHomeTabShowsTheBannerThatOpensTheChat() throws Exception {
        Account her = server.people.createUser("13807000014", "小雪", 0, 21, null, null);
        MainActivity main = MainScreenTest.signUp("13807000013", "小七");
        server.chats.sendText(her, me(), "在忙什么呢");
        until(main, "banner", () -> navigator().topTipView != null && navigator().topTipView.isShowing());
        assertTrue(AppHarness.texts(navigator().topTipView).toString(), AppHarness.texts(navigator().topTipView).contains("在忙什么呢"));

        navigator().topTipView.performClick();
        Activity chat = AppHarness.follow(main, ChatActivity.class, 5000);
        assertTrue(chat instanceof ChatActivity);
        ChatWidget widget = chat.findViewById(R.id.widget);
        assertEquals(her.id, widget.chatPresenter.getUserId());
        until(chat, "message in the chat", () -> bubbles(widget).contains("在忙什么呢"));
    }

    @Test
    public void chatSettingsPinBlockAndFollowTheOtherUser() throws Exception {
        Account her = server.people.createUser("13807000016", "设置她", 0, 23, null, null);
        ChatWidget chat = openChat("13807000015", her);
        server.chats.sendText(her, me(), "嗨");// a conversation in the list, to pin
        until(chat.getActivity(), "conversation", () -> com.app.model.dao.bean.ChatListDM.findByUserId(her.id) != null);
        AppHarness.follow(chat.getActivity(), null, 600);
        chat.findViewById(R.id.view_top_right).performClick();
        Activity settings = AppHarness.follow(chat.getActivity(), com.bravatro.assemble.activity.ChatSettingActivity.class, 5000);
        assertEquals("设置她", ((android.widget.TextView) settings.findViewById(R.id.tv_nickname)).getText().toString());

        AppHarness.follow(settings, null, 600);// a tap within 500 ms of the one before is ignored
        settings.findViewById(R.id.sb_open_localfirst).performClick();
        assertEquals(1, com.app.model.dao.bean.ChatListDM.findByUserId(her.id).getStatus());
        AppHarness.follow(settings, null, 600);
        settings.findViewById(R.id.tv_follow).performClick();
        until(settings, "followed", () -> server.relations.following(me(), her) && settings.findViewById(R.id.tv_follow).isSelected());
        AppHarness.follow(settings, null, 600);
        settings.findViewById(R.id.sb_change_black).performClick();
        until(settings, "blocked", () -> server.settings.blacks.getOrDefault(me().id, java.util.Set.of()).contains(her.id)
                && ((com.kyleduo.switchbutton.SwitchButton) settings.findViewById(R.id.sb_change_black)).isChecked());
    }

    @Test
    public void theCustomerServiceChatAnswers() throws Exception {
        MainActivity main = MainScreenTest.signUp("13807000017", "小七");
        navigator().openUserChat(2);
        Activity screen = AppHarness.follow(main, com.bravatro.assemble.activity.SystemChatActivity.class, 5000);
        com.cyretor.chat.SystemChatWidget widget = screen.findViewById(R.id.widget);
        until(screen, "title " + AppHarness.texts(screen.getWindow().getDecorView()), () -> "官方客服".equals(((android.widget.TextView) screen.findViewById(R.id.txt_top_center)).getText().toString()));
        widget.chatInput.getEtContent().setText("怎么充值？");
        screen.findViewById(R.id.tv_send).performClick();
        until(screen, "answer shown", () -> AppHarness.texts(widget.recyclerView).contains("您好，客服已收到您的消息，会尽快为您处理"));
        assertEquals("怎么充值？", text(sentBy(me()).get(0)));
        assertTrue(AppHarness.texts(widget.recyclerView).contains("怎么充值？"));
    }

    /** Clicks the nearest view (this one or a parent) that has a click listener. */
    static void clickRow(View v) {
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void aPhotoIsUploadedAndSentAndOpensInThePreview() throws Exception {
        Account him = server.people.createUser("13807000024", "看图的", 1, 27, null, null);
        ChatWidget chat = openChat("13807000023", him);
        Activity screen = chat.getActivity();
        Application app = ApplicationProvider.getApplicationContext();
        chat.findViewById(R.id.iv_image).performClick();
        android.content.Intent picker = shadowOf(app).getNextStartedActivity();
        java.io.File photo = new java.io.File(app.getCacheDir(), "chat_photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setWidth(40);
        media.setHeight(30);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.List.of(media))));

        until(screen, "sent", () -> sentBy(me()).size() == 1);
        JSONObject image = JSONObject.parseObject(sentBy(me()).get(0).getString("content"));
        assertEquals("image/normal", sentBy(me()).get(0).getString("content_type"));
        assertEquals("40X30", image.getString("size"));
        String url = image.getString("file_oss_url");
        assertTrue(url, server.users.files.containsKey(url.substring(url.indexOf("uploads/") + 8)));
        int last = chat.chatPresenter.getMessageList().indexOf(chat.chatPresenter.getMessageList().stream().filter(m -> m.isImage()).findFirst().get());
        assertEquals(R.layout.item_msg_img_right, chat.chatAdapter.getItemViewType(last));
        chat.layoutManager.scrollToPosition(last);
        until(screen, "bubble laid out", () -> chat.layoutManager.findViewByPosition(last) != null);
        AppHarness.follow(screen, null, 1000);// the picture library ignores a second open within a short while
        chat.layoutManager.findViewByPosition(last).findViewById(R.id.fl_image).performClick();
        android.content.Intent preview = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(preview), preview != null && preview.getComponent().getClassName().contains("Preview"));
    }

    @Test
    public void aWeChatExchangeIsAskedAndTheAnswerShowsTheCard() throws Exception {
        Account her = server.people.createUser("13807000026", "微信妹", 0, 24, null, null);
        ChatWidget chat = openChat("13807000025", her);
        Activity screen = chat.getActivity();
        chat.chatInput.findViewById(R.id.iv_exchange_wechat).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_wechat)).setText("xiaoqi_88");
        dialog.findViewById(R.id.tv_confirm).performClick();
        until(screen, "request stored", () -> sentBy(me()).size() == 1);
        assertEquals("exchange/wechat", sentBy(me()).get(0).getString("content_type"));
        assertEquals("xiaoqi_88", me().profile.getString("weixin_no"));

        server.conversations.reply(her, me(), java.util.Map.of("type", "weixin", "chat_id", sentBy(me()).get(0).getString("id"), "state", "xue_520"));
        until(screen, "card shown", () -> bubbles(chat).contains("xue_520"));
        assertEquals(1, JSONObject.parseObject(sentBy(me()).get(0).getString("content")).getIntValue("status"));
    }

    @Test
    public void aTopicFromTheCommonWordsIsSent() throws Exception {
        Account him = server.people.createUser("13807000028", "话题王", 1, 29, null, null);
        ChatWidget chat = openChat("13807000027", him);
        Activity screen = chat.getActivity();
        chat.findViewById(R.id.atv_common_words).performClick();
        android.app.Dialog topics = ShadowDialog.getLatestDialog();
        until(screen, "topics listed", () -> findText(topics.findViewById(R.id.recyclerview), "在干嘛呢？") != null);
        clickRow(findText(topics.findViewById(R.id.recyclerview), "在干嘛呢？"));
        until(screen, "sent", () -> sentBy(me()).size() == 1);
        assertEquals("在干嘛呢？", text(sentBy(me()).get(0)));
        assertFalse(topics.isShowing());
    }

    @Test
    public void myLocationIsSharedAsACard() throws Exception {
        Account her = server.people.createUser("13807000030", "问路的", 0, 26, null, null);
        com.baidu.location.BDLocation fix = new com.baidu.location.BDLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setCity("深圳");
        fix.setAddrStr("深圳市南山区科技园");
        com.baidu.location.LocationClient.deviceFix = fix;
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        try {
            ChatWidget chat = openChat("13807000029", her);
            Activity screen = chat.getActivity();
            until(screen, "located", () -> "深圳市南山区科技园".equals(chat.addressStr));
            chat.chatInput.findViewById(R.id.iv_exchange_location).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_confirm).performClick();
            until(screen, "shared", () -> sentBy(me()).size() == 1);
            assertEquals("exchange/location", sentBy(me()).get(0).getString("content_type"));
            assertEquals("深圳市南山区科技园", text(sentBy(me()).get(0)));
        } finally {
            com.baidu.location.LocationClient.deviceFix = null;
        }
    }

    @Test
    public void aHeldDownVoiceMessageIsSentWithItsDuration() throws Exception {
        Account him = server.people.createUser("13807000032", "听声音", 1, 31, null, null);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions("android.permission.RECORD_AUDIO");
        ChatWidget chat = openChat("13807000031", him);
        Activity screen = chat.getActivity();
        chat.findViewById(R.id.iv_voice).performClick();
        com.braletia.chatinput.voice.VoiceButton hold = chat.findViewById(R.id.btn_voice);
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        until(screen, "recording", () -> hold.recording);// held down: the long press starts the recorder
        android.app.Dialog tip = ShadowDialog.getLatestDialog();// the hold-to-talk tip over the chat
        assertEquals("手指上滑, 取消发送", ((android.widget.TextView) tip.findViewById(R.id.tv_dialog_tip)).getText().toString());
        java.nio.file.Files.write(new java.io.File(hold.audioRecorder.currentFilePath).toPath(), new byte[]{35, 33, 65, 77, 82, 10, 1, 2, 3});// the microphone's bytes
        AppHarness.follow(screen, null, 1300);
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1300, android.view.MotionEvent.ACTION_UP, 10, 10, 0));

        assertFalse("the tip closes on letting go", tip.isShowing());
        until(screen, "sent", () -> sentBy(me()).size() == 1);
        JSONObject audio = JSONObject.parseObject(sentBy(me()).get(0).getString("content"));
        assertEquals("audio/normal", sentBy(me()).get(0).getString("content_type"));
        assertEquals(1, audio.getIntValue("duration"));
        String url = audio.getString("file_oss_url");
        assertTrue(url, server.users.files.containsKey(url.substring(url.indexOf("uploads/") + 8)));
        int at = chat.chatPresenter.getMessageList().indexOf(chat.chatPresenter.getMessageList().stream().filter(m -> m.isAudio()).findFirst().get());
        assertEquals(R.layout.item_msg_audio_right, chat.chatAdapter.getItemViewType(at));
        until(screen, "duration shown", () -> bubbles(chat).contains("1\""));
    }

    @Test
    public void aReceivedVoiceMessagePlaysFromItsBubble() throws Exception {
        Account him = server.people.createUser("13807005002", "唱歌的", 1, 26, null, null);
        ChatWidget chat = openChat("13807005001", him);
        Activity screen = chat.getActivity();
        byte[] voice = {35, 33, 65, 77, 82, 10, 4, 5, 6};// recorded and uploaded on his phone
        server.users.files.put("i7b_voice.amr", voice);
        server.chats.send(him, java.util.Map.of("user_id", String.valueOf(me().id), "content_type", "audio/normal", "file_oss_url", "uploads/i7b_voice.amr", "duration", "3"));
        until(screen, "voice bubble", () -> row(chat, "3\"") != null);
        View bubble = row(chat, "3\"");
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.iv_readed).getVisibility());
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(file -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));// the device's player: 3 s
        bubble.findViewById(R.id.layout_audio_msg).performClick();

        audio.AudioPlayer player = chat.chatAdapter.audioPlayer;
        until(screen, "playing", player::isPlaying);
        String file = player.url.substring("file://".length());
        org.junit.Assert.assertArrayEquals(voice, java.nio.file.Files.readAllBytes(new java.io.File(file).toPath()));// downloaded
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(file), shadowOf(player.player).getDataSource());
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.svga_audio_play).getVisibility());
        assertEquals(View.GONE, bubble.findViewById(R.id.iv_readed).getVisibility());// listened
        until(screen, "played to the end", () -> !player.isPlaying() && bubble.findViewById(R.id.svga_audio_play).getVisibility() == View.GONE);
    }
}
