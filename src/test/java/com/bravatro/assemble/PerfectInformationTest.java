package com.bravatro.assemble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.server.StandInServer;
import com.cyretor.perfectinformation.AutoLocateHorizontalView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** A new account completes its profile (avatar uploaded to the server, nickname, age, invitation code) or skips. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInformationTest extends AppTest {
    static StandInServer.Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    @Test
    public void avatarNicknameAndInvitationCodeAreSavedThenTheMainScreenOpens() throws Exception {
        StandInServer.Account recruiter = server.users.findOrCreate("mobile:13900000001", "0");
        Activity perfect = AppHarness.phoneLogin("13800000007", PerfectInformationActivity.class);
        EditText nickname = perfect.findViewById(R.id.et_nickname);
        String before = nickname.getText().toString();
        perfect.findViewById(R.id.tv_change_another_one).performClick();
        AppHarness.follow(perfect, null, 1500);
        assertNotEquals("a random nickname from the server", before, nickname.getText().toString());

        perfect.findViewById(R.id.iv_avatar).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(perfect).getNextStartedActivityForResult();
        assertEquals(picker.intent, shadowOf(perfect).getNextStartedActivity());// the gallery, answered here
        File png = File.createTempFile("avatar", ".png");
        byte[] bytes = Files.readAllBytes(new File("src/main/res/mipmap-mdpi/ic_launcher.png").toPath());
        Files.write(png.toPath(), bytes);
        LocalMedia picked = new LocalMedia();
        picked.setPath(png.getPath());
        shadowOf(perfect).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        ((EditText) perfect.findViewById(R.id.et_invitation_code)).setText(recruiter.profile.getString("my_invitation_code"));
        Activity shown = AppHarness.completeProfile(perfect, "小鹿");

        assertTrue("reached " + shown, shown instanceof MainActivity);
        assertEquals("小鹿", me().profile.getString("nickname"));
        assertTrue(me().profile.getBooleanValue("is_profile_complete"));
        assertEquals(recruiter.id, me().profile.getIntValue("recruiter_id"));
        assertFalse(me().profile.getString("age").isEmpty());
        String avatar = me().profile.getString("avatar_url");
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/uploads/user/"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals("the server serves the uploaded bytes", bytes, in.readAllBytes());
        }
        assertTrue(SPManager.getInstance().getBoolean("complete_profile"));
    }

    @Test
    public void skipOpensTheMainScreenWithoutSaving() {
        Activity perfect = AppHarness.phoneLogin("13800000008", PerfectInformationActivity.class);
        perfect.onBackPressed();
        assertFalse("back is disabled", perfect.isFinishing());
        perfect.findViewById(R.id.view_top_right).performClick();
        Activity shown = AppHarness.follow(perfect, MainActivity.class, 10000);

        assertTrue("reached " + shown, shown instanceof MainActivity);
        assertFalse(me().profile.getBooleanValue("is_profile_complete"));
    }

    @Test
    public void anEmptyNicknameOrAnUnknownInvitationCodeIsRefused() {
        Activity perfect = AppHarness.phoneLogin("13800000009", PerfectInformationActivity.class);
        String nickname = me().profile.getString("nickname");
        ((EditText) perfect.findViewById(R.id.et_nickname)).setText("  ");
        perfect.findViewById(R.id.btn_finish).performClick();
        assertEquals(perfect.getString(R.string.nickname_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) perfect.findViewById(R.id.et_invitation_code)).setText("NOSUCH");
        Activity shown = AppHarness.completeProfile(perfect, "小鹿");

        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(shown instanceof PerfectInformationActivity);
        assertEquals(nickname, me().profile.getString("nickname"));
    }

    @Test
    public void theStartingAgeIsShownHighlighted() {
        Activity perfect = AppHarness.phoneLogin("13800000010", PerfectInformationActivity.class);
        AutoLocateHorizontalView ages = perfect.findViewById(R.id.horizontal_view_age);
        AppHarness.follow(perfect, null, 500);
        TextView age = ages.findViewHolderForAdapterPosition(ages.selectedPos).itemView.findViewById(R.id.tv_age);
        assertEquals("the age picked at the start is dark", Color.parseColor("#333333"), age.getCurrentTextColor());
    }
}
