package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.AudioChatActivity;
import com.bravatro.assemble.activity.ImageChatActivity;
import com.bravatro.assemble.activity.RespondChatActivity;
import com.bravatro.assemble.activity.TextChatActivity;
import com.bravatro.assemble.activity.TransferChatActivity;
import com.bravatro.assemble.activity.UploadPhotoActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Accost photos; the quick-response overview; text slot; type change -> image slot; voice slot. */
@RunWith(RobolectricTestRunner.class)
public class AccostRespondTest extends AppTest {
    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    static JSONObject slot(int id) {
        return server.accost.store(me()).slots[id - 1];
    }

    /** A woman signs up and opens the quick responses (AppNavigator.openRespondChat); waits for the 5 slots. */
    static Activity respondList(String phone) {
        server.users.findOrCreate("mobile:" + phone, "0");
        MainScreenTest.signUp(phone, "回复" + phone.substring(9));
        return openList();
    }

    static Activity openList() {
        AccostTest.navigator().openRespondChat();
        Activity page = AppHarness.follow(null, RespondChatActivity.class, 3000);
        SettingsTest.waitFor(page, () -> ((ViewGroup) page.findViewById(R.id.recyclerview)).getChildCount() == 5);
        return page;
    }

    static void tapSlot(Activity page, int id) {
        AppHarness.follow(page, null, 600);// taps within 500 ms of the one before are ignored
        ((ViewGroup) page.findViewById(R.id.recyclerview)).getChildAt(id - 1).performClick();
    }

    /** Answers the gallery the screen just opened with one picture. */
    static void pickPicture(Activity screen) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();// the gallery, answered here
        File png = File.createTempFile("photo", ".png");
        Files.write(png.toPath(), Files.readAllBytes(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath()));
        LocalMedia picked = new LocalMedia();
        picked.setPath(png.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
    }

    @Test
    public void accostPhotoIsPickedUploadedAndSaved() throws Exception {
        server.users.findOrCreate("mobile:13812000051", "0");
        MainScreenTest.signUp("13812000051", "照片");
        AccostTest.navigator().openUploadPhoto();
        Activity page = AppHarness.follow(null, UploadPhotoActivity.class, 3000);
        ViewGroup grid = page.findViewById(R.id.recyclerview);
        SettingsTest.waitFor(page, () -> grid.getChildCount() == 1);// only the "add" cell
        grid.getChildAt(0).performClick();
        Dialog menu = MeTabTest.latest(page, Dialog.class);
        MeTabTest.clickItem(menu.findViewById(R.id.ll_items), "照片");
        pickPicture(page);
        SettingsTest.waitFor(page, () -> grid.getChildCount() == 2);
        AppHarness.follow(page, null, 600);// taps within 500 ms of the one before are ignored
        page.findViewById(R.id.tv_save).performClick();
        for (long end = System.currentTimeMillis() + 5000; !page.isFinishing() && System.currentTimeMillis() < end; ) AppHarness.follow(page, null, 100);
        assertTrue(SettingsTest.toast() + List.copyOf(server.requests), page.isFinishing());
        List<String> images = server.accost.store(me()).images;
        assertEquals(1, images.size());
        assertTrue(images.get(0), images.get(0).startsWith(server.baseUrl() + "/uploads/user/"));
    }

    @Test
    public void quickResponsesAreListedInOrderAndOnlyTheNextOneOpens() {
        Activity page = respondList("13812000061");
        List<String> texts = AppHarness.texts(page.findViewById(R.id.recyclerview));
        assertTrue(texts.toString(), texts.containsAll(List.of("1", "打个招呼", "5", "约TA聊天")));
        Dialog first = MeTabTest.latest(page, app.dialog.ChatTipDialog.class);// nothing written yet: "in order 1-5"
        assertTrue(AppHarness.texts(first.getWindow().getDecorView()).toString(), String.join("", AppHarness.texts(first.getWindow().getDecorView())).contains("1、2、3、4、5"));
        first.dismiss();

        tapSlot(page, 3);// not yet: the tip names the slot to write first
        Dialog next = MeTabTest.latest(page, app.dialog.ChatTipDialog.class);
        assertTrue(String.join("", AppHarness.texts(next.getWindow().getDecorView())).contains("打个招呼"));
        next.dismiss();
        tapSlot(page, 1);
        assertTrue(AppHarness.follow(page, TextChatActivity.class, 3000) instanceof TextChatActivity);
    }

