package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.ChatSpeedDatingDialog;
import com.app.dialog.SpeedDialog;
import com.app.model.protocol.bean.TabMenu;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.yuanfen.tab.YuanFenTabFragment;
import executor.AppExecutors;

/** The home '缘分' tab: quick entries, the server's sub-tabs, the speed ball and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTest {
    /** A user with a profile (made on the server as if signed up elsewhere) logs in by phone; returns the home tab. */
    static YuanFenTabFragment home(String phone, String nickname, int sex, Double lat, Double lng) {
        AppHarness.server.people.createUser(phone, nickname, sex, 30, lat, lng);
        MainActivity main = (MainActivity) AppHarness.phoneLogin(phone, MainActivity.class);
        YuanFenTabFragment home = (YuanFenTabFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // wait for the server's sub-tabs (the recommend list's answer)
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end
                && (home.tabLayout == null || home.tabLayout.getTabCount() < 2); ) AppHarness.follow(main, null, 100);
        AppHarness.follow(main, null, 500);
        return home;
    }

    /** The row of a list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void quickEntriesSubTabsAndTheSpeedBall() {
        YuanFenTabFragment home = home("13900000201", "阿明", 1, null, null);
        List<String> texts = AppHarness.texts(home.getView());

        assertTrue(texts.toString(), texts.containsAll(List.of("视频速配", "语音速配", "聊天室", "视频约会")));
        assertEquals("推荐", home.tabLayout.getTitleView(0).getText().toString());
        assertEquals("附近的人", home.tabLayout.getTitleView(1).getText().toString());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/users/recommend {page=1")));
        home.getView().findViewById(R.id.tv_supei).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        assertTrue(speed instanceof SpeedDialog && speed.isShowing());
        speed.findViewById(R.id.tv_marry).performClick();// a man's "chat marry" entry
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChatSpeedDatingDialog);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_video_speed));
    }

    @Test
    public void aWomanHasNoMarryEntry() {
        YuanFenTabFragment home = home("13900000202", "阿秀", 0, null, null);
        home.getView().findViewById(R.id.iv_supei_nv).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        assertTrue(speed instanceof SpeedDialog);
        assertEquals(View.GONE, speed.findViewById(R.id.tv_marry).getVisibility());
    }

    @Test
    public void changedSubTabsShowTheirNewPages() {
        YuanFenTabFragment home = home("13900000203", "阿强", 1, null, null);
        List<TabMenu> menus = new ArrayList<>();
        for (String[] item : new String[][]{{"recommend", "推荐"}, {"near", "同城"}}) {
            TabMenu menu = new TabMenu();
            menu.setStyle(item[0]);
            menu.setTitle(item[1]);
            menus.add(menu);
        }
        home.reInitFragments(menus);// the sub-tabs change while the pager is shown
        AppHarness.follow(home.getActivity(), null, 500);

        assertEquals("同城", home.tabLayout.getTitleView(1).getText().toString());
        assertTrue("the new '同城' page is shown", menus.get(1).getFragment().isAdded());
    }

    @Test
    public void avatarsAnsweringAfterTheHomeTabIsGoneDoNotCrash() {
        YuanFenTabFragment home = home("13900000204", "阿亮", 1, null, null);
        home.presenter.userListP.setAvatar_urls(new ArrayList<>(List.of("")));// an avatar that can't be downloaded
        home.getParentFragmentManager().beginTransaction().remove(home).commitNow();

        home.onAvatarsLoaded(null);// the avatars' answer comes late
    }

    @Test
    public void aUserListAnsweringAfterTheHomeTabIsGoneStopsThere() {
        YuanFenTabFragment home = home("13900000205", "阿峰", 1, null, null);
        home.getParentFragmentManager().beginTransaction().remove(home).commitNow();

        home.resetTabs(null);// the user list's answer comes late
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("nothing keeps waiting for the gone tab", (Boolean) ReflectionHelpers.callInstanceMethod(
                AppExecutors.getInstance().getMainHandler(), "hasMessagesOrCallbacks"));
    }
}
