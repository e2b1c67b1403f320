package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bravatro.assemble.activity.CharmLevelActivity;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.FollowMeActivity;
import com.bravatro.assemble.activity.FriendsActivity;
import com.bravatro.assemble.activity.GiftWallActivity;
import com.bravatro.assemble.activity.GuardianActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.SettingFollow;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.cyretor.dialog.IntimacyListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.api.ApiFactory;
import dialog.CharmLevelDialog;
import userdialog.GuardOpenDialog;

import static com.bravatro.assemble.ProfileRelationsTest.call;
import static com.bravatro.assemble.ProfileRelationsTest.login;
import static com.bravatro.assemble.ProfileRelationsTest.profile;
import static com.bravatro.assemble.ProfileRelationsTest.tap;
import static com.bravatro.assemble.ProfileRelationsTest.texts;
import static com.bravatro.assemble.ProfileRelationsTest.waitFor;

/** Gift wall, levels, friends / followings / fans, guards, intimacy, photo preview. */
@RunWith(RobolectricTestRunner.class)
public class RelationListsTest extends AppTest {
    static Activity open(Activity from, String url, Class<?> screen) {
        ApiFactory.getFunctionRouter().openUrl(url);
        return AppHarness.follow(from, screen, 5000);
    }

    @Test
    public void giftWallFromTheProfile() throws Exception {
        Account her = server.people.createUser("13805000102", "收礼的她", 0, 23, null, null);
        Account fan = server.people.createUser("13805000103", "送礼物的", 1, 30, null, null);
        fan.profile.put("diamond", 100);
        call(fan, "/api/gifts/send", "user_id", "" + her.id, "gift_id", "1", "num", "3");
        MainActivity main = login("13805000101", "看礼物墙", 1);
        Activity page = profile(main, her, "收礼的她");

        tap(page, page.findViewById(R.id.iv_towall));
        Activity wall = AppHarness.follow(page, GiftWallActivity.class, 5000);
        waitFor(wall, () -> texts(wall).contains("/4"));
        List<String> texts = texts(wall);
        assertTrue(texts.toString(), texts.contains("1") && texts.contains("玫瑰"));// one of the four gifts lit
    }

