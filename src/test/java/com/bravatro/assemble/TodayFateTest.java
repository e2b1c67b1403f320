package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.cyretor.dialog.TodayFateDialog;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** B06: 今日缘分 — chat up the selected users at once; a chat-up reaches its receiver over the websocket. */
@RunWith(RobolectricTestRunner.class)
public class TodayFateTest extends AppTest {
    static User user(Account a) {
        User u = new User();
        u.setId(a.id);
        u.setNickname(a.profile.getString("nickname"));
        u.setAge(a.profile.getString("age"));
        return u;
    }

    static String toast() {// the app's toasts carry their text in a custom view
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_message)).getText().toString();
    }

    @Test
    public void chatUpTheSelectedUsersAtOnceThenReceiveAChatUp() throws Exception {
        Account a = server.people.createUser("13900000601", "缘分一", 0, 22, null, null);
        Account b = server.people.createUser("13900000602", "缘分二", 0, 23, null, null);
        MainActivity main = MainScreenTest.signUp("13900000600", "今日缘分");
        Account me = server.sessions.get(RuntimeData.getInstance().getSid());
        TodayFateDialog dialog = new TodayFateDialog(main, List.of(user(a), user(b)));
        dialog.show();
        AppHarness.follow(main, null, 300);
        assertTrue(AppHarness.texts(dialog.recyclerView).containsAll(List.of("缘分一", "22", "缘分二")));
        dialog.recyclerView.getChildAt(1).performClick();// unselect 缘分二
        dialog.findViewById(R.id.tv_chatup).performClick();
        AppHarness.follow(main, null, 1500);

        assertEquals("batch_ring", server.people.chatUpOf(me.id, a.id).source);
        assertNull(server.people.chatUpOf(me.id, b.id));
        assertEquals("点亮成功, 1位用户会看到你", toast());
        assertFalse(dialog.isShowing());

        dialog = new TodayFateDialog(main, List.of(user(b)));// again within the countdown: refused, the dialog stays
        dialog.show();
        dialog.findViewById(R.id.tv_chatup).performClick();
        AppHarness.follow(main, null, 1500);
        assertTrue(toast().startsWith("已点亮, "));
        assertTrue(dialog.isShowing());

        server.people.chatUp(Map.of("user_id", String.valueOf(me.id), "from", "near"), b);// 缘分二 chats me up
        MessagesTabTest.until(main, "chat-up pushed", () -> ChatListDM.findByUserId(b.id) != null);
        assertEquals("向你搭讪了", ChatListDM.findByUserId(b.id).getContent());
    }
}
