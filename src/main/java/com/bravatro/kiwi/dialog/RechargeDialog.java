/*
 * Shows a recharge offer as a dialog anchored to the bottom of the screen: a title, a description,
 * an optional diamond balance, a two-column product grid and a one-column payment-channel list,
 * and starts a payment for the chosen pair. showRecharge stores the Recharge, refreshes the text
 * and cancel rules, and then builds fresh list adapters. purchase asks the presenter to create a
 * payment, and pay(), the RechargeView callback, either hands the order to the Weixin or Alipay
 * manager or opens a web page. Payment outcomes arrive as local broadcasts, which a receiver
 * registered in the constructor turns into toasts, and it is unregistered when the window
 * detaches.
 */
package com.bravatro.kiwi.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.alipay.AliPayManager;
import com.app.calldialog.CallStateManager;
import com.app.controller.ActivityController;
import com.app.controller.AppController;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeBanner;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.wxpay.WxPayManager;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.adapter.PaymentChannelAdapter;
import com.bravatro.kiwi.adapter.ProductAdapter;
import com.bravatro.presenter.RechargePresenter;
import com.bravatro.view.RechargeView;

import java.util.List;

public class RechargeDialog extends BaseDialog implements RechargeView {
    /**
     * Created lazily by createPresenter and used by purchase; dismiss calls release on it before
     * the window closes.
     */
    private RechargePresenter presenter;

