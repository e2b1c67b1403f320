/*
 * Offers a VIP recharge as a bottom dialog: an auto-rotating banner pager with a page indicator, a
 * three-column product grid and a payment-channel list. showRecharge hands the Recharge to the
 * presenter, stores it, runs setupViews (cancel rules, layout managers, banner adapter and
 * rotation timer) and then bindLists. A Timer task fires every five seconds off the UI thread, and
 * it only posts a message to bannerHandler, which advances the page unless the user is touching
 * the pager. The purchase, pay() routing and broadcast handling follow the same path as the plain
 * recharge dialog.
 */
package com.bravatro.kiwi.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.alipay.AliPayManager;
import com.app.calldialog.CallStateManager;
import com.app.controller.ActivityController;
import com.app.dialog.BaseDialog;
import com.app.listener.ViewClickListener;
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
import adapter.BannerAdapter;
import com.bravatro.kiwi.adapter.PaymentChannelAdapter;
import adapter.VipProductAdapter;
import com.bravatro.presenter.VipRechargePresenter;
import com.bravatro.view.RechargeVipView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * VIP充值对话框
 */
public class RechargeVipDialog extends BaseDialog implements RechargeVipView {
    /**
     * Created by getPresenter, which createPresenter delegates to. showRecharge and purchase read
     * this field directly, so they depend on the presenter having been created first.
     */
    private VipRechargePresenter presenter;

    /**
     * Field initializers, including timer, bannerHandler and closeListener, have already run when
     * this body starts. The body wires the views and registers the pay-result receiver.
     */
    public RechargeVipDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_recharge_vip);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bannerPager = ((ViewPager) findViewById(R.id.vp_banner));
        productList = findViewById(R.id.rv_money);
        channelList = findViewById(R.id.rv_payment_channel);
        findViewById(R.id.iv_close).setOnClickListener(closeListener);
        indicator = findViewById(R.id.cpi);
        receiver = new VipPayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns the same lazily created instance as getPresenter.
        return getPresenter();
    }

    private VipProductAdapter productAdapter;
    private PaymentChannelAdapter channelAdapter;
    private RecyclerView productList;
    private RecyclerView channelList;
    /**
     * Closing dismisses the dialog, which stops the banner task, and marks the recharge prompt as
     * handled.
     */
    private ViewClickListener closeListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.iv_close) {
                dismiss();
                CallStateManager.getInstance().onRechargeHandled();
            }
        }
    };

    /**
     * One Timer per dialog, created with it. startBannerTimer schedules each new banner task on
     * it.
     */
    private Timer timer = new Timer();

    /**
     * Uses the same null guard as the plain dialog. Here, though, a first banner with a
     * description blocks back-press cancel but still allows outside-touch cancel, because the
     * second call passes true.
     */
    public void setupViews() {
        if (recharge == null) {
            return;
        }
        if (recharge.getBanners() == null || recharge.getProducts() == null || recharge
                .getPayment_channels() == null) {
            return;
        }
        if ("in_dialog".equals(recharge.getFee_fr())) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else if (recharge.getBanners().size() > 0) {
            RechargeBanner banner = recharge.getBanners().get(0);
            if (!TextUtils.isEmpty(banner.getDescription())) {
                setCancelable(false);
                setCanceledOnTouchOutside(true);
            }
        }



        // Products use three columns and channels one.
        productList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));


        // Each call builds a new banner adapter and restarts rotation. startBannerTimer cancels
        // the earlier task, so repeated calls do not stack tasks.
        bannerAdapter = new BannerAdapter(recharge.getBanners(), getContext());
        bannerPager.setAdapter(bannerAdapter);
        indicator.setViewPager(bannerPager);

        startBannerTimer();

        // DOWN and MOVE pause auto-rotation, and only UP resumes it. Returning false leaves the
        // pager free to handle the swipe itself.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        userTouching = false;
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Same guard chain as the plain dialog: both adapters and both selections are needed, and the
     * Weixin check comes before showing progress and requesting the payment.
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
        presenter.createPayment(channel.getId(), product.getId(),recharge.getFee_fr());
        CallStateManager.getInstance().onRechargeHandled();
    }

    private Recharge recharge;

    /**
     * The presenter receives the Recharge before the views are built.
     */
    public void showRecharge(Recharge recharge) {
        presenter.setRecharge(recharge);
        this.recharge = recharge;
        setupViews();
        bindLists(recharge);
    }



    /**
     * Each call replaces the adapters whose lists are non-empty, and choosing a channel triggers
     * purchase at once. The indicator shows only for two or more banners. INVISIBLE rather than
     * GONE keeps its space in the layout.
     */
    public void bindLists(Recharge recharge) {
        List<Product> products = recharge.getProducts();
        if (products != null && products.size() > 0) {
            productAdapter = new VipProductAdapter(getContext(), products);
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
        if (recharge.getBanners() != null && recharge.getBanners().size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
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


    /**
     * Lazy creation, so the first caller, whether createPresenter or external code, builds the
     * single instance.
     */
    public VipRechargePresenter getPresenter() {
        if (presenter == null) {
            presenter = new VipRechargePresenter(this);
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
        // Undoes the registration made in the constructor.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    /**
     * Success shows a toast and dismisses, which also stops banner rotation. Cancel only shows a
     * toast.
     */
    private class VipPayResultReceiver extends BroadcastReceiver {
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

    /**
     * Runs before the constructor body, so the receiver assigned there is kept.
     */
    private VipPayResultReceiver receiver = null;

    ///////////////////////////////////=======banner处理
    private int bannerPosition;
    private BannerTimerTask bannerTask;
    private BannerAdapter bannerAdapter;
    private boolean userTouching = false;
    private ViewPager bannerPager;
    private CirclePageIndicator indicator;
    /**
     * Runs on the looper of the thread that constructed the dialog and ignores the message's
     * contents. It wraps to the first page after the last: with a count of 3, page 2 moves to (2 +
     * 1) % 3 = 0.
     */
    Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!userTouching) {
                bannerPosition = bannerPager.getCurrentItem();
                bannerPosition = (bannerPosition + 1) % bannerAdapter.count;
                bannerPager.setCurrentItem(bannerPosition);
            }
            return true;
        }
    });

    /**
     * Recreates the Timer only if it has been cleared, and replaces any running task. The first
     * tick comes 5000 ms after scheduling, then one every 5000 ms.
     */
    private void startBannerTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
        bannerTask = new BannerTimerTask(bannerHandler);
        if (timer != null && bannerTask != null) {
            timer.schedule(bannerTask, 5000, 5000);
        }
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    /**
     * run() executes on the Timer's background thread, so it never touches views. It only sends a
     * message, which bannerHandler handles on its own thread without reading the what value.
     */
    public class BannerTimerTask extends TimerTask {
        Handler handler;

        public BannerTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(4097);
        }
    }

}
