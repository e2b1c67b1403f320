package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.VideoHomePlayActivity;
import com.bravatro.assemble.activity.WantChatAccostActivity;
import com.bravatro.assemble.activity.WantChatActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.cyretor.video_play.VideoHomePlayWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.navigation.AppNavigator;

/** The short-video home; the want-chat list (chat-up one, light up all); the want-chat accost page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends AppTest {
    static AppNavigator navigator() {
        return (AppNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        for (long end = System.currentTimeMillis() + 3000; list.getChildCount() == 0 && System.currentTimeMillis() < end; )
            AppHarness.follow(screen, null, 100);
        return list;
    }

    @Test
    public void videoHomeShowsUsersWithACoverVideoAndPlaysTheFirst() {
        MainActivity main = MainScreenTest.signUp("13800000401", "小鹿");
        Account older = server.people.createUser("13800000402", "云朵", 0, 22, null, null);
        Account newer = server.people.createUser("13800000403", "白鸽", 0, 24, null, null);
        server.people.createUser("13800000404", "橘子", 0, 23, null, null);// no cover video: not listed
        server.discover.coverVideo(older, new byte[]{0, 0, 0, 24});
        String video = server.discover.coverVideo(newer, new byte[]{0, 0, 0, 24});

        navigator().openUrl("app://video/home");
        Activity screen = AppHarness.follow(main, VideoHomePlayActivity.class, 3000);
        RecyclerView list = list(screen);
        AppHarness.follow(screen, null, 1500);// the page starts the video it snaps to after 800 ms

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("白鸽", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        VideoHomePlayWidget widget = screen.findViewById(R.id.widget);
        assertEquals(video, widget.videoView.url);
        assertNotNull(widget.videoView.surface);
        assertEquals(video, shadowOf(widget.videoView.surface).getVideoURIString());
        shadowOf(widget.videoView.surface).getOnPreparedListener().onPrepared(null);// the player has the first frames
        assertTrue(widget.videoView.isPlaying());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/users/videos ") && r.contains("page=1")));
    }

    @Test
    public void wantChatChatsUpOneUserThenLightsUpForAll() {
        MainActivity main = MainScreenTest.signUp("13800000411", "海风");
        int other = 1 - me().profile.getIntValue("sex");
        Account first = server.people.createUser("13800000412", "星星", other, 21, null, null);
        Account second = server.people.createUser("13800000413", "月亮", other, 25, null, null);

        navigator().openRingMessages();
        Activity screen = AppHarness.follow(main, WantChatActivity.class, 3000);
        RecyclerView list = list(screen);
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list.getChildAt(0)).contains("月亮"));
        list.getChildAt(0).findViewById(R.id.rl_chatup).performClick();
        AppHarness.follow(screen, null, 1000);

        assertEquals("golden", server.people.chatUpOf(me().id, second.id).source);
        assertEquals("搭讪成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_goto_chat).getVisibility());
        list.getChildAt(0).findViewById(R.id.tv_goto_chat).performClick();
        AppHarness.follow(screen, null, 300);
        assertEquals(screen.getString(R.string.old_chatup), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_chatup).performClick();
        AppHarness.follow(screen, null, 1000);
        assertEquals("batch_ring", server.people.chatUpOf(me().id, first.id).source);
        assertTrue(((TextView) screen.findViewById(R.id.tv_time)).getText().toString().matches("30:00|29:[45]\\d"));// counting down
        assertEquals(View.GONE, screen.findViewById(R.id.tv_chatup).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_goto_chat).getVisibility());
    }

    @Test
    public void accostPageListsTheChatUpsTheServerKeptAndRefusesASecondLightUp() {
        MainActivity main = MainScreenTest.signUp("13800000421", "橘子");
        int other = 1 - me().profile.getIntValue("sex");
        Account user = server.people.createUser("13800000422", "向日葵", other, 22, null, null);
        server.people.createUser("13800000423", "小鹿", other, 23, null, null);
        server.discover.ringUntil.put(me().id, System.currentTimeMillis() + 10 * 60000);// lit up 20 minutes ago

        navigator().openWantChatAccost(String.valueOf(user.id));
        Activity screen = AppHarness.follow(main, WantChatAccostActivity.class, 3000);
        assertEquals(screen.getString(R.string.want_goto_chat_accost), ((TextView) screen.findViewById(R.id.txt_top_center)).getText().toString());
        RecyclerView list = list(screen);
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).contains("向日葵"));
        screen.findViewById(R.id.tv_chatup).performClick();
        AppHarness.follow(screen, null, 1000);

        assertEquals("已点亮, 10分钟后可再次点亮", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.people.chatUpOf(me().id, user.id));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_chatup).getVisibility());
    }

    @Test
    public void wantChatKeepsTheFirstPageWhenTheNextLoads() {
        MainActivity main = MainScreenTest.signUp("13800000431", "山雨");
        int other = 1 - me().profile.getIntValue("sex");
        for (int i = 0; i < 21; i++) server.people.createUser("138000005" + (10 + i), "路人" + i, other, 22, null, null);

        navigator().openRingMessages();
        Activity screen = AppHarness.follow(main, WantChatActivity.class, 3000);
        RecyclerView list = list(screen);
        int firstPage = list.getAdapter().getItemCount();
        ((com.cyretor.want_chat.WantChatWidget) screen.findViewById(R.id.widget)).onLoadMore(null);// pulled up to the end
        AppHarness.follow(screen, null, 1000);
        assertTrue(firstPage + " then " + list.getAdapter().getItemCount(), list.getAdapter().getItemCount() > firstPage);
    }
}
