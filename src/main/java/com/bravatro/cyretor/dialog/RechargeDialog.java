/*
 * Shows a bottom-anchored purchase sheet where the user picks a product and a payment channel,
 * then asks PaymentPresenter for a payment order. setRecharge stores the Recharge. It then calls
 * updateViews to set cancelability, title, balance text and grids, and setupAdapters to build the
 * two lists. Selecting a channel starts purchase at once. When the presenter answers through
 * paymentsSuccess, the dialog either opens the returned URL or hands the order to the pay manager
 * that matches the selected channel. A local broadcast receiver is registered in the constructor
 * and removed on detach; it reports success or cancellation and closes the dialog on success.
 */
package com.bravatro.cyretor.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PaymentChannelAdapter;
import app.adapter.ProductAdapter;
import alipay.AlipayManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import listener.DialogListener;
import app.calldialog.CallDialogController;
import app.api.ApiFactory;
import com.app.controller.AppController;
import app.dialog.BaseDialog;
import iview.PaymentView;
import app.presenter2.BaseRequestPresenter;
import app.pay.MiniProgramPayManager;
import app.presenter.PaymentPresenter;
import app.wxpay.WxPayManager;

import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.cyretor.R;

import java.util.List;

/**
 * 支付
 */
public class RechargeDialog extends BaseDialog implements PaymentView {

    public RecyclerView moneyList;
    public RecyclerView channelList;
    public TextView titleView;
    public TextView contentView;
    public TextView moreButton;
    public ProductAdapter productAdapter;
    public PaymentChannelAdapter channelAdapter;
    public DialogListener listener;
    public Recharge recharge;
    /**
     * Registered in the constructor, so it listens from construction until the window detaches,
     * not only while the dialog is shown.
     */
    public PayResultReceiver payReceiver = null;

    /**
     * Created lazily by getPresenter; dismiss, purchase and the payment callback call it directly.
     */
    public PaymentPresenter presenter;

