package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;
import com.faceunity.ui.BeautyControlView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiFactory;

/** Beauty settings: the camera preview, the sliders kept across visits. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHarness.startServer();
    }

    @After
    public void reset() {
        RuntimeData.getInstance().setLoginStatus(false);
    }

    @Test
    public void beautySettingsPreviewTheCameraAndKeepTheSliders() throws Exception {
        AppHarness.server.people.createUser("13810005005", "美颜", 0, 30, null, null);
        Activity main = AppHarness.phoneLogin("13810005005", MainActivity.class);
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);// the user allows camera and microphone
        main = AppHarness.follow(main, null, 500);
        ApiFactory.getFunctionRouter().handleAppUrl("app://users/beauty_properties", "", null);
        Activity beauty = AppHarness.follow(main, BeautyOptionsSettingActivity.class, 3000);
        CallsTest.waitFor(beauty, () -> ((ViewGroup) beauty.findViewById(R.id.video_view_container)).getChildCount() == 1);// camera preview
        BeautyControlView panel = beauty.findViewById(R.id.beauty_control_view);
        panel.seekBars[0].setProgress(90);// 磨皮
        beauty.findViewById(R.id.iv_title_back).performClick();
        CallsTest.waitFor(beauty, beauty::isFinishing);
        java.lang.reflect.Method destroy = Activity.class.getDeclaredMethod("onDestroy");// the system destroys the closed page
        destroy.setAccessible(true);
        destroy.invoke(beauty);

        ApiFactory.getFunctionRouter().handleAppUrl("app://users/beauty_properties", "", null);
        Activity again = AppHarness.follow(beauty, BeautyOptionsSettingActivity.class, 3000);
        assertEquals(90, ((BeautyControlView) again.findViewById(R.id.beauty_control_view)).seekBars[0].getProgress());
        again.finish();
    }
}
