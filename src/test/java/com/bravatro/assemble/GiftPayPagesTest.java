package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.VipWebActivity;
import com.app.activity.WebActivity;
import com.app.dialog.TaskDialog;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.yuanfen.tab.YuanFenTabFragment;
import cj.LinkShareDialog;

/** The wallet page, web cashier and its pay links; the tasks page and the task list; the invitation page and its share sheet. */
@RunWith(RobolectricTestRunner.class)
public class GiftPayPagesTest extends AppTest {
    static String html(Activity page) throws Exception {
        return AgreementTest.get(shadowOf(((WebActivity) page).webView).getLastLoadedUrl());
    }

    static Activity open(Activity from, String url, Class<?> screen) {
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl(url);
        Activity page = AppHarness.follow(from, screen, 3000);
        assertTrue("reached " + page, screen.isInstance(page));
        return page;
    }

    @Test
    public void walletPageLeadsToTheCashierWhosePayLinksGoToThePaySdks() throws Exception {
        MainActivity main = MainScreenTest.signUp("13808000071", "看钱包");
        GiftPayTest.pay(GiftPayTest.me(), "diamond_300");
        Activity wallet = open(main, "url://m/users/wallet", WebActivity.class);
        String html = html(wallet);
        assertTrue(html, html.contains("钻石余额: 300") && html.contains("充值300钻石 ¥30"));

        WebPagesTest.tapLink((WebActivity) wallet, "url://m/products/diamond");
        Activity cashier = AppHarness.follow(wallet, VipWebActivity.class, 3000);
        html = html(cashier);
        assertTrue(html, html.contains("当前余额: 300钻石"));
        String alipay = server.baseUrl() + "/api/payments/web?product_id=diamond_60&payment_type=alipay_sdk";
        assertTrue(html, html.contains(alipay.replace("&", "&amp;")) || html.contains(alipay));
        WebPagesTest.tapLink((WebActivity) cashier, alipay);// the Alipay stand-in answers cancelled
        GiftPayTest.await(cashier, "cancelled", () -> "支付已取消".equals(GiftPayTest.toast()));
        WebPagesTest.tapLink((WebActivity) cashier, alipay.replace("alipay_sdk", "weixin_sdk"));// WeChat Pay fetches the order first
        GiftPayTest.await(cashier, "order made", () -> "weixin_sdk".equals(server.wallet.lastOrder(GiftPayTest.me()).getString("channel")));
        JSONObject order = server.wallet.lastOrder(GiftPayTest.me());
        assertEquals("diamond_60", order.getString("product_id"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals(300, server.wallet.diamonds(GiftPayTest.me()));
    }

    @Test
    public void thePaymentsSuccessPageClosesTheCashierBackOnTheWallet() throws Exception {
        MainActivity main = MainScreenTest.signUp("13808000101", "付好了");
        Activity wallet = open(main, "url://m/users/wallet", WebActivity.class);
        WebPagesTest.tapLink((WebActivity) wallet, "url://m/products/diamond");
        WebActivity cashier = (WebActivity) AppHarness.follow(wallet, VipWebActivity.class, 3000);
        JSONObject order = GiftPayTest.pay(GiftPayTest.me(), "diamond_60");// paid at the provider (the test's own call)
        // the provider sends the cashier to the result page: a web page, loaded in place, then the cashier closes
        String done = server.baseUrl() + "/m/payments/success?payment_id=" + order.getString("payment_id");
        android.webkit.WebViewClient client = shadowOf(cashier.webView).getWebViewClient();
        assertTrue(!client.shouldOverrideUrlLoading(cashier.webView, done));
        client.onPageFinished(cashier.webView, done);// Robolectric's WebView loads nothing: report the page as the WebView would
        assertTrue("the cashier closes", cashier.isFinishing());
        assertTrue("the wallet stays", !wallet.isFinishing());
        assertTrue(html(wallet).contains("钻石余额: 60"));
    }

    @Test
    public void theHomeRedPacketOpensTheTasksWithTheUsersProgress() throws Exception {
        YuanFenTabFragment home = HomeTabTest.home("13808000081", "做任务", 1, null, null);
        home.getView().findViewById(R.id.svga_redpacket_guide).performClick();
        Activity page = AppHarness.follow(home.getActivity(), WebActivity.class, 3000);
        String url = shadowOf(((WebActivity) page).webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/m/tasks?") && url.contains("refresh=1"));
        String html = html(page);
        assertTrue(html, html.contains("完善资料 奖励20钻石 已完成") && html.contains("每日签到 奖励10钻石 <a href=\"app://daily_bonus\">去完成</a>"));
    }

    @Test
    public void aWomansHomeOffersTheTaskListWithHerProgress() throws Exception {
        YuanFenTabFragment home = HomeTabTest.home("13808000111", "领现金", 0, null, null);
        ViewGroup root = home.getView().findViewById(R.id.rl_root_view);
        View cash = null;// the get-cash entry the home adds when the server's list says tasks_popup
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.mipmap.icon_get_cash) cash = v;
        }
        assertTrue("the get-cash entry is shown", cash != null);
        cash.performClick();
        TaskDialog dialog = (TaskDialog) MeTabTest.latest(home.getActivity(), TaskDialog.class);
        RecyclerView list = dialog.findViewById(R.id.rv_tasks);
        AppHarness.waitUntil(home.getActivity(), "the four tasks are listed", 10000, () -> list.getChildCount() == 4);
        View done = HomeTabTest.row(list, "完善资料");
        assertTrue(AppHarness.texts(done).contains("+20钻石") && done.findViewById(R.id.iv_check).isSelected());
        assertTrue(!HomeTabTest.row(list, "开通会员").findViewById(R.id.iv_check).isSelected());

        dialog.findViewById(R.id.tv_go).performClick();
        Activity page = AppHarness.follow(home.getActivity(), WebActivity.class, 3000);
        assertTrue(shadowOf(((WebActivity) page).webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/m/tasks"));
    }

    @Test
    public void theInvitationPageSharesTheLinkWithTheUsersCode() throws Exception {
        MainActivity main = MainScreenTest.signUp("13808000091", "邀请人");
        Activity page = open(main, "url://m/invitation", WebActivity.class);
        String code = GiftPayTest.me().profile.getString("my_invitation_code");
        String html = html(page);
        assertTrue(html, html.contains("我的邀请码: " + code) && html.contains("已邀请0人"));
        String link = html.substring(html.indexOf("app://invite?type=link"), html.indexOf("\">分享链接"));

        WebPagesTest.tapLink((WebActivity) page, link);
        LinkShareDialog share = (LinkShareDialog) MeTabTest.latest(page, LinkShareDialog.class);
        share.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.baseUrl() + "/m/invitation/join?code=" + code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
