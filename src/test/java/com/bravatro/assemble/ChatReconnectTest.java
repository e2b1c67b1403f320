package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bravatro.assemble.ChatOneToOneTest.me;
import static com.bravatro.assemble.ChatOneToOneTest.openChat;
import static com.bravatro.assemble.ChatOneToOneTest.row;
import static com.bravatro.assemble.ChatOneToOneTest.send;
import static com.bravatro.assemble.ChatOneToOneTest.sentBy;
import static com.bravatro.assemble.ChatOneToOneTest.text;
import static com.bravatro.assemble.ChatOneToOneTest.until;

import android.app.Activity;
import android.view.View;

import com.bravatro.server.StandInServer.Account;
import com.cyretor.chat.ChatWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 1:1 chat while the server is down; a class of its own, as it stops and restarts the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatReconnectTest extends AppTest {
    @Test
    public void aMessageThatFailedWhileTheServerWasUnreachableIsResentOnReconnect() throws Exception {
        Account her = server.people.createUser("13807005004", "等消息", 0, 24, null, null);
        ChatWidget chat = openChat("13807005003", her);
        Activity screen = chat.getActivity();
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();// the connection is lost
        try {
            send(chat, "断网了还在吗");
            until(screen, "failed bubble", () -> row(chat, "断网了还在吗") != null
                    && row(chat, "断网了还在吗").findViewById(R.id.iv_resend).getVisibility() == View.VISIBLE);
        } finally {
            server.start(port);
        }
        assertTrue(sentBy(me()).isEmpty());
        server.comet.drop(me().id);// the app's websocket, cut by the outage, connects again
        until(screen, "resent", () -> sentBy(me()).size() == 1);
        assertEquals("断网了还在吗", text(sentBy(me()).get(0)));
        until(screen, "bubble sent", () -> row(chat, "断网了还在吗").findViewById(R.id.iv_resend).getVisibility() == View.GONE);
    }
}