    @Test
    public void charmLevelDialogAndLevelPage() {
        Account her = server.people.createUser("13805000112", "魅力的她", 0, 23, null, null);
        MainActivity main = login("13805000111", "看等级", 1);
        Activity page = profile(main, her, "魅力的她");

        tap(page, page.findViewById(R.id.view_charm));
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level instanceof CharmLevelDialog);
        assertTrue(AppHarness.texts(level.getWindow().getDecorView()).contains("Lv.1"));
        level.findViewById(R.id.tv_level_more).performClick();
        Activity levels = AppHarness.follow(page, CharmLevelActivity.class, 5000);
        waitFor(levels, () -> texts(levels).contains("收到礼物魅力值达到 100"));
    }

    @Test
    public void friendsAreMutualFollows() throws Exception {
        Account friend = server.people.createUser("13805000122", "互关的朋友", 0, 23, null, null);
        Account idol = server.people.createUser("13805000123", "只是我关注", 0, 23, null, null);
        MainActivity main = login("13805000121", "有朋友", 1);
        call(ProfileRelationsTest.me, "/api/followings/create", "user_id", "" + friend.id);
        call(friend, "/api/followings/create", "user_id", "" + ProfileRelationsTest.me.id);
        call(ProfileRelationsTest.me, "/api/followings/create", "user_id", "" + idol.id);

        Activity friends = open(main, "app://friends", FriendsActivity.class);
        waitFor(friends, () -> texts(friends).contains("互关的朋友"));
        assertTrue(!texts(friends).contains("只是我关注"));
    }

    @Test
    public void followingsAndFans() throws Exception {
        Account idol = server.people.createUser("13805000132", "我关注的她", 0, 23, null, null);
        Account fan = server.people.createUser("13805000133", "关注我的他", 1, 23, null, null);
        MainActivity main = login("13805000131", "有粉丝", 0);
        call(ProfileRelationsTest.me, "/api/followings/create", "user_id", "" + idol.id);
        call(fan, "/api/followings/create", "user_id", "" + ProfileRelationsTest.me.id);

        Activity follow = open(main, "app://followings?type=like", SettingFollow.class);
        waitFor(follow, () -> texts(follow).contains("我关注的她"));
        tap(follow, follow.findViewById(R.id.tv_follow_me));
        waitFor(follow, () -> texts(follow).contains("关注我的他") && !texts(follow).contains("我关注的她"));
        Activity fans = open(follow, "app://fans", FollowMeActivity.class);
        waitFor(fans, () -> texts(fans).contains("关注我的他"));
    }

    @Test
    public void guardHerFromTheProfileThenTheGuardList() {
        Account her = server.people.createUser("13805000142", "被守护的她", 0, 23, null, null);
        MainActivity main = login("13805000141", "守护者", 1);
        ProfileRelationsTest.me.profile.put("diamond", 600);// what a paid recharge would have credited
        Activity page = profile(main, her, "被守护的她");

        tap(page, page.findViewById(R.id.cl_guard));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof GuardOpenDialog);
        waitFor(page, () -> AppHarness.texts(popup.getWindow().getDecorView()).contains("520钻石守护TA30天，成为TA的唯一守护"));
        popup.findViewById(R.id.tv_confirm).performClick();
        waitFor(page, () -> server.relations.guardOf(her) != null);
        assertEquals(80, ProfileRelationsTest.me.profile.getIntValue("diamond"));

        Activity guards = open(page, "app://guards", GuardianActivity.class);
        com.flyco.tablayout.SlidingTabLayout tabs = guards.findViewById(R.id.slidingTabLayout);
        tap(guards, (android.view.View) tabs.getTitleView(1).getParent());// 我守护的
        waitFor(guards, () -> texts(guards).containsAll(List.of("我正在守护的", "被守护的她", "剩余30天")));
    }

    @Test
    public void intimacyFromTheChat() throws Exception {
        Account her = server.people.createUser("13805000152", "聊天的她", 0, 23, null, null);
        MainActivity main = login("13805000151", "亲密的他", 1);
        for (int i = 0; i < 12; i++) call(her, "/api/chats/create", "user_id", "" + ProfileRelationsTest.me.id, "content", "在吗");
        Activity page = profile(main, her, "聊天的她");

        tap(page, page.findViewById(R.id.tv_private_message));
        Activity chat = AppHarness.follow(page, ChatActivity.class, 5000);
        AppHarness.follow(chat, null, 1500);
        tap(chat, chat.findViewById(R.id.ll_intimacy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IntimacyListDialog);
        waitFor(chat, () -> AppHarness.texts(dialog.getWindow().getDecorView()).toString().contains("当前亲密度为12"));
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView()).contains("好友"));
    }

    @Test
    public void photoPreviewFromTheProfileAlbum() {
        Account her = server.people.createUser("13805000162", "有相册的她", 0, 23, null, null);
        MainActivity main = login("13805000161", "看照片", 1);
        Activity page = profile(main, her, "有相册的她");

        tap(page, ((android.view.ViewGroup) page.findViewById(R.id.vp_banner)).getChildAt(0));// her photo (the avatar)
        Activity preview = AppHarness.follow(page, PicturePreviewActivity.class, 5000);
        waitFor(preview, () -> texts(preview).contains("1/1"));
        tap(preview, preview.findViewById(R.id.rl_accost));
        waitFor(preview, () -> server.people.chatUpOf(ProfileRelationsTest.me.id, her.id) != null);
        waitFor(preview, () -> texts(preview).contains("有相册的她"));// the bottom card of the one she was accosted
    }
}
