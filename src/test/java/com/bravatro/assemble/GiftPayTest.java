package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.test.core.app.ApplicationProvider;
import com.bravatro.cyretor.dialog.RechargeVipDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserForm;
import com.app.views.GiftView;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.cyretor.dialog.RechargeDialog;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.navigation.AppNavigator;
import app.api.ApiFactory;

/** A gift from the profile's gift panel; short balance -> recharge dialog -> a paid order is credited. */
@RunWith(RobolectricTestRunner.class)
public class GiftPayTest extends AppTest {
    static void await(Activity screen, String what, BooleanSupplier done) {
        AppHarness.waitUntil(screen, what, 5000, done);
    }

    /** Signs up as a new user, opens her profile as the app does and its gift panel (the gift icon). */
    static Activity giftPanel(String phone, Account her) {
        MainActivity main = MainScreenTest.signUp(phone, "送礼人");
        ((AppNavigator) ApiFactory.getFunctionRouter()).openUserDetail(new UserForm(her.id, "", "test"));
        Activity profile = AppHarness.follow(main, UserDetailActivity.class, 5000);
        AppHarness.follow(profile, null, 1000);
        profile.findViewById(R.id.iv_gift).performClick();
        GiftView panel = profile.findViewById(R.id.giftview);
        await(profile, "gifts shown", () -> AppHarness.texts(panel).contains("玫瑰"));
        return profile;
    }

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();// a plain text toast or the app's layout toast
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", AppHarness.texts(t.getView()));
    }

    static Account me() {
        return AppHarness.server.sessions.get(RuntimeData.getInstance().getSid());
    }

    static String diamonds(Activity profile) {
        return ((TextView) profile.findViewById(R.id.giftview).findViewById(R.id.tv_diamond_num)).getText().toString();
    }

    @Test
    public void giftFromTheProfileDebitsTheSenderAndReachesHer() {
        Account her = server.people.createUser("13808000002", "收礼的她", 0, 22, null, null);
        Activity profile = giftPanel("13808000001", her);
        pay(me(), "diamond_60");// 60 diamonds, paid (the payment provider's notification)
        await(profile, "balance pushed", () -> "60".equals(diamonds(profile)));

        profile.findViewById(R.id.tv_give).performClick();// the first gift (玫瑰, 10) is selected
        await(profile, "gift sent", () -> server.wallet.sent.size() > 0 && "50".equals(diamonds(profile)));
        assertEquals(50, server.wallet.diamonds(me()));
        assertEquals(10, her.profile.getIntValue("charm"));
        assertTrue(server.chats.chats.stream().anyMatch(c -> c.getIntValue("receiver_id") == her.id && "gift/normal".equals(c.getString("content_type"))));
        // the panel closes and the sent gift's combo animation runs (it closes itself after its countdown)
        assertEquals(View.GONE, profile.findViewById(R.id.giftview).getVisibility());
        com.app.views.GiftComboView combo = profile.findViewById(R.id.gift_combo_view);
        assertEquals("玫瑰", combo.gift.getName());
        assertEquals("x1", ((TextView) combo.findViewById(R.id.mtv_gift_num)).getText().toString());
    }

    @Test
    public void aPreviewedGiftPlaysItsAnimationFromThePluginPackThenOffersToSendIt() {
        Account her = server.people.createUser("13808000052", "看预览", 0, 22, null, null);
        Activity profile = giftPanel("13808000051", her);
        pay(me(), "diamond_60");
        await(profile, "balance pushed", () -> "60".equals(diamonds(profile)));

        int sentBefore = server.wallet.sent.size();
        profile.findViewById(R.id.tv_preview_anim).performClick();// the first gift (玫瑰) is selected
        await(profile, "send dialog after the animation", () -> ShadowDialog.getLatestDialog() instanceof popup.GiftSendDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.svga_gift).getVisibility());// played full-screen
        assertEquals("nothing sent by the preview", sentBefore, server.wallet.sent.size());
        Dialog send = ShadowDialog.getLatestDialog();
        ViewGroup buttons = send.findViewById(R.id.ll_buttons);
        buttons.getChildAt(0).performClick();// 赠送
        await(profile, "gift sent", () -> server.wallet.sent.size() == sentBefore + 1 && "50".equals(diamonds(profile)));
        assertEquals(10, her.profile.getIntValue("charm"));
    }

    /** Creates an order as the app would and marks it paid as the provider would (the test's own call). */
    static JSONObject pay(Account a, String product) {
        String sid = RuntimeData.getInstance().getSid();
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppHarness.server.baseUrl() + "/api/payments/create").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("sid=" + sid + "&payment_channel_id=alipay_sdk&product_id=" + product).getBytes());
            String id = com.alibaba.fastjson.JSON.parseObject(new String(c.getInputStream().readAllBytes())).getString("payment_id");
            return AppHarness.server.wallet.markPaid(id);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void shortBalanceOpensRechargeAndOnlyAPaidOrderIsCredited() {
        Account her = server.people.createUser("13808000012", "她", 0, 22, null, null);
        Activity profile = giftPanel("13808000011", her);
        assertEquals("0", diamonds(profile));
        profile.findViewById(R.id.tv_give).performClick();
        Dialog dialog = MeTabTest.latest(profile, RechargeDialog.class);// -402 -> the recharge popup
        assertEquals(0, server.wallet.sent.stream().filter(g -> g.getJSONObject("sender").getIntValue("id") == me().id).count());
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView()).toString(), AppHarness.texts(dialog.getWindow().getDecorView()).contains("当前余额: 0钻石"));

        RecyclerView channels = dialog.findViewById(R.id.rv_payment_channel);
        AppHarness.follow(profile, null, 300);
        MeTabTest.clickItem(channels, "微信支付");// no WeChat app on this phone
        await(profile, "no-WeChat tip", () -> toast().equals(profile.getString(R.string.phone_isweixinavilible)));
        AppHarness.follow(profile, null, 600);// a tap within 500 ms of the one before is ignored
        MeTabTest.clickItem(channels, "支付宝");// the order is made; the Alipay stand-in answers cancelled
        await(profile, "order created", () -> server.wallet.lastOrder(me()) != null);
        await(profile, "payment cancelled, not " + toast(), () -> toast().equals(profile.getString(R.string.wxpay_cancel)));
        JSONObject order = server.wallet.lastOrder(me());
        assertEquals("diamond_60", order.getString("product_id"));
        assertEquals("unpaid", order.getString("status"));
        AppHarness.follow(profile, null, 500);
        assertEquals(0, server.wallet.diamonds(me()));
        assertEquals("0", diamonds(profile));

        server.wallet.markPaid(order.getString("payment_id"));// the provider's paid notification
        await(profile, "balance pushed", () -> "60".equals(diamonds(profile)));
        assertEquals(60, server.wallet.diamonds(me()));
    }

    /** He sends her a ring from his phone while she has their chat open: it floats over her screen. */
    @Test
    public void aRingFromHimFloatsOverTheOpenChat() throws Exception {
        Account him = server.people.createUser("13808000042", "送戒指的他", 1, 26, null, null);
        MainActivity main = MainScreenTest.signUp("13808000041", "收礼人");
        ((AppNavigator) ApiFactory.getFunctionRouter()).openUserChat(him.id);
        Activity chat = AppHarness.follow(main, ChatActivity.class, 5000);
        AppHarness.follow(chat, null, 1000);
        server.wallet.markPaid(server.wallet.order(him, "alipay_sdk", "diamond_980", "").getString("payment_id"));// his recharge
        server.wallet.give(him, me(), "4", 1);// the ring, 520 diamonds
        await(chat, "ring shown", () -> chat.findViewById(R.id.fl_ring_gift) != null);
        assertEquals(460, server.wallet.diamonds(him));
        assertEquals(520, me().profile.getIntValue("charm"));
    }

    /** Signs up, taps the me tab's VIP entry: the server's VIP offer opens. */
    static MainActivity vipOffer(String phone) {
        MainActivity main = MainScreenTest.signUp(phone, "想当会员");
        MeTabTest.meTab(main).findViewById(R.id.tv_vip).performClick();
        MeTabTest.latest(main, RechargeVipDialog.class);
        AppHarness.follow(main, null, 300);
        return main;
    }

    @Test
    public void vipOfferPaidOrderMakesAMember() {
        MainActivity main = vipOffer("13808000021");
        Dialog offer = ShadowDialog.getLatestDialog();
        MeTabTest.clickItem(offer.findViewById(R.id.rv_payment_channel), "支付宝");
        await(main, "order created, payment cancelled", () -> server.wallet.lastOrder(me()) != null && toast().equals("支付已取消"));
        JSONObject order = server.wallet.lastOrder(me());
        assertEquals("vip_quarter", order.getString("product_id"));// the offer's selected product
        assertFalse(me().profile.getBooleanValue("vip"));

        server.wallet.markPaid(order.getString("payment_id"));
        assertTrue(me().profile.getBooleanValue("vip"));
        offer.dismiss();
        MainScreenTest.openTab(main, "home");
        View tab = MeTabTest.meTab(main);
        await(main, "member shown", () -> "会员有效".equals(MeTabTest.text(tab, R.id.tv_center)));
    }

    /** WeChat Pay (WeChat present) -> WeChat answers the app's WXPayEntryActivity: cancelled, then paid. */
    @Test
    public void weChatPayResultReachesThePayScreen() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0123456789abcdef")};// not Tencent's
        shadowOf(((Application) ApplicationProvider.getApplicationContext()).getPackageManager()).installPackage(wx);
        MainActivity main = vipOffer("13808000031");
        Dialog offer = ShadowDialog.getLatestDialog();
        MeTabTest.clickItem(offer.findViewById(R.id.rv_payment_channel), "微信支付");
        await(main, "order created", () -> server.wallet.lastOrder(me()) != null);
        JSONObject order = server.wallet.lastOrder(me());
        assertEquals("weixin_sdk", order.getString("channel"));

        wechatAnswers(main, -2);// the user cancels in WeChat: reported to the server, nothing paid
        await(main, "cancel shown and reported", () -> toast().equals("支付已取消") && "-2".equals(order.getString("sdk_error")));
        assertTrue(offer.isShowing());
        assertFalse(me().profile.getBooleanValue("vip"));

        server.wallet.markPaid(order.getString("payment_id"));
        wechatAnswers(main, 0);
        await(main, "success shown", () -> toast().equals("支付成功") && !offer.isShowing());
        assertTrue(me().profile.getBooleanValue("vip"));
    }

    static void wechatAnswers(Activity from, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = from.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(from, args);
    }
}
