package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.AliRealNameAuthenticationActivity;
import com.bravatro.assemble.activity.AuthInfoActivity;
import com.bravatro.assemble.activity.BindingPhoneNumberActivity;
import com.bravatro.assemble.activity.CardIdAuthActivity;
import com.bravatro.assemble.activity.LivingCameraAcitivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.RealPeopleAuthenticationActivity;
import com.bravatro.assemble.activity.RealResultActivity;
import com.bravatro.server.StandInServer.Account;
import com.cyretor.bindphonenumber.BindingPhoneNumberWidget;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wonderkiln.camerakit.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import app.navigation.AppNavigator;
import app.router.BaseFunctionRouter;

/** The authentication centre, bind phone (and the old page), real-person selfie check, ID card, Alipay face verification. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest extends AppTest {
    static final String ID = "11010519491231002X";

    @Before
    @After
    public void noPicture() {
        CameraView.picture = null;
    }

    static Account me() {
        return server.sessions.get(RuntimeData.getInstance().getSid());
    }

    static BaseFunctionRouter router() {
        return (BaseFunctionRouter) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    static Activity open(Activity from, String url, Class<?> screen) {
        router().openUrl(url);
        Activity page = AppHarness.follow(from, screen, 3000);
        assertTrue("reached " + page, screen.isInstance(page));
        return page;
    }

    static void waitFor(Activity screen, java.util.function.BooleanSupplier done) {
        AppHarness.runUntil(screen, 10000, done);
    }

    // A picture of a "face": a light oval on a background of the given shade, as JPEG.
    static byte[] face(int shade) throws Exception {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(shade, shade, shade));
        g.fillRect(0, 0, 120, 160);
        g.setColor(new Color(230, 190, 160));
        g.fillOval(25, 30, 70, 95);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    static void avatar(Account a, byte[] picture) {
        server.users.files.put("avatar/" + a.id + ".jpg", picture);
        a.profile.put("avatar_url", server.baseUrl() + "/uploads/avatar/" + a.id + ".jpg");
    }

    // The latest toast's text (the app's own toasts are custom views)
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() != null && !AppHarness.texts(t.getView()).isEmpty() ? String.join("", AppHarness.texts(t.getView())) : ShadowToast.getTextOfLatestToast();
    }

    // A tap, after the 500 ms within which the app's click listeners ignore a second tap
    static void tap(Activity screen, int id) {
        AppHarness.follow(screen, null, 550);
        screen.findViewById(id).performClick();
    }

    @Test
    public void theAuthCentreShowsEachStateAndOpensOnlyTheUnverifiedOnes() {
        server.users.findOrCreate("mobile:13814000001", "1").profile.put("idcard_auth", 1);
        MainActivity main = MainScreenTest.signUp("13814000001", "青山");
        MeTabTest.clickItem(MeTabTest.meTab(main).findViewById(R.id.rv_menu), "认证中心");
        Activity auth = AppHarness.follow(main, AuthInfoActivity.class, 3000);

        assertTrue("phone bound at sign-up: " + me().profile + " / " + com.app.model.BaseRuntimeData.getInstance().getUser().getMobile_auth(),
                auth.findViewById(R.id.tv_phone_authentication).isSelected());
        assertTrue(auth.findViewById(R.id.tv_idcard_auth_authentication).isSelected());
        assertFalse(auth.findViewById(R.id.tv_real_person_authentication).isSelected());
        tap(auth, R.id.rl_phone);
        tap(auth, R.id.rl_idcard_auth);
        assertNull("verified rows open nothing", shadowOf(app()).peekNextStartedActivity());
        tap(auth, R.id.rl_real_person);
        assertTrue(AppHarness.follow(auth, RealPeopleAuthenticationActivity.class, 3000) instanceof RealPeopleAuthenticationActivity);
    }

    @Test
    public void bindAnotherPhoneWithTheSmsCodeAndTheErrorsOnTheWay() {
        MainActivity main = MainScreenTest.signUp("13814000011", "石桥");
        server.users.findOrCreate("mobile:13814000013", "0").profile.put("mobile", "13814000013");
        Activity bind = open(main, "app://users/mobile_auth", BindingPhoneNumberActivity.class);
        EditText phone = bind.findViewById(R.id.et_phone), code = bind.findViewById(R.id.et_verifiycode);
        try {
            tap(bind, R.id.tv_send_verifycode);
            assertEquals(bind.getString(R.string.phone_number_not_null), toast());
            phone.setText("13814000013");// another account's number
            tap(bind, R.id.tv_send_verifycode);
            waitFor(bind, () -> server.users.sentCodes.containsKey("13814000013"));
            code.setText(server.users.sentCodes.get("13814000013"));
            tap(bind, R.id.tv_phone_login);
            waitFor(bind, () -> "该手机号已绑定其他账号".equals(toast()));
            assertEquals("该手机号已绑定其他账号", toast());

            phone.setText("13814000012");
            ((BindingPhoneNumberWidget) bind.findViewById(R.id.widget)).resetCodeButton();
            tap(bind, R.id.tv_send_verifycode);
            waitFor(bind, () -> server.users.sentCodes.containsKey("13814000012"));
            code.setText("000000".equals(server.users.sentCodes.get("13814000012")) ? "111111" : "000000");
            tap(bind, R.id.tv_phone_login);
            waitFor(bind, () -> "验证码错误".equals(toast()));
            assertEquals("验证码错误", toast());
            code.setText(server.users.sentCodes.get("13814000012"));
            tap(bind, R.id.tv_phone_login);
            waitFor(bind, bind::isFinishing);
        } finally {
            ((BindingPhoneNumberWidget) bind.findViewById(R.id.widget)).resetCodeButton();// cancels the countdown
        }
        assertTrue(bind.isFinishing());
        assertEquals("13814000012", me().profile.getString("mobile"));
        assertEquals("13814000012", com.app.model.BaseRuntimeData.getInstance().getUser().getMobile());
    }

    @Test
    public void anUnboundPhoneRowOpensTheOldBindPageWhichBindsTheNumber() {
        MainActivity main = MainScreenTest.signUp("13814009031", "小溪");
        me().profile.put("mobile_auth", -1);
        com.app.model.BaseRuntimeData.getInstance().getUser().setMobile_auth(-1);
        Activity auth = open(main, "app://users/auth_info", AuthInfoActivity.class);
        tap(auth, R.id.rl_phone);
        Activity bind = AppHarness.follow(auth, com.bravatro.assemble.activity.BindMobileActivity.class, 3000);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13814009032");
        tap(bind, R.id.tv_send_verifycode);
        waitFor(bind, () -> server.users.sentCodes.containsKey("13814009032"));
        ((EditText) bind.findViewById(R.id.et_verifiycode)).setText(server.users.sentCodes.get("13814009032"));
        tap(bind, R.id.tv_phone_login);
        waitFor(bind, bind::isFinishing);
        ((com.cyretor.bindmobile.BindMobileWidget) bind.findViewById(R.id.widget)).countDownTimer.cancel();
        assertEquals("13814009032", me().profile.getString("mobile"));
        assertEquals(1, com.app.model.BaseRuntimeData.getInstance().getUser().getMobile_auth());
    }

    // The page's capture button opens the camera; its picture comes back to the page, which then submits it.
    static void takeSelfie(Activity auth, byte[] picture) {
        auth.findViewById(R.id.tv_people_face_auth).performClick();
        Activity camera = AppHarness.follow(auth, LivingCameraAcitivity.class, 3000);
        CameraView.picture = picture;
        camera.findViewById(R.id.tv_take_camera).performClick();
        waitFor(camera, camera::isFinishing);
        assertTrue("the camera closes with the picture", camera.isFinishing());
        shadowOf(auth).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(auth.getString(R.string.click_immediately_auth), ((TextView) auth.findViewById(R.id.tv_people_face_auth)).getText().toString());
        auth.findViewById(R.id.tv_people_face_auth).performClick();
    }

    @Test
    public void aSelfieThatMatchesTheAvatarPassesTheRealPersonCheck() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = MainScreenTest.signUp("13814000021", "白云");
        avatar(me(), face(40));
        Activity auth = open(main, "app://users/real_person_auth", RealPeopleAuthenticationActivity.class);
        takeSelfie(auth, face(40));
        waitFor(auth, auth::isFinishing);

        assertTrue(auth.isFinishing());
        assertEquals(1, me().profile.getIntValue("real_person_status"));
        assertEquals(1, com.app.model.BaseRuntimeData.getInstance().getUser().getReal_person_status());
        assertTrue(me().profile.getString("real_person_image").contains("/uploads/user/"));
    }

    @Test
    public void aSelfieOfAnotherFaceFailsThenPassesAfterTheAvatarIsChanged() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = MainScreenTest.signUp("13814000031", "流水");
        avatar(me(), face(40));
        Activity auth = open(main, "app://users/real_person_auth", RealPeopleAuthenticationActivity.class);
        takeSelfie(auth, face(220));
        Activity result = AppHarness.follow(auth, RealResultActivity.class, 5000);

        assertTrue("reached " + result, result instanceof RealResultActivity);
        assertTrue(AppHarness.texts(result.getWindow().getDecorView()).toString(),
                AppHarness.texts(result.getWindow().getDecorView()).contains("认证失败：认证照片与头像不是同一人"));
        assertTrue(result.findViewById(R.id.tv_people_unqualified).isShown());
        assertEquals(2, me().profile.getIntValue("real_person_status"));

        avatar(me(), face(220));// the user changes the avatar, then taps "重新认证"
        tap(result, R.id.html_again);
        waitFor(result, result::isFinishing);
        assertTrue("closed on success", result.isFinishing());
        assertEquals(1, me().profile.getIntValue("real_person_status"));
    }

    @Test
    public void withoutTheCameraPermissionThePageCloses() {
        MainActivity main = MainScreenTest.signUp("13814000041", "晚霞");
        Activity auth = open(main, "app://users/real_person_auth", RealPeopleAuthenticationActivity.class);
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        auth.findViewById(R.id.tv_people_face_auth).performClick();
        AppHarness.follow(auth, null, 500);
        androidx.fragment.app.Fragment request = ((androidx.appcompat.app.AppCompatActivity) auth).getSupportFragmentManager().findFragmentByTag("permission_105");
        request.onRequestPermissionsResult(105, new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue("refused for good: the page closes", auth.isFinishing());
        assertEquals(-1, me().profile.getIntValue("real_person_status"));
    }

    static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    static void pick(Activity page, int view, String name) throws Exception {
        AppHarness.follow(page, null, 400);// the picker ignores a second open within 800 ms
        tap(page, view);
        Intent picker = shadowOf(page).getNextStartedActivity();
        File jpg = File.createTempFile(name, ".jpg");
        Files.write(jpg.toPath(), face(100));
        LocalMedia picked = new LocalMedia();
        picked.setPath(jpg.getPath());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
    }

    @Test
    public void theIdCardIsSubmittedForReviewAndAWrongNumberIsRefused() throws Exception {
        MainActivity main = MainScreenTest.signUp("13814000051", "远山");
        Activity page = open(main, "app://users/idcard_auth", CardIdAuthActivity.class);
        ((EditText) page.findViewById(R.id.et_name)).setText("张三");
        ((EditText) page.findViewById(R.id.et_idcard)).setText("1101051949");
        tap(page, R.id.tv_commit);
        assertEquals(page.getString(R.string.id_number_is_wrong), toast());
        ((EditText) page.findViewById(R.id.et_idcard)).setText("110105194912310021");// wrong check digit
        tap(page, R.id.tv_commit);
        assertEquals(page.getString(R.string.please_select_hold_identity_authentication_avatar), toast());
        pick(page, R.id.iv_hold_identity_authentication, "hold");
        pick(page, R.id.iv_identity_authentication_avatar, "front");
        assertTrue(page.findViewById(R.id.tv_commit).isSelected());
        tap(page, R.id.tv_commit);
        waitFor(page, () -> "身份证号码有误".equals(toast()));
        assertEquals("身份证号码有误", toast());
        assertEquals(-1, me().profile.getIntValue("idcard_auth"));

        ((EditText) page.findViewById(R.id.et_idcard)).setText(ID);
        tap(page, R.id.tv_commit);
        Dialog tip = MeTabTest.latest(page, popup.TipPopupDialog.class);
        assertTrue(AppHarness.texts(tip.getWindow().getDecorView()).contains("提交成功，我们将在24小时内完成审核"));
        assertEquals(0, me().profile.getIntValue("idcard_auth"));
        assertEquals("张三", me().profile.getString("real_name"));
        assertEquals(ID, me().profile.getString("id_card"));
    }

    @Test
    public void alipayFaceVerificationIsCheckedWhenAlipayReturnsToTheApp() {
        MainActivity main = MainScreenTest.signUp("13814000061", "明月");
        ((AppNavigator) router()).openAliRealNameAuth();
        Activity page = AppHarness.follow(main, AliRealNameAuthenticationActivity.class, 3000);
        ((EditText) page.findViewById(R.id.et_name)).setText("李四");
        tap(page, R.id.tv_commit);
        assertEquals(page.getString(R.string.please_input_id_number), toast());
        ((EditText) page.findViewById(R.id.et_idcard)).setText(ID);
        tap(page, R.id.tv_commit);
        Intent browser = null;// Alipay's page, opened in the browser
        for (long end = System.currentTimeMillis() + 5000; browser == null && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            browser = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String certifyId = browser.getData().getQueryParameter("certify_id");
        assertEquals(me().id, (int) server.verification.alipayCertifications.get(certifyId));

        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("app://alipay_auth?queryResult=true"));
        ReflectionHelpers.callInstanceMethod(page, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        waitFor(page, () -> "实名认证未通过".equals(toast()));
        assertEquals("not verified unless Alipay says so", "实名认证未通过", toast());
        assertFalse(page.isFinishing());

        server.verification.alipayFaceMatched(certifyId);
        ReflectionHelpers.callInstanceMethod(page, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        waitFor(page, page::isFinishing);
        assertTrue("closed once verified", page.isFinishing());
        assertEquals(1, me().profile.getIntValue("alipay_auth"));
        assertEquals(1, com.app.model.BaseRuntimeData.getInstance().getUser().getIdcard_auth());
    }
}
