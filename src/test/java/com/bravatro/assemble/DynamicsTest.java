package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.CreateDynamicActivity;
import com.bravatro.assemble.activity.DynamicDetailActivity;
import com.bravatro.assemble.activity.DynamicNotifyActivity;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MineDynamicActivity;
import com.bravatro.assemble.activity.TaUserDynamicActivity;
import com.bravatro.server.Feeds.Feed;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.navigation.AppNavigator;

/** The feed tab, publishing, the detail with comments and likes, my / a user's dynamics, notices, video. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest extends AppTest {
    static void waitFor(Activity screen, BooleanSupplier done) {
        AppHarness.runUntil(screen, 8000, done);
    }

    static AppNavigator navigator() {
        return (AppNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    /** A woman with a photo dynamic already posted (uploaded as her create screen would). */
    static Feed herPhotoFeed(String phone, String nickname, String text) {
        Account her = server.people.createUser(phone, nickname, 0, 24, null, null);
        server.users.files.put("feed/" + phone + ".jpg", new byte[]{1, 2, 3});
        return server.feeds.post(her, text, "image", server.baseUrl() + "/uploads/feed/" + phone + ".jpg");
    }

    /** The feed tab once its list shows the text; pulled to refresh, as a user would, if that hasn't come. */
    static View feedTab(MainActivity main, String text) {
        MainScreenTest.openTab(main, "feed");
        dynamic.detail.DynamicFeedFragment feed = (dynamic.detail.DynamicFeedFragment) main.getSupportFragmentManager().findFragmentByTag("feed");
        RecyclerView list = feed.getView().findViewById(R.id.recyclerview);
        if (!AppHarness.runUntil(main, 10000, () -> HomeTabTest.row(list, text) != null)) {
            feed.onRefresh(feed.smartRefreshLayout);
            AppHarness.waitUntil(main, text + " in the feed; " + AppHarness.seen("/api/feeds"), 10000, () -> HomeTabTest.row(list, text) != null);
        }
        return feed.getView();
    }

    static Activity detailOf(Feed f) {
        Activity before = RuntimeData.getInstance().getCurrentActivity();
        navigator().openDynamicDetailById(String.valueOf(f.id));
        Activity detail = AppHarness.follow(before, DynamicDetailActivity.class, 5000);
        waitFor(detail, () -> AppHarness.texts(detail.getWindow().getDecorView()).contains(f.content));
        return detail;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedTabListsTheNewestDynamicsAndItsHotTab() {
        Feed older = herPhotoFeed("13811000102", "小雨", "第一条动态");
        Feed newer = herPhotoFeed("13811000103", "小雪", "刚发的动态");
        MainActivity main = MainScreenTest.signUp("13811000101", "阿杰");
        View tab = feedTab(main, "刚发的动态");

        RecyclerView list = tab.findViewById(R.id.recyclerview);
        List<String> first = AppHarness.texts(list.getChildAt(0));
        assertTrue(first.toString(), first.contains("小雪") && first.contains("刚发的动态"));
        assertNotNull(HomeTabTest.row(list, "第一条动态"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/feeds {default_text=, page=1")));

        com.google.android.material.tabs.TabLayout tabs = tab.findViewById(R.id.tab_layout);
        assertEquals("热门", tabs.getTabAt(1).getText().toString());
        older.likes.add(older.userId);
        older.likes.add(newer.userId);// the most liked: first among the hot ones
        tabs.getTabAt(1).select();
        waitFor(main, () -> AppHarness.texts(list.getChildAt(0)).contains("第一条动态"));
        assertTrue(AppHarness.texts(list.getChildAt(0)).contains("第一条动态"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/feeds {category=hot, page=1")));
    }

    @Test
    public void publishPhotosAndAVideo() throws Exception {
        MainActivity main = MainScreenTest.signUp("13811000201", "阿松");
        navigator().handleAppUrl("app://users/send/feed", "", null);
        CreateDynamicActivity create = (CreateDynamicActivity) AppHarness.follow(main, CreateDynamicActivity.class, 5000);
        ((EditText) create.findViewById(R.id.et_content)).setText("周末去爬山");
        AppHarness.follow(create, null, 900);// taps within 800 ms of the sign-up's last one are ignored
        create.findViewById(R.id.btn_top_right).performClick();
        assertEquals("发动态需图片哦～", toast());// no photo yet

        pick(create, "照片", 15, "image/jpeg", ".jpg", ".jpg");
        create.findViewById(R.id.btn_top_right).performClick();
        waitFor(create, create::isFinishing);
        assertEquals("动态发布成功！", toast());
        Feed posted = server.feeds.feeds.get(server.feeds.feeds.size() - 1);
        assertEquals(me().id, posted.userId);
        assertEquals("周末去爬山", posted.content);
        assertEquals("image", posted.type);
        assertEquals(2, posted.fileUrls.length);
        assertTrue(server.users.files.containsKey(posted.fileUrls[1].substring(posted.fileUrls[1].indexOf("/uploads/") + 9)));

        navigator().openSendFeed();
        CreateDynamicActivity video = (CreateDynamicActivity) AppHarness.follow(create, CreateDynamicActivity.class, 5000);
        waitFor(video, () -> video.createDynamicWidget.presenter.getConfiguration() != null);
        pick(video, "视频", 14, "video/mp4", ".mp4");
        video.findViewById(R.id.btn_top_right).performClick();
        waitFor(video, video::isFinishing);
        Feed clip = server.feeds.feeds.get(server.feeds.feeds.size() - 1);
        assertEquals("video", clip.type);
        assertEquals(1, clip.fileUrls.length);
    }

    /** Taps the add tile, the sheet's item, and hands back what the picker returns (files made here). */
    static void pick(CreateDynamicActivity screen, String item, int requestCode, String mime, String... exts) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        AppHarness.follow(screen, null, 300);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        MeTabTest.clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.ll_items), item);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(asked);
        List<LocalMedia> picked = new ArrayList<>();
        for (String ext : exts) {
            File f = File.createTempFile("pick", ext);
            Files.write(f.toPath(), new byte[]{7, 7, 7});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setMimeType(mime);
            picked.add(m);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        AppHarness.follow(screen, null, 900);// the screen ignores a tap within 800 ms of the one before
    }

    @Test
    public void detailShowsTheDynamicItsCommentsAndLikes() {
        Feed f = herPhotoFeed("13811000302", "小云", "看海去");
        MainActivity main = MainScreenTest.signUp("13811000301", "阿林");
        View tab = feedTab(main, "看海去");
        HomeTabTest.row(tab.findViewById(R.id.recyclerview), "看海去").findViewById(R.id.tv_content).performClick();
        Activity detail = AppHarness.follow(main, DynamicDetailActivity.class, 5000);
        waitFor(detail, () -> AppHarness.texts(detail.getWindow().getDecorView()).contains("看海去"));

        List<String> texts = AppHarness.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小云") && texts.contains("看海去"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/feeds/detail {id=" + f.id)));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/feed_comments {feed_id=" + f.id)));
    }

    @Test
    public void commentReplyAndDeleteOnTheDetail() {
        Feed f = herPhotoFeed("13811000402", "小溪", "新买的花");
        MainActivity main = MainScreenTest.signUp("13811000401", "阿木");
        Activity detail = detailOf(f);
        EditText input = detail.findViewById(R.id.et_content);
        input.setText("真好看");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor(detail, () -> server.feeds.count(f) == 1 && AppHarness.texts(commentList(detail)).contains("真好看"));
        assertEquals("评论成功", toast());
        assertEquals(1, server.feeds.count(f));
        assertEquals("真好看", server.feeds.comments.get(server.feeds.comments.size() - 1).content);

        RecyclerView comments = commentList(detail);
        HomeTabTest.row(comments, "真好看").performClick();// my own comment: delete
        MeTabTest.clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.ll_items), "删除");
        waitFor(detail, () -> server.feeds.count(f) == 0 && "删除成功".equals(toast()));
        assertEquals(0, server.feeds.count(f));

        server.feeds.comments.removeIf(c -> c.feedId == f.id);
        server.feeds.feeds.remove(f);// deleted by her meanwhile: the server refuses the comment
        input.setText("还在吗");
        AppHarness.follow(detail, null, 900);// the input ignores a send within 800 ms of the one before
        detail.findViewById(R.id.tv_send).performClick();
        waitFor(detail, () -> "动态不存在或已删除".equals(toast()));
        assertEquals("动态不存在或已删除", toast());
    }

    static RecyclerView commentList(Activity detail) {
        for (androidx.fragment.app.Fragment fr : ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (fr.getView() != null && fr.getView().isShown()) return fr.getView().findViewById(R.id.recyclerview);
        }
        throw new AssertionError("no comment list");
    }

    @Test
    public void likeFromTheFeedListAndOnlyOnce() {
        Feed f = herPhotoFeed("13811000502", "小月", "晚霞");
        MainActivity main = MainScreenTest.signUp("13811000501", "阿山");
        View tab = feedTab(main, "晚霞");
        View row = HomeTabTest.row(tab.findViewById(R.id.recyclerview), "晚霞");
        row.findViewById(R.id.rl_like).performClick();
        waitFor(main, () -> f.likes.contains(me().id) && "1".equals(MeTabTest.text(HomeTabTest.row(tab.findViewById(R.id.recyclerview), "晚霞"), R.id.tv_like)));
        View liked = HomeTabTest.row(tab.findViewById(R.id.recyclerview), "晚霞");
        assertEquals("1", MeTabTest.text(liked, R.id.tv_like));
        assertTrue(liked.findViewById(R.id.iv_like).isSelected());

        liked.findViewById(R.id.rl_like).performClick();
        waitFor(main, () -> "已经赞过了".equals(toast()));
        assertEquals("已经赞过了", toast());
        assertEquals(1, f.likes.size());
    }

    @Test
    public void deleteMyDynamicFromMyList() {
        MainActivity main = MainScreenTest.signUp("13811000601", "阿河");
        server.users.files.put("feed/mine601.jpg", new byte[]{1});
        Feed mine = server.feeds.post(me(), "要删掉的动态", "image", server.baseUrl() + "/uploads/feed/mine601.jpg");
        navigator().openMyFeeds();
        Activity list = AppHarness.follow(main, MineDynamicActivity.class, 5000);
        AppHarness.waitUntil(list, "my list; " + AppHarness.seen("/api/feeds"), 15000,
                () -> HomeTabTest.row(list.findViewById(R.id.recyclerview), "要删掉的动态") != null);
        HomeTabTest.row(list.findViewById(R.id.recyclerview), "要删掉的动态").findViewById(R.id.tv_delete).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();// asked first
        assertTrue(AppHarness.texts(ask.getWindow().getDecorView()).contains("确定删除此条动态吗？"));
        ask.findViewById(R.id.tv_confirm).performClick();
        waitFor(list, () -> !AppHarness.texts(list.getWindow().getDecorView()).contains("要删掉的动态"));
        assertFalse(AppHarness.texts(list.getWindow().getDecorView()).contains("要删掉的动态"));
        assertTrue(server.feeds.find(mine.id) == null);
    }

    @Test
    public void accostTheAuthorFromTheFeedOrTheDetail() {
        Feed f = herPhotoFeed("13811000702", "小星", "一个人看电影");
        Feed other = herPhotoFeed("13811000703", "小晴", "下雨天");
        MainActivity main = MainScreenTest.signUp("13811000701", "阿光");
        View tab = feedTab(main, "下雨天");
        HomeTabTest.row(tab.findViewById(R.id.recyclerview), "下雨天").findViewById(R.id.rl_chatup).performClick();
        waitFor(main, () -> server.people.chatUpOf(me().id, other.userId) != null);
        assertEquals("feed", server.people.chatUpOf(me().id, other.userId).source);

        Activity detail = detailOf(f);
        detail.findViewById(R.id.ll_chatup).performClick();
        waitFor(detail, () -> server.people.chatUpOf(me().id, f.userId) != null);
        assertEquals("feed", server.people.chatUpOf(me().id, f.userId).source);

        detail.findViewById(R.id.ll_chatup).performClick();// a second time: refused
        waitFor(detail, () -> "已经搭讪过了, 等TA回复吧".equals(toast()));
        assertEquals("已经搭讪过了, 等TA回复吧", toast());
    }

    @Test
    public void myDynamicsListsOnlyMine() {
        herPhotoFeed("13811000802", "小花", "别人的动态");
        MainActivity main = MainScreenTest.signUp("13811000801", "阿树");
        server.users.files.put("feed/mine801.jpg", new byte[]{1});
        server.feeds.post(me(), "我的第一条", "image", server.baseUrl() + "/uploads/feed/mine801.jpg");
        navigator().handleAppUrl("app://users/feeds", "", null);
        Activity list = AppHarness.follow(main, MineDynamicActivity.class, 5000);
        waitFor(list, () -> AppHarness.texts(list.getWindow().getDecorView()).contains("我的第一条"));

        List<String> texts = AppHarness.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("我的动态") && texts.contains("我的第一条"));
        assertFalse(texts.contains("别人的动态"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/feeds {default_text=, user_id=" + me().id)));
    }

    @Test
    public void aUsersDynamics() {
        Feed f = herPhotoFeed("13811000902", "小草", "她的日常");
        MainActivity main = MainScreenTest.signUp("13811000901", "阿石");
        navigator().handleAppUrl("app://feeds?user_id=" + f.userId + "&sex=0", "", null);
        Activity list = AppHarness.follow(main, TaUserDynamicActivity.class, 5000);
        waitFor(list, () -> AppHarness.texts(list.getWindow().getDecorView()).contains("她的日常"));

        List<String> texts = AppHarness.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("她的动态") && texts.contains("她的日常"));
        assertEquals(View.GONE, list.findViewById(R.id.iv_create_dynamic).getVisibility());
    }

    @Test
    public void aDynamicsLinkWithoutAUserOpensNothing() {
        MainActivity main = MainScreenTest.signUp("13811001201", "阿岩");
        assertTrue(navigator().handleAppUrl("app://feeds", "", null));
        Activity shown = AppHarness.follow(main, null, 500);
        assertTrue("stays on " + shown, shown instanceof MainActivity);
    }

    @Test
    public void noticesOfLikesAndCommentsWithAnInlineReply() {
        MainActivity main = MainScreenTest.signUp("13811001001", "阿云");
        Account me = me();
        server.users.files.put("feed/mine1001.jpg", new byte[]{1});
        Feed mine = server.feeds.post(me, "我的猫", "image", server.baseUrl() + "/uploads/feed/mine1001.jpg");
        Account fan = server.people.createUser("13811001002", "小兰", 0, 22, null, null);
        String fanSid = server.newSession(fan);
        like(fanSid, mine);
        comment(fanSid, mine, "好可爱");
        navigator().openDynamicNotify();
        Activity notices = AppHarness.follow(main, DynamicNotifyActivity.class, 5000);
        waitFor(notices, () -> ((RecyclerView) notices.findViewById(R.id.recyclerview)).getChildCount() == 2);

        RecyclerView list = notices.findViewById(R.id.recyclerview);
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list.getChildAt(0)).contains("小兰"));
        HomeTabTest.row(list, "好可爱").performClick();// reply inline
        android.app.AlertDialog reply = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = (EditText) ((ViewGroup) reply.findViewById(android.R.id.custom)).getChildAt(0);
        text.setText("谢谢");
        reply.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(notices, () -> server.feeds.comments.stream().anyMatch(c -> c.feedId == mine.id && c.userId == me.id));
        assertEquals(fan.id, server.feeds.comments.stream().filter(c -> c.userId == me.id).findFirst().get().replyUserId);

        list.getChildAt(list.getChildCount() - 1).performClick();// the like: open the dynamic
        Activity detail = AppHarness.follow(notices, DynamicDetailActivity.class, 5000);
        assertTrue(detail instanceof DynamicDetailActivity);
    }

    static void like(String sid, Feed f) {
        post("/api/feeds/like", "feed_id=" + f.id + "&sid=" + sid);
    }

    static void comment(String sid, Feed f, String text) {
        post("/api/feed_comments/create", "feed_id=" + f.id + "&content=" + java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8) + "&sid=" + sid);
    }

    /** Another user's app calling the server. */
    static void post(String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            assertTrue(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"error_code\":0"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aVideoDynamicPlaysFullScreen() {
        Account her = server.people.createUser("13811001102", "小影", 0, 23, null, null);
        server.users.files.put("feed/clip1102.mp4", new byte[]{0, 0, 0, 24});
        server.feeds.post(her, "海边的视频", "video", server.baseUrl() + "/uploads/feed/clip1102.mp4");
        MainActivity main = MainScreenTest.signUp("13811001101", "阿影");
        View tab = feedTab(main, "海边的视频");
        HomeTabTest.row(tab.findViewById(R.id.recyclerview), "海边的视频").findViewById(R.id.view_video_cover).performClick();
        FullScreenPlayActivity play = (FullScreenPlayActivity) AppHarness.follow(main, FullScreenPlayActivity.class, 5000);

        com.dueeeke.videoplayer.player.VideoView player = (com.dueeeke.videoplayer.player.VideoView)
                find(play.getWindow().getDecorView(), com.dueeeke.videoplayer.player.VideoView.class);
        assertNotNull(player);
        assertEquals(server.baseUrl() + "/uploads/feed/clip1102.mp4", player.url);
    }

    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
