package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.nearby.NearbyFragment;
import app.yuanfen.tab.YuanFenTabFragment;

/** The home tab's "附近的人": users who share their location, nearest first, within the server's radius. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest extends AppTest {
    static NearbyFragment openNearby(YuanFenTabFragment home) {
        ((View) home.tabLayout.getTitleView(1).getParent()).performClick();
        AppHarness.follow(home.getActivity(), null, 1500);
        return home.nearbyFragment;
    }

    @Test
    public void nearestFirstWithTheirDistance() {
        server.people.createUser("13900000302", "远一点", 0, 24, 30.75, 104.20);// ~24 km
        server.people.createUser("13900000303", "就在旁边", 0, 23, 30.58, 104.07);// ~1.5 km
        server.people.createUser("13900000304", "不共享位置", 0, 26, null, null);
        server.people.createUser("13900000305", "在北京", 0, 27, 39.90, 116.40);
        NearbyFragment nearby = openNearby(HomeTabTest.home("13900000301", "成都人", 1, 30.57, 104.06));
        List<String> texts = AppHarness.texts(nearby.getView());

        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/users/nearby {page=1")));
        assertTrue(texts.toString(), texts.indexOf("就在旁边") >= 0 && texts.indexOf("就在旁边") < texts.indexOf("远一点"));
        assertTrue(texts.toString(), texts.contains("1.5km"));
        assertTrue(!texts.contains("不共享位置") && !texts.contains("在北京"));
    }

    @Test
    public void nobodyNearShowsTheEmptyHint() {
        NearbyFragment nearby = openNearby(HomeTabTest.home("13900000306", "海上人", 1, -40.0, -120.0));

        assertEquals(0, nearby.presenter.getUsers().size());
        assertEquals(View.VISIBLE, nearby.getView().findViewById(R.id.tv_empty).getVisibility());
        assertNull(HomeTabTest.row(nearby.recyclerView, "就在旁边"));
    }
}