    public RechargeDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    /**
     * Pins the sheet to the bottom at full width with content height. It wires the three buttons
     * and registers the result receiver.
     */
    public RechargeDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_recharge);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // The back key cannot cancel but an outside tap can; updateViews may later loosen or
        // tighten this for a given Recharge.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_purchase).setSelected(true);
        findViewById(R.id.tv_purchase).setOnClickListener(clickListener);
        findViewById(R.id.tv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_more_setseal).setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        TextView balanceView = (TextView) findViewById(R.id.tv_diamonds_balance);
        moreButton = (TextView) findViewById(R.id.tv_more_setseal);
        moneyList = (RecyclerView) findViewById(R.id.rv_money);
        channelList = (RecyclerView) findViewById(R.id.rv_payment_channel);
        payReceiver = new PayResultReceiver();
        // Only these two actions reach PayResultReceiver: the first is treated as payment success,
        // the second as cancellation.
        LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.com.google.web.load");
        filter.addAction("action.pay.cancel");
        broadcastSender.registerReceiver(payReceiver, filter);
    }

    @Override
    public synchronized void dismiss() {
        // The presenter is released before the base dismiss runs.
        presenter.release();
        super.dismiss();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves three buttons, so the view id decides the branch.
            if (v.getId() == R.id.tv_purchase) {
                purchase();
            } else if (v.getId() == R.id.tv_close) {
                // The listener hears "close" before the dialog is dismissed, and resumeIfNeeded
                // runs after dismissal.
                if (listener != null) {
                    listener.onClose("close");
                }
                dismiss();
                CallDialogController.getInstance().resumeIfNeeded();
            } else if (v.getId() == R.id.tv_more_setseal) {
                // The "more" button does nothing unless the current Recharge carries a non-empty
                // recharge URL.
                if (recharge != null && !TextUtils.isEmpty(recharge.getRecharge_url())) {
                    AppController.getInstance().getRouter().openUrl(recharge.getRecharge_url(), true);
                }
            }
        }
    };

    /**
     * Returns silently when either adapter was never built (setupAdapters skips empty lists) or
     * when no product or channel is selected.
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
        // A Weixin channel needs the app installed. The toast and return come before showProgress,
        // so no progress indicator is left showing.
        if (Util.isWeChatAppInstalled(getContext()) == false && channel.isWeixin()) {
            showToast(R.string.phone_isweixinavilible);
            return;
        }
        showProgress();
        // The Recharge's fee_fr value goes along with the channel and product ids; recharge is
        // non-null whenever the adapters came from setRecharge.
        presenter.requestPayment(channel.getId(), product.getId(), recharge.getFee_fr());
        CallDialogController.getInstance().resumeIfNeeded();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each adapter is built only for a non-empty list; otherwise the field keeps its previous
     * value (null on first use) and purchase returns early. The channel select listener calls
     * purchase, so choosing a channel is what starts a payment, using whichever product is
     * selected then.
     */
    public void setupAdapters(Recharge recharge) {
        List<Product> products = recharge.getProducts();
        if (products != null && products.size() > 0) {
            productAdapter = new ProductAdapter(getContext(), products);
            productAdapter.onTagChanged(recharge.getProduct_type());
            moneyList.setAdapter(productAdapter);
        }
        List<PaymentChannel> paymentChannels = recharge.getPayment_channels();
        if (paymentChannels != null && paymentChannels.size() > 0) {
            channelAdapter = new PaymentChannelAdapter(paymentChannels);
            channelList.setAdapter(channelAdapter);
            channelAdapter.setSelectListener(new PaymentChannelAdapter.SelectListener() {
                @Override
                public void onSelected() {
                    purchase();
                }
            });
        }
    }

    /**
     * Leaves every view untouched when the Recharge or any of its banners, products or channels
     * lists is null.
     */
    public final void updateViews() {
        if (recharge == null
                || recharge.getBanners() == null
                || recharge.getProducts() == null
                || recharge.getPayment_channels() == null) {
            return;
        }
        moreButton.setVisibility(recharge.isIs_more() ? View.VISIBLE : View.GONE);
        // An "in_dialog" source makes the sheet fully cancelable. Otherwise, a first banner with a
        // non-empty description blocks both back and outside-tap cancel. Any other case keeps the
        // constructor's setting: back off, outside tap on.
        if ("in_dialog".equals(recharge.getFee_fr())) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            if (recharge.getBanners().size() > 0 && !TextUtils.isEmpty(recharge.getBanners().get(0).getDescription())) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        }
        titleView.setText(recharge.getTitle());
        // The balance line appears only for the diamond product type with non-empty balance text;
        // otherwise it is removed from layout.
        if (Recharge.PRODUCT_DIAMOND.equals(recharge.getProduct_type()) && !TextUtils.isEmpty(recharge.getBalance_amount_text())) {
            contentView.setText(recharge.getBalance_amount_text());
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // Products are laid out in three columns and channels in one.
        moneyList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Lazy creation; the first caller gets a presenter bound to this view, and later callers
        // get the same instance.
        if (presenter == null) {
            presenter = new PaymentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("ansen", "RechargeDialog onDetachedFromWindow");
        // Unregisters on detach rather than on dismiss, matching the registration made at
        // construction.
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports "close" to the listener every time, but the base handling still decides
        // whether the dialog actually cancels, and the constructor and updateViews may have
        // disabled that.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onClose("close");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order is store, configure views, then build adapters; updateViews reads the recharge
     * field set just before.
     */
    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
        updateViews();
        setupAdapters(recharge);
    }

    @Override
    public void paymentsSuccess(PaymentsP p) {
        // An empty URL means a native pay flow. The channel is read from the adapter when the
        // response arrives, so the current selection decides the path. A non-empty URL is opened
        // through the router instead.
        if (TextUtils.isEmpty(p.getUrl())) {
            PaymentChannel channel = channelAdapter.getSelectedChannel();
            // A channel that matches none of the four checks starts nothing.
            if (channel.isWeixin()) {
                WxPayManager.getInstance().startPay(p);
            } else if (channel.isAlipay()) {
                AlipayManager.getInstance().startPay(p);
            } else if (channel.isNetpayWeixin()) {
                MiniProgramPayManager.getInstance().payWeixinXcx(p.getAppPayRequest());
            }
            else if(channel.isNetpayAlipay()){
                MiniProgramPayManager.getInstance().payAlipayXcx(p.getAppPayRequest());
            }
        } else {
            ApiFactory.getRouter().openUrl(p.getUrl(), true);
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        MLog.i("ansen", "RechargeDialog show");
    }

    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.com.google.web.load")) {
                MLog.i("ansen", "支付成功");
                showToast(R.string.wxpay_success);
                dismiss();
            } else if (action.equals("action.pay.cancel")) {
                MLog.i("ansen", "支付取消");
                showToast(R.string.wxpay_cancel);
            }
        }
    }
}