    @Test
    public void textSlotIsRefusedEmptyAndSubmittedForReview() {
        Activity page = respondList("13812000071");
        tapSlot(page, 1);
        Activity text = AppHarness.follow(page, TextChatActivity.class, 3000);
        text.findViewById(R.id.tv_upload).performClick();
        assertEquals("请先编辑文字内容", SettingsTest.toast());
        ((EditText) text.findViewById(R.id.et_content)).setText("你好呀，很高兴认识你");
        AppHarness.follow(text, null, 600);
        text.findViewById(R.id.tv_upload).performClick();
        SettingsTest.waitFor(text, () -> "提交成功! 正在审核中".equals(SettingsTest.toast()));
        assertTrue(text.isFinishing());
        assertEquals("你好呀，很高兴认识你", slot(1).getString("content"));
        assertEquals(1, slot(1).getIntValue("status"));
    }

    @Test
    public void aPassedSlotChangesToAnImageThatIsUploadedForReview() throws Exception {
        Activity page = respondList("13812000081");
        server.accost.store(me()).slots[0].put("content", "你好");
        server.accost.reviewSlot(me(), 1, true);
        page.finish();
        page = openList();
        tapSlot(page, 1);// passed: the text page, whose "重新上传" opens the type choice
        Activity text = AppHarness.follow(page, TextChatActivity.class, 3000);
        assertEquals("你好", ((EditText) text.findViewById(R.id.et_content)).getText().toString());
        View again = text.findViewById(R.id.view_top_right) != null ? text.findViewById(R.id.view_top_right) : text.findViewById(R.id.btn_top_right);
        again.performClick();
        Activity transfer = AppHarness.follow(text, TransferChatActivity.class, 3000);
        transfer.findViewById(R.id.tv_edit).performClick();
        Dialog choice = MeTabTest.latest(transfer, com.cyretor.respond_chat.transfer_chat.TransferDialog.class);
        choice.findViewById(R.id.tv_image).performClick();
        Activity image = AppHarness.follow(transfer, ImageChatActivity.class, 3000);
        image.findViewById(R.id.tv_upload).performClick();
        pickPicture(image);
        SettingsTest.waitFor(image, () -> "提交成功! 正在审核中".equals(SettingsTest.toast()));
        assertTrue(image.isFinishing());
        assertEquals("image", slot(1).getString("type"));
        assertTrue(slot(1).getString("content").startsWith(server.baseUrl() + "/uploads/user/"));
        assertEquals(1, slot(1).getIntValue("status"));
    }

    @Test
    public void voiceSlotIsRecordedAndSubmittedForReview() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity page = respondList("13812000091");
        for (int i = 0; i < 3; i++) server.accost.store(me()).slots[i].put("status", 2);// slots 1-3 written and passed
        page.finish();
        page = openList();
        tapSlot(page, 4);// the next one to write: a voice
        Activity rec = AppHarness.follow(page, AudioChatActivity.class, 3000);
        AccostTest.recordVoice(rec);
        SettingsTest.waitFor(rec, () -> "提交成功! 正在审核中".equals(SettingsTest.toast()));
        assertTrue(rec.isFinishing());
        assertEquals("audio", slot(4).getString("type"));
        assertTrue(slot(4).getString("content").endsWith(".amr") || slot(4).getString("content").contains("/uploads/user/"));
        assertEquals(1, slot(4).getIntValue("status"));
        assertFalse(slot(5).getIntValue("status") != 0);
    }
}
