package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.app.model.protocol.bean.UserForm;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router.AppManager;
import app.yuanfen.tab.YuanFenTabFragment;
import recommend.RecommendFragment;

/** The home tab's recommended users (the other sex); tapping one opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends AppTest {
    @Test
    public void recommendedUsersAndTapToProfile() {
        StandInServer.Account her = server.people.createUser("13900000402", "推荐的她", 0, 22, null, null);
        server.people.createUser("13900000403", "同性的他", 1, 25, null, null);
        YuanFenTabFragment home = HomeTabTest.home("13900000401", "看推荐", 1, null, null);
        RecommendFragment recommend = home.yuanFenRecommendFragment;

        assertNull(HomeTabTest.row(recommend.recyclerView, "同性的他"));
        HomeTabTest.row(recommend.recyclerView, "推荐的她").performClick();
        // the tap starts the profile screen with her id; it opens showing her
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(her.id, AppManager.getInstance().<UserForm>getTempData("intent_form", false).getUserid());
        android.app.Activity profile = AppHarness.follow(AppHarness.follow(AppHarness.start(next), UserDetailActivity.class, 5000), null, 1500);
        assertTrue(AppHarness.texts(profile.getWindow().getDecorView()).contains("推荐的她"));
        assertEquals(1, server.me.visits.get(her.id).size());// the server counted the visit
    }
}
