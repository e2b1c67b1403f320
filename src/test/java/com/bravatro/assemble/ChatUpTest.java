package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bravatro.server.People;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.nearby.NearbyFragment;
import app.yuanfen.tab.YuanFenTabFragment;
import recommend.RecommendFragment;

/** Chat-up (搭讪) a user from the home tab's lists: the server records it, the go-to-chat panel opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatUpTest extends AppTest {
    @Test
    public void chatUpFromTheRecommendedListThenGoToChat() {
        Account her = server.people.createUser("13900000502", "等搭讪", 0, 21, null, null);
        YuanFenTabFragment home = HomeTabTest.home("13900000501", "搭讪者", 1, null, null);
        Account me = server.users.findOrCreate("mobile:13900000501", null);
        RecommendFragment recommend = home.yuanFenRecommendFragment;
        HomeTabTest.row(recommend.recyclerView, "等搭讪").findViewById(R.id.rl_chatup).performClick();
        AppHarness.follow(home.getActivity(), null, 1500);

        People.Greeting chatUp = server.people.chatUpOf(me.id, her.id);
        assertNotNull(chatUp);
        assertEquals("recommend", chatUp.source);
        assertEquals(View.VISIBLE, home.rlRootBottom.getVisibility());
        assertEquals("等搭讪", ((TextView) home.getView().findViewById(R.id.tv_nickname)).getText().toString());
        home.rlRootBottom.performClick();
        Intent chat = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(com.bravatro.assemble.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aSecondChatUpOfTheSameUserIsRefused() {
        Account her = server.people.createUser("13900000504", "只搭一次", 0, 21, 22.54, 114.06);
        YuanFenTabFragment home = HomeTabTest.home("13900000503", "心急的", 1, 22.55, 114.05);
        Account me = server.users.findOrCreate("mobile:13900000503", null);
        ((View) home.tabLayout.getTitleView(1).getParent()).performClick();
        AppHarness.follow(home.getActivity(), null, 1500);
        NearbyFragment nearby = home.nearbyFragment;
        View row = HomeTabTest.row(nearby.recyclerView, "只搭一次");
        row.findViewById(R.id.rl_chatup).performClick();
        AppHarness.follow(home.getActivity(), null, 1000);
        row.findViewById(R.id.rl_chatup).performClick();
        AppHarness.follow(home.getActivity(), null, 1000);

        assertEquals("near", server.people.chatUpOf(me.id, her.id).source);
        assertEquals(1, server.people.chatups.stream().filter(g -> g.from == me.id).count());
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/api/gifts/chatup {from=near, user_id=" + her.id)).count());
    }
}
