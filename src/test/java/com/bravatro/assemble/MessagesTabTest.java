package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.chatlist.ChatListFragment;

/** The messages tab lists the conversations the websocket brings in, with unread counts and the server's menu. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest extends AppTest {
    static Account otherUser(String mobile, String nickname) {
        Account a = server.users.findOrCreate("mobile:" + mobile, "0");
        a.profile.put("nickname", nickname);
        a.profile.put("is_profile_complete", true);
        return a;
    }

    static void until(MainActivity main, String what, BooleanSupplier done) {
        AppHarness.runUntil(main, 10000, done);
        assertTrue(what, done.getAsBoolean());
    }

    /** The texts of the list row that shows this text (empty when none does). */
    static List<String> row(ChatListFragment tab, String text) {
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            View child = tab.recyclerView.getChildAt(i);
            if (AppHarness.texts(child).contains(text)) return AppHarness.texts(child);
        }
        return List.of();
    }

    @Test
    public void aMessageFromAnotherUserShowsWithItsUnreadCount() throws Exception {
        MainActivity main = MainScreenTest.signUp("13800000020", "小雨");
        MainScreenTest.openTab(main, "message");
        ChatListFragment tab = (ChatListFragment) main.getSupportFragmentManager().findFragmentByTag("message");
        Account me = server.sessions.get(RuntimeData.getInstance().getSid());
        assertTrue(AppHarness.texts(tab.getView()).contains("还没有人和你打招呼"));

        server.chats.sendText(otherUser("13800000021", "晚风"), me, "你好呀");
        until(main, "conversation shown", () -> !row(tab, "晚风").isEmpty());

        assertEquals(List.of("晚风", "你好呀"), row(tab, "晚风").subList(0, 2));
        assertEquals("1", row(tab, "晚风").get(3));// name, last message, time, unread count
        ChatListDM stored = ChatListDM.dbOperator().findBy(null).get(0);
        assertEquals(1, stored.getUnReadCount());
        tab.onRefresh();// the menu, from the server's chats: one greeting not yet answered
        until(main, "menu counts the greeting", () -> row(tab, "新的招呼").contains("晚风 给你发来了消息"));
        assertTrue(row(tab, "新的招呼").contains("1"));
    }

    @Test
    public void aDroppedSocketReconnectsAndLogoutReleasesIt() throws Exception {
        MainActivity main = MainScreenTest.signUp("13800000022", "小溪");
        MainScreenTest.openTab(main, "message");
        ChatListFragment tab = (ChatListFragment) main.getSupportFragmentManager().findFragmentByTag("message");
        Account me = server.sessions.get(RuntimeData.getInstance().getSid());
        until(main, "connected", () -> server.comet.isConnected(me.id));

        server.comet.drop(me.id);
        until(main, "reconnected", () -> server.comet.connects.get(me.id) == 2 && server.comet.isConnected(me.id));
        server.chats.sendText(otherUser("13800000023", "山风"), me, "在吗");
        until(main, "message after the reconnect", () -> row(tab, "山风").contains("在吗"));

        RuntimeData.getInstance().setLoginStatus(false);
        until(main, "socket released", () -> !server.comet.isConnected(me.id));
        AppHarness.follow(main, null, 1500);
        assertFalse("no reconnect after logout", server.comet.isConnected(me.id));
        assertEquals(2, (int) server.comet.connects.get(me.id));
    }
}