    /**
     * Sizes the window to full width and content height at the bottom edge, wires the three
     * clickable views, and registers the pay-result receiver, so each constructed dialog listens
     * for results until its window detaches.
     */
    public RechargeDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_recharge);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_purchase).setSelected(true);
        findViewById(R.id.tv_purchase).setOnClickListener(clickListener);
        findViewById(R.id.tv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_more_setseal).setOnClickListener(clickListener);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        balanceView = findViewById(R.id.tv_diamonds_balance);
        moreView = findViewById(R.id.tv_more_setseal);
        productList = findViewById(R.id.rv_money);
        channelList = findViewById(R.id.rv_payment_channel);
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process through the
        // same manager.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(payResultReceiver, intentFilter);

    }

    /**
     * Field initializers such as this one and clickListener run after super(...) returns but
     * before the rest of the constructor body, so this null never overwrites the receiver the
     * constructor assigns.
     */
    private PayResultReceiver payResultReceiver = null;


    public RechargeDialog(Context context) {
        // Uses the bottom_dialog style as the theme.
        this(context, R.style.bottom_dialog);

    }

    private ProductAdapter productAdapter;
    private PaymentChannelAdapter channelAdapter;
    private TextView titleView;
    private TextView contentView;
    private RecyclerView productList;
    private RecyclerView channelList;
    private TextView balanceView;
    private TextView moreView;

    /**
     * Does nothing unless recharge and its banners, products and payment channels are all
     * non-null. For cancelling, fee_fr "in_dialog" keeps the dialog cancellable. Otherwise, a
     * first banner with a non-empty description blocks both back-press and outside-touch cancel.
     * With no banners or an empty description, the previous settings stay.
     */
    private void refreshContent() {
        if (recharge == null) {
            return;
        }
        if (recharge.getBanners() == null || recharge.getProducts() == null || recharge
                .getPayment_channels() == null) {
            return;
        }
        moreView.setVisibility(recharge.isIs_more()?View.VISIBLE:View.GONE);
        if ("in_dialog".equals(recharge.getFee_fr())) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else if (recharge.getBanners().size() > 0) {
            RechargeBanner banner = recharge.getBanners().get(0);
            if (!TextUtils.isEmpty(banner.getDescription())) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        }
        // Hidden first, so a description from an earlier Recharge does not linger when the new one
        // is empty.
        contentView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(recharge.getDescription())) {
            contentView.setText(recharge.getDescription());
            contentView.setVisibility(View.VISIBLE);
        }

        titleView.setText(recharge.getTitle());



        // The balance line appears only for the diamond product type when balance text is present;
        // any other type hides it.
        if (Recharge.PRODUCT_DIAMOND.equals(recharge.getProduct_type()) && !TextUtils
                .isEmpty(recharge.getBalance_amount_text())) {
            balanceView.setText(recharge.getBalance_amount_text());
            balanceView.setVisibility(View.VISIBLE);
        } else {
            balanceView.setVisibility(View.GONE);
        }

        // Layout managers are replaced on every refresh: two columns of products, one channel per
        // row.
        productList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    @Override
    public synchronized void dismiss() {
        presenter.release();
        super.dismiss();
    }

    /**
     * Assigned during field initialization, so it is already non-null when the constructor
     * attaches it to the buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_purchase) {
                purchase();
            } else if (v.getId() == R.id.tv_close) {
                dismiss();
                // Closing also tells CallStateManager that the recharge prompt was handled.
                CallStateManager.getInstance().onRechargeHandled();
            } else if (v.getId() == R.id.tv_more_setseal) {
                // The "more" link opens the recharge URL in a web page and does nothing when there
                // is no URL.
                if (recharge == null || TextUtils.isEmpty(recharge.getRecharge_url())){
                    return;
                }
                AppController.getInstance().getRouter().openWeb(recharge.getRecharge_url(), true);
            }
        }
    };

    /**
     * Returns silently until both adapters exist and each has a selection. Picking the Weixin
     * channel without the app installed shows a toast and stops. Otherwise it shows progress, asks
     * the presenter for a payment with the channel id, product id and fee_fr, and at once marks
     * the recharge as handled, without waiting for the result.
     */
    public void purchase() {
        if (productAdapter == null) {
            return;
        }
        if (channelAdapter == null) {
            return;
        }
        Product product = productAdapter.getSelectedProduct();
        PaymentChannel channel = channelAdapter.getSelectedChannel();
        if (product == null || channel == null) {
            return;
        }
        if (!Util.isWeChatAppInstalled(getContext()) && channel.isWeixin()){
            showToast(R.string.phone_isweixinavilible);
            return;
        }
        showProgress();
        // recharge is non-null here, because the adapters are only created by bindLists from a
        // stored Recharge.
        presenter.createPayment(channel.getId(), product.getId(),recharge.getFee_fr());
        CallStateManager.getInstance().onRechargeHandled();
    }

    private Recharge recharge;

    /**
     * The order matters: refreshContent reads the stored field, so it is set first. bindLists then
     * dereferences the argument, so a null Recharge is not accepted.
     */
    public void showRecharge(Recharge recharge) {
        this.recharge = recharge;
        refreshContent();
        bindLists(recharge);
    }


    /**
     * Each call builds new adapters. A null or empty list leaves any earlier adapter, and its
     * selection, in place. Selecting a channel calls purchase straight away, so it pays with
     * whichever product is selected at that moment.
     */
    public void bindLists(Recharge recharge) {
        List<Product> products = recharge.getProducts();
        if (products != null && products.size() > 0) {
            productAdapter = new ProductAdapter(getContext(), products);
            productAdapter.setProductType(recharge.getProduct_type());
            productList.setAdapter(productAdapter);
        }
        List<PaymentChannel> channels = recharge.getPayment_channels();
        if (channels != null && channels.size() > 0) {
            channelAdapter = new PaymentChannelAdapter(channels);
            channelList.setAdapter(channelAdapter);
            channelAdapter.setChannelSelectListener(new PaymentChannelAdapter.ChannelSelectListener() {
                @Override
                public void onSelected() {
                    purchase();
                }
            });
        }

    }

    /**
     * The success action shows a toast and dismisses, which also releases the presenter. The
     * cancel action only shows a toast, so the dialog stays open for another try.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.com.google.web.load")) {//成功
                MLog.i("ansen", "支付成功");
                showToast(R.string.wxpay_success);
                dismiss();
            } else if (action.equals("action.pay.cancel")) {//取消
                MLog.i("ansen", "支付取消");
                showToast(R.string.wxpay_cancel);
            }
        }

    }

    @Override
    public void pay(PaymentsP p) {
        if (TextUtils.isEmpty(p.getUrl())) {
            PaymentChannel channel = channelAdapter.getSelectedChannel();
            if(channel.isWeixin()){
                WxPayManager.getInstance().pay(p);
            }else if(channel.isAlipay()){
                AliPayManager.getInstance().pay(p);
            }
        } else {
            ActivityController.getInstance().openWeb(p.getUrl(), true);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new RechargePresenter(this);
        }
        return presenter;
    }

    @Override
    public synchronized void show() {
        super.show();
        MLog.i("ansen", "RechargeDialog show");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("ansen", "RechargeDialog onDetachedFromWindow");
        // Pairs with the registration in the constructor.
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payResultReceiver);
        }
    }
}
