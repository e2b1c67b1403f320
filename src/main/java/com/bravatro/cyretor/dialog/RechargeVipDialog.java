/*
 * Shows a bottom-sheet VIP purchase screen with an auto-scrolling banner pager, a product grid and
 * a channel list, and sends payments through RechargePresenter. The presenter also holds the
 * Recharge and a pay-type flag. setRecharge gives the data to the presenter, then calls
 * updateViews to set up cancelability, grids, banners and scrolling, and setupAdapters to build
 * the lists. While the flag is -1 and the Recharge asks for a close popup, the first dismiss opens
 * RechargeVipExitDialog instead of closing and sets the flag to 1. For banner scrolling, a Timer
 * task posts to a handler every five seconds, and the handler moves to the next page unless the
 * user is touching the pager.
 */
package com.bravatro.cyretor.dialog;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.cyretor.R;

import adapter.BannerAdapter;
import app.adapter.PaymentChannelAdapter;
import adapter.VipProductAdapter;
import alipay.AlipayManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.calldialog.CallDialogController;
import app.api.ApiFactory;
import app.dialog.BaseDialog;
import iview.PaymentCallback;
import com.app.listener.ViewClickListener;
import app.pay.MiniProgramPayManager;
import app.presenter.RechargePresenter;
import app.wxpay.WxPayManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RechargeVipDialog extends BaseDialog implements PaymentCallback {

    //商品信息
    public RecyclerView moneyList;
    public RecyclerView channelList;
    public VipProductAdapter productAdapter;
    public PaymentChannelAdapter channelAdapter;

    //banner
    public ViewPager bannerPager;
    public BannerAdapter bannerAdapter;

    //核心数据
    public Recharge recharge;

    public CirclePageIndicator pageIndicator;
    /**
     * Holds the banner task currently scheduled; startAutoScroll replaces it and dismiss cancels
     * it.
     */
    public RefreshTask refreshTask;

    /**
     * Runs on the Timer's background thread and only posts a message. The page change therefore
     * happens on the thread of the dialog's handler. That handler ignores msg.what, so any message
     * advances the pager.
     */
    public class RefreshTask extends TimerTask {
        public Handler handler;

        public RefreshTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(4097);
        }

    }

    public PayResultReceiver payReceiver;

    public RechargeVipDialog(Context context) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_recharge_vip);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // -1 marks that the exit popup has not yet been offered; dismiss and closeListener switch
        // it to 1.
        presenter.setPayType(-1);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        moneyList = (RecyclerView) findViewById(R.id.rv_money);
        channelList = (RecyclerView) findViewById(R.id.rv_payment_channel);
        findViewById(R.id.iv_close).setOnClickListener(closeListener);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.cpi);
        payReceiver = new PayResultReceiver();
        LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.com.google.web.load");
        filter.addAction("action.pay.cancel");
        broadcastSender.registerReceiver(payReceiver, filter);
    }

    /**
     * Stops banner scrolling and releases the product adapter first. Then, if the Recharge asks
     * for a close popup and the pay type is still -1, it shows the exit dialog without closing and
     * sets the type to 1. In every other case the base dismiss runs.
     */
    @Override
    public synchronized void dismiss() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (productAdapter != null) productAdapter.release();
        if ((presenter.getRecharge().isShow_close_popup())) {
            if (presenter.getPayType() == -1) {
                RechargeVipExitDialog dialog = new RechargeVipExitDialog(getContext(), presenter.getRecharge().getClose_popup());
                dialog.bindProducts(presenter.getRecharge().getProducts());
                dialog.setListener(new RechargeVipExitDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(int second2Pay, int item) {
                        // item is the index of the product picked in the exit dialog, with -1
                        // meaning none. For example, onConfirm(30, 2) gives product 2 a 30-second
                        // countdown, stores the Recharge back, clears the selection and refreshes.
                        // The VIP sheet stays open, and the banner task cancelled above is not
                        // restarted here.
                        if (item != -1) {
                            Recharge data = presenter.getRecharge();
                            data.getProducts().get(item).setCountdown(second2Pay);
                            presenter.setRecharge(data);
                            productAdapter.setSelectedPosition(-1);
                            productAdapter.refresh();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // By now the pay type is 1, so this second dismiss reaches the base
                        // dismiss.
                        RechargeVipDialog.this.dismiss();
                    }
                });
                dialog.show();
                presenter.setPayType(1);

            } else {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public ViewClickListener closeListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_close) {
                // With the type still -1, dismiss may show the exit popup; the type is then set to
                // 1 so the next close really closes. Otherwise the sheet closes and resumeIfNeeded
                // is called.
                if (presenter.getPayType() == -1) {
                    RechargeVipDialog.this.dismiss();
                    presenter.setPayType(1);
                } else {
                    RechargeVipDialog.this.dismiss();
                    CallDialogController.getInstance().resumeIfNeeded();
                }
            }
        }
    };

    /**
     * VipProductAdapter receives the presenter along with the products. The channel select
     * listener starts purchase. The page indicator shows only for more than one banner, and
     * INVISIBLE keeps its space in the layout.
     */
    public void setupAdapters(Recharge recharge) {
        List<Product> products = recharge.getProducts();
        if (products != null && products.size() > 0) {
            productAdapter = new VipProductAdapter(getContext(), products, presenter);
            productAdapter.setProductType(recharge.getProduct_type());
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
        if (recharge.getBanners() != null && recharge.getBanners().size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same null guard as RechargeDialog. Here, though, a described first banner blocks back-key
     * cancel but still allows an outside tap to close.
     */
    public void updateViews() {
        if (recharge == null
                || recharge.getBanners() == null
                || recharge.getProducts() == null
                || recharge.getPayment_channels() == null) {
            return;
        }
        if ("in_dialog".equals(recharge.getFee_fr())) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            if (recharge.getBanners().size() > 0 && !TextUtils.isEmpty(recharge.getBanners().get(0).getDescription())) {
                setCancelable(false);
                setCanceledOnTouchOutside(true);
            }
        }
        moneyList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        bannerAdapter = new BannerAdapter(recharge.getBanners(), getContext());
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);
        // A first-selected value of -1 starts at banner_selected and begins scrolling at once.
        // Otherwise the pager holds the first position for 5000 ms, then jumps and starts
        // scrolling. For example, first=2 and selected=0 shows page 2, moves to page 0 after five
        // seconds, then advances every five seconds.
        if (recharge.getBanner_first_selected() == -1) {//第一次轮播
            bannerPager.setCurrentItem(recharge.getBanner_selected());
            startAutoScroll();
        } else {//第一次固定停留的位置
            bannerPager.setCurrentItem(recharge.getBanner_first_selected());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bannerPager.setCurrentItem(recharge.getBanner_selected());
                    startAutoScroll();
                }
            }, 5000);
        }
        // Down and move set touching and up clears it, which pauses auto-advance during a swipe.
        // Returning false lets the pager still handle the gesture.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Has the same guards as RechargeDialog.purchase, but the order goes through submitPayment on
     * RechargePresenter.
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
        if (Util.isWeChatAppInstalled(getContext()) == false && channel.isWeixin()) {
            showToast(R.string.phone_isweixinavilible);
            return;
        }
        showProgress();
        presenter.submitPayment(channel.getId(), product.getId(), recharge.getFee_fr());
        CallDialogController.getInstance().resumeIfNeeded();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("ansen", "RechargeDialog onDetachedFromWindow");
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
        }
    }


    /**
     * Follows the same path as RechargeDialog.paymentsSuccess: an empty URL picks the pay manager
     * from the selected channel, and a non-empty URL opens in the router.
     */
    @Override
    public void onPaySuccess(PaymentsP p) {
        if (TextUtils.isEmpty(p.getUrl())) {
            PaymentChannel channel = channelAdapter.getSelectedChannel();
            if (channel.isWeixin()) {
                WxPayManager.getInstance().startPay(p);
            } else if (channel.isAlipay()) {
                AlipayManager.getInstance().startPay(p);
            } else if (channel.isNetpayWeixin()) {
                MiniProgramPayManager.getInstance().payWeixinXcx(p.getAppPayRequest());
            } else if (channel.isNetpayAlipay()) {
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

        /**
         * Success calls the overridden dismiss, so while the pay type is -1 the exit popup may
         * appear instead of the sheet closing.
         */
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

    /**
     * Written only by the handler; touching is written by the pager's touch listener.
     */
    public int currentPage;
    public boolean touching = false;

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Advances with wrap-around. With 3 banners and current page 2, (2+1)%3 gives 0, back
            // to the first page. A zero count returns false without moving.
            if (!touching) {
                currentPage = bannerPager.getCurrentItem();
                if (bannerAdapter.count == 0) return false;
                currentPage = (currentPage + 1) % (bannerAdapter.count);
                bannerPager.setCurrentItem(currentPage);
            }
            return true;
        }
    });
    /**
     * Created with the dialog; startAutoScroll recreates it if it is null.
     */
    public Timer timer = new Timer();

    /**
     * A cancelled TimerTask cannot be scheduled again, so each call cancels the old task and
     * schedules a new one. This keeps one schedule active, first firing after 5000 ms and then
     * every 5000 ms.
     */
    public final void startAutoScroll() {
        if (timer == null) {
            timer = new Timer();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new RefreshTask(handler);
        if (timer != null) {
            timer.schedule(refreshTask, 5000, 5000);
        }
    }

    public RechargePresenter presenter;

    @Override
    public RechargePresenter getPresenter() {
        // Lazy creation; the constructor and every method that uses the presenter go through this
        // single instance.
        if (presenter == null) {
            presenter = new RechargePresenter(this);
        }
        return presenter;
    }


    /**
     * The presenter receives the Recharge first, so dismiss and the exit-dialog callback, which
     * read presenter.getRecharge(), see the same object as the views.
     */
    public void setRecharge(Recharge recharge) {
        presenter.setRecharge(recharge);
        this.recharge = recharge;
        updateViews();
        setupAdapters(recharge);
    }
}
