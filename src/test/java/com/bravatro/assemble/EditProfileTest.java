package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.AlbumActivity;
import com.bravatro.assemble.activity.AudioTagActivity;
import com.bravatro.assemble.activity.CoverVideoActivity;
import com.bravatro.assemble.activity.EditInfoActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MonologueActivity;
import com.bravatro.assemble.activity.NickNameActivity;
import com.bravatro.assemble.activity.OccupationActivity;
import com.bravatro.assemble.activity.PerfectActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The edit-profile list (pickers, save); the nickname page; the monologue page. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTest {
    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    /** Signs up, opens the me tab and its "编辑资料"; returns the edit page once the server's options arrived. */
    static EditInfoActivity editPage(String phone, String nickname) {
        MainActivity main = MainScreenTest.signUp(phone, nickname);
        MeTabTest.meTab(main).findViewById(R.id.rl_edit).performClick();
        EditInfoActivity edit = (EditInfoActivity) AppHarness.follow(main, EditInfoActivity.class, 3000);
        for (long end = System.currentTimeMillis() + 5000; edit.editInfoWidget.getPresenter() == null
                || ((app.editinfo.EditInfoPresenter) edit.editInfoWidget.getPresenter()).getUserOption() == null; )
            if (System.currentTimeMillis() > end) throw new AssertionError("no options"); else AppHarness.follow(edit, null, 100);
        return edit;
    }

    static RecyclerView list(Activity edit) {
        RecyclerView list = edit.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Taps the list row with this title; returns the page it opens (for a result), or null. */
    static Activity tapRow(Activity edit, String title, Class<?> opens) {
        MeTabTest.clickItem(list(edit), title);
        return opens == null ? null : AppHarness.follow(edit, opens, 3000);
    }

    /** The sub-page has finished: hands its result back to the edit page, as Android does. */
    static void returnTo(Activity edit, Activity page) {
        assertTrue(page + " finished", page.isFinishing());
        shadowOf(edit).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppHarness.follow(edit, null, 600);// the app ignores a tap within 500 ms of the one before
    }

    static void waitFor(Activity screen, java.util.function.BooleanSupplier done) {
        AppHarness.runUntil(screen, 10000, done);
    }

    @Test
    public void pickHeightRenameAndWriteMonologueThenSave() {
        EditInfoActivity edit = editPage("13806000001", "小鹿");
        assertTrue(AppHarness.texts(list(edit)).toString(), AppHarness.texts(list(edit)).contains("小鹿"));

        tapRow(edit, "身高", null);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int i = ((List<?>) com.bravatro.server.Profile.FIELDS.get("height")).indexOf("172cm");
        shadowOf(choices).performItemClick(i);

        Activity nick = tapRow(edit, "昵称", NickNameActivity.class);
        assertEquals("小鹿", ((EditText) nick.findViewById(R.id.et_nickname)).getText().toString());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(" 大鹿 ");
        nick.findViewById(R.id.view_top_left).performClick();
        returnTo(edit, nick);

        Activity monologue = tapRow(edit, "交友宣言(签名)", MonologueActivity.class);
        ((EditText) monologue.findViewById(R.id.et_monologue)).setText("喜欢旅行和摄影");
        monologue.findViewById(R.id.tv_determine).performClick();
        returnTo(edit, monologue);

        List<String> texts = AppHarness.texts(list(edit));
        assertTrue(texts.toString(), texts.contains("大鹿") && texts.contains("172cm") && texts.contains("喜欢旅行和摄影"));
        edit.findViewById(R.id.tv_complete).performClick();
        waitFor(edit, () -> edit.isFinishing());
        assertTrue("closed after saving", edit.isFinishing());
        assertEquals("大鹿", me().profile.getString("nickname"));
        assertEquals("172cm", me().profile.getString("height_text"));
        assertEquals("喜欢旅行和摄影", me().profile.getString("monologue"));
    }

    /** The app has just opened the gallery for a result: answers it with a picture file, as Android returns it. */
    static void pickPicture(Activity screen) throws Exception {
        pick(screen, Files.readAllBytes(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath()), ".png", "image/png");
    }

    static void pick(Activity screen, byte[] bytes, String suffix, String mime) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(picker.intent, shadowOf(screen).getNextStartedActivity());// the gallery, answered here
        File file = File.createTempFile("picked", suffix);
        Files.write(file.toPath(), bytes);
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getPath());
        picked.setMimeType(mime);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
    }

    @Test
    public void rewardStepsFromTheMeTabUploadANewAvatarForReview() throws Exception {
        MainActivity main = MainScreenTest.signUp("13806000002", "云朵");
        MeTabTest.clickItem(MeTabTest.meTab(main).findViewById(R.id.rv_menu), "完善资料领奖励");
        Activity perfect = AppHarness.follow(main, PerfectActivity.class, 3000);
        waitFor(perfect, () -> AppHarness.texts(perfect.getWindow().getDecorView()).contains("上传真实头像"));
        assertTrue(AppHarness.texts(perfect.getWindow().getDecorView()).toString(), AppHarness.texts(perfect.getWindow().getDecorView()).contains("完善资料领奖励"));

        android.view.View step = ((com.cyretor.perfect.PerfectWidget) perfect.findViewById(R.id.widget)).firstSection.getView();
        step.findViewById(R.id.iv_avatar).performClick();
        AppHarness.follow(perfect, null, 600);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        pickPicture(perfect);
        AppHarness.follow(perfect, null, 600);// the page ignores a tap within 500 ms of the one before
        step.findViewById(R.id.tv_next).performClick();
        waitFor(perfect, () -> me().profile.containsKey("pending_avatar_url"));
        AppHarness.follow(perfect, null, 300);

        String avatar = me().profile.getString("pending_avatar_url");
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/uploads/avatar/"));
        assertEquals("审核中", me().profile.getString("avatar_status_text"));
        assertEquals("", me().profile.getString("avatar_url"));// the old one stays until reviewed
        assertEquals("the voice step is next", 1, ((com.cyretor.perfect.PerfectWidget) perfect.findViewById(R.id.widget)).viewPager.getCurrentItem());

        shadowOf(perfect.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        android.view.View voice = ((com.cyretor.perfect.PerfectWidget) perfect.findViewById(R.id.widget)).secondSection.getView();
        voice.findViewById(R.id.iv_record).performClick();
        AppHarness.follow(perfect, null, 1000);
        voice.findViewById(R.id.iv_record).performClick();
        AppHarness.follow(perfect, null, 300);
        assertEquals("a too short voice is refused", "录音时间不能少于3秒", ShadowToast.getTextOfLatestToast());
        assertTrue(!me().profile.containsKey("audio_url"));
    }

    static void tapImage(RecyclerView grid, int position) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_image).performClick();
    }

    /** A long press on the item at from, then a drag past the item at to. */
    static void drag(RecyclerView grid, int from, int to) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        android.view.View a = grid.findViewHolderForAdapterPosition(from).itemView, b = grid.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getLeft() + 5, y = a.getTop() + 5, dx = b.getRight() - a.getRight() + 1, dy = b.getTop() - a.getTop();
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addTwoPhotosToMyAlbumFromMyProfileSwapThemThenDeleteOne() throws Exception {
        MainActivity main = MainScreenTest.signUp("13806000003", "橘子");
        server.users.files.put("avatar/i6.png", new byte[]{1});// an approved avatar: the profile shows its photo strip
        me().profile.put("avatar_url", server.baseUrl() + "/uploads/avatar/i6.png");
        MeTabTest.meTab(main).findViewById(R.id.iv_avatar).performClick();
        Activity detail = AppHarness.follow(main, UserDetailActivity.class, 3000);
        android.view.ViewGroup thumbs = detail.findViewById(R.id.ll_page);
        waitFor(detail, () -> thumbs.getChildCount() > 0);
        thumbs.getChildAt(thumbs.getChildCount() - 1).performClick();// my own profile: the album's "more" button
        Activity album = AppHarness.follow(detail, AlbumActivity.class, 3000);
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        AppHarness.waitUntil(album, "the album's add slot", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        tapImage(grid, 0);// the "add" slot
        pickPicture(album);
        AppHarness.follow(album, null, 1000);// the picker opens again only 800 ms after it last opened
        tapImage(grid, 1);
        pick(album, Files.readAllBytes(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath()), ".jpg", "image/jpeg");
        AppHarness.follow(album, null, 600);
        drag(grid, 0, 1);// the first photo dragged past the second: they swap
        album.findViewById(R.id.tv_save).performClick();
        waitFor(album, () -> album.isFinishing());
        assertEquals(2, me().profile.getJSONArray("albums").size());
        String url = me().profile.getJSONArray("albums").getJSONObject(0).getString("file_url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/uploads/user/") && url.endsWith(".jpg"));

        thumbs.getChildAt(thumbs.getChildCount() - 1).performClick();
        Activity again = AppHarness.follow(detail, AlbumActivity.class, 3000);
        RecyclerView photos = again.findViewById(R.id.recyclerview);
        AppHarness.waitUntil(again, "the photo and the add slot", 10000, () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 1);
        tapImage(photos, 0);
        MeTabTest.clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.ll_items), again.getString(R.string.delete_image));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(again, () -> me().profile.getJSONArray("albums").size() == 1);
        assertTrue(me().profile.getJSONArray("albums").getJSONObject(0).getString("file_url").endsWith(".png"));
    }

    @Test
    public void aPhotoThatFailsToUploadKeepsMyAlbumOpenAndUnsaved() throws Exception {
        MainActivity main = MainScreenTest.signUp("13806000009", "小鹿");
        AccostTest.navigator().openAlbum();
        Activity album = AppHarness.follow(main, AlbumActivity.class, 3000);
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        AppHarness.waitUntil(album, "the album's add slot", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        tapImage(grid, 0);
        pick(album, new byte[0], ".jpg", "image/jpeg");// an empty file: the server refuses its upload
        AppHarness.follow(album, null, 600);
        album.findViewById(R.id.tv_save).performClick();
        waitFor(album, () -> album.isFinishing() || "图片上传失败".equals(SettingsTest.toast()));
        assertEquals("图片上传失败", SettingsTest.toast());
        assertTrue("stays open", !album.isFinishing());
        assertTrue(me().profile.getJSONArray("albums") == null || me().profile.getJSONArray("albums").isEmpty());
    }

    static void tapRowOf(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        MeTabTest.clickItem(list, text);
    }

    @Test
    public void pickAnOccupationFromTheServersJobs() {
        EditInfoActivity edit = editPage("13806000004", "海风");
        Activity page = tapRow(edit, "职业", OccupationActivity.class);
        tapRowOf(page.findViewById(R.id.recyclerview_mainjob), "医疗");
        tapRowOf(page.findViewById(R.id.recyclerview_subjob), "护士");
        returnTo(edit, page);
        assertTrue(AppHarness.texts(list(edit)).contains("护士"));

        edit.onBackPressed();// back saves too
        waitFor(edit, () -> "护士".equals(me().profile.getString("occupation")));
        assertEquals("护士", me().profile.getString("occupation"));
    }

    @Test
    public void uploadACoverVideoForReview() throws Exception {
        MainActivity main = MainScreenTest.signUp("13806000005", "白鸽");
        ((app.navigation.AppNavigator) app.api.Analytics.getNavigator().getFunctionRouter()).openCoverVideo();// the navigator call for "封面视频" (no screen in the tree links it)
        Activity page = AppHarness.follow(main, CoverVideoActivity.class, 3000);
        page.findViewById(R.id.tv_add).performClick();
        MeTabTest.clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.ll_items), "视频");
        byte[] video = "ftypmp42 stand-in video".getBytes();
        pick(page, video, ".mp4", "video/mp4");
        AppHarness.follow(page, null, 600);// the page ignores a tap within 500 ms of the one before
        page.findViewById(R.id.tv_upload).performClick();
        waitFor(page, () -> page.isFinishing());
        assertEquals("上传成功，等待审核", ShadowToast.getTextOfLatestToast());
        String url = me().profile.getString("cover_video_url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/uploads/feed/"));
        assertEquals(0, me().profile.getIntValue("cover_video_status"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            org.junit.Assert.assertArrayEquals(video, in.readAllBytes());
        }
    }

    @Test
    public void recordAVoiceIntroFromMyProfileReadingTheServersPrompt() throws Exception {
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = MainScreenTest.signUp("13806000006", "星星");
        MeTabTest.meTab(main).findViewById(R.id.iv_avatar).performClick();
        Activity detail = AppHarness.follow(main, UserDetailActivity.class, 3000);
        com.cyretor.userdetail.UserDetailWidget profile = detail.findViewById(R.id.widget);
        AppHarness.waitUntil(detail, "my profile", 15000, () -> profile.presenter.getCurrentUser() != null);
        AppHarness.follow(detail, null, 300);
        detail.findViewById(R.id.iv_monologue_play).performClick();// no voice yet: opens the recorder
        Activity page = AppHarness.follow(detail, AudioTagActivity.class, 3000);
        android.widget.TextView prompt = page.findViewById(R.id.tv_content);
        waitFor(page, () -> prompt.getText().length() > 0);
        assertTrue(prompt.getText().toString(), java.util.Arrays.asList(com.bravatro.server.Profile.AUDIO_TAGS).contains(prompt.getText().toString()));

        page.findViewById(R.id.iv_record).performClick();
        String recording = audio.AudioRecorderManager.getInstance().filePath;
        Files.write(new File(recording).toPath(), "#!AMR stand-in voice".getBytes());// what the microphone wrote
        AppHarness.follow(page, null, 3500);// longer than the server's 3 s minimum
        page.findViewById(R.id.iv_record).performClick();
        AppHarness.follow(page, null, 600);
        page.findViewById(R.id.tv_send).performClick();
        waitFor(page, () -> page.isFinishing());

        assertTrue("closed after the upload", page.isFinishing());
        String url = me().profile.getString("audio_url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/uploads/user/") && url.endsWith(".amr"));
        assertEquals("审核中", me().profile.getString("audio_status_text"));
        assertTrue(me().profile.getIntValue("audio_duration") >= 3);
    }

    @Test
    public void anEmptyNicknameKeepsTheOldOneAndTheServerRefusesAStaffName() {
        EditInfoActivity edit = editPage("13806000007", "月亮");
        Activity nick = tapRow(edit, "昵称", NickNameActivity.class);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("  ");
        nick.findViewById(R.id.view_top_left).performClick();
        AppHarness.follow(nick, null, 400);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        returnTo(edit, nick);
        assertTrue(AppHarness.texts(list(edit)).contains("月亮"));

        nick = tapRow(edit, "昵称", NickNameActivity.class);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("官方小助手");
        nick.findViewById(R.id.view_top_left).performClick();
        returnTo(edit, nick);
        edit.findViewById(R.id.tv_complete).performClick();
        waitFor(edit, () -> "昵称不能包含“官方”".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("昵称不能包含“官方”", ShadowToast.getTextOfLatestToast());
        assertTrue("stays open", !edit.isFinishing());
        assertEquals("月亮", me().profile.getString("nickname"));
    }

    @Test
    public void aVoiceShorterThanTheServersMinimumIsNotUploaded() {
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = MainScreenTest.signUp("13806000008", "向日葵");
        MeTabTest.meTab(main).findViewById(R.id.iv_avatar).performClick();
        Activity detail = AppHarness.follow(main, UserDetailActivity.class, 3000);
        com.cyretor.userdetail.UserDetailWidget profile = detail.findViewById(R.id.widget);
        AppHarness.waitUntil(detail, "my profile", 15000, () -> profile.presenter.getCurrentUser() != null);
        AppHarness.follow(detail, null, 300);
        detail.findViewById(R.id.iv_monologue_play).performClick();
        Activity page = AppHarness.follow(detail, AudioTagActivity.class, 3000);
        waitFor(page, () -> ((android.widget.TextView) page.findViewById(R.id.tv_content)).getText().length() > 0);

        page.findViewById(R.id.iv_record).performClick();
        AppHarness.follow(page, null, 1000);
        page.findViewById(R.id.iv_record).performClick();
        AppHarness.follow(page, null, 300);
        assertEquals("录音时间不能少于3秒", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing() && !me().profile.containsKey("audio_url"));
    }
}
