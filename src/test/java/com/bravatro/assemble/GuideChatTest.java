package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.GuideChatActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.cyretor.chatlist.guide.GuideRedBaoDialog;
import com.cyretor.chatlist.guide.GuideSucBaoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The guided first chat a new user sees (nothing in the app opens it: started as its host would). */
@RunWith(RobolectricTestRunner.class)
public class GuideChatTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHarness.startServer();
    }

    @Before
    @After
    public void loggedOut() {
        RuntimeData.getInstance().setLoginStatus(false);
    }

    @Test
    public void newUserSendsAScriptedGreetingAndOpensTheRedPacket() {
        MainActivity main = MainScreenTest.signUp("13800000431", "云朵");
        Activity guide = AppHarness.start(new Intent(main, GuideChatActivity.class));
        assertTrue(AppHarness.texts(guide.getWindow().getDecorView()).toString(),
                ((TextView) guide.findViewById(R.id.tv_tip_title)).getText().toString().contains("丘比特牵线成功"));

        guide.findViewById(R.id.ll_content_first).performClick();
        assertEquals("hi～在干嘛？", ((TextView) guide.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_msg_two).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.ll_bottom_content).getVisibility());
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(packet), packet instanceof GuideRedBaoDialog && packet.isShowing());
        packet.findViewById(R.id.svga_kai).performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(opened), opened instanceof GuideSucBaoDialog && opened.isShowing());
        assertFalse(packet.isShowing());
        assertEquals("2积分", ((TextView) opened.findViewById(R.id.html_content)).getText().toString().trim());
        opened.findViewById(R.id.iv_close).performClick();

        SPManager.getInstance().putBoolean("show_guide_chatlist", true);
        guide.findViewById(R.id.iv_skip).performClick();
        AppHarness.follow(guide, null, 600);
        assertTrue(guide.isFinishing());
        assertFalse(SPManager.getInstance().getBoolean("show_guide_chatlist", true));
    }
}
