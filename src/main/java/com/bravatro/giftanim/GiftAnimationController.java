/*
 * Feeds gift messages onto four GiftAnimView rows inside a vertical container, plus one SVGA
 * player fed from a separate queue of SVGA names. addGift merges a message into a row showing the
 * same combo or queues it, then ensures a 500 ms Timer runs. Each tick calls updateViews to slide
 * out timed-out rows and, while either queue has entries, sends message 1001 so processQueue runs
 * on the handler's thread. processQueue fills a free row or merges into a matching one, and starts
 * the next SVGA when the player's tag shows it idle. The timer stops itself once both queues are
 * empty and no row is visible.
 */
package com.bravatro.giftanim;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.widget.MagicTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ng.GiftMessage;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Description: 维护指定个数的GiftAnimView子View，管理队列的消解操作，以及子View的具体变化、合并动画等工作。
 */
public class GiftAnimationController {
    /** 对外接口，监听礼物播放动画完成的事件监听器 */
    public GiftQueueListener listener;
    public Context context;
    /**
     * Non-null while queue processing is scheduled; addGift starts it, stopTimerIfIdle and clear
     * cancel and null it.
     */
    public Timer timer;
    /**
     * Guards the hide-animation end step; the synchronized methods lock the controller itself, not
     * this object.
     */
    public Object lock = new Object();

    public LinearLayout giftContainer;
    /**
     * Gifts waiting for a free row; priority gifts go to the front and processQueue always takes
     * index 0.
     */
    public ArrayList<GiftMessage> pendingGifts = new ArrayList<>();
    /**
     * SVGA asset names waiting for the player, consumed from the front by playSvga.
     */
    public ArrayList<String> pendingSvgaNames = new ArrayList<>();
    public SVGAImageView giftSvga;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the controller, so
     * processQueue runs there rather than on the timer thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                processQueue();
            }
        }
    };

    public GiftAnimationController(Context context) {
        this.context = context;
    }

    public void setListener(GiftQueueListener listener) {
        this.listener = listener;
    }
    /**
     * 播放svga大动画
     */
    public void playSvga(final SVGAImageView svga) {
        // Stops any current play and sets one loop before loading the next asset.
        svga.stopAnimation(true);
        svga.setLoops(1);
        svga.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                // Returns to idle (tag 0) so processQueue may start the next name, then tells the
                // listener.
                svga.setTag(0);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });

        // Tag 1 marks playing; 0 is idle and 2 means clear() ran.
        svga.setTag(1);//播放中
        // Takes the head name, so the caller must ensure the queue is non-empty, as processQueue
        // does.
        svga.loadEntityWithCallback(pendingSvgaNames.remove(0), new CustomerCallback() {
            @Override
            public void customerCallback(final int _index) {
                // -1 signals a failed load; the player returns to idle so the queue keeps moving.
                if (_index == -1) {
                    svga.setTag(0);//错误码点强制设置为0
                } else {
                    svga.setVisibility(View.VISIBLE);

                }
                int status = 0;
                if (svga.getTag() != null) {
                    status = (Integer) svga.getTag();
                }
                // 执行了清除操作
                if (status == 2) {
                    // If clear ran during the load (tag 2), the loaded animation is stopped and
                    // the player set back to idle.
                    svga.stopAnimation(true);
                    svga.setTag(0);
                }
            }

        });
    }

    /** 添加新送出的礼物消息放入队列 */
    public synchronized void addGift(GiftMessage message) {
        // 找合并的view，没有合并的就分配一个空闲的
        GiftAnimView animView = findMatchingView(message);
        // The SVGA name is queued even when the gift merges into a row, so each named send plays
        // its animation.
        if (!TextUtils.isEmpty(message.getSvgaName())) {
            pendingSvgaNames.add(message.getSvgaName());
        }

        // A matching row absorbs the message through mergeGift instead of a new queue entry.
        if (animView != null) {
            mergeGift(animView, message);
        } else {
            /** 优先的礼物插到队首 */
            if (message.isPriority()) {
                pendingGifts.add(0, message);
            } else {
                pendingGifts.add(message);
            }
            /** 启动队列的处理定时任务 */
            if (timer == null && context != null) {
                startTimer();
            }
        }
    }

    /** 初始化消息礼物的容器 */
    public synchronized boolean initContainer(ViewGroup container) {
        LinearLayout giftView = (LinearLayout) container.findViewById(R.id.ll_gift_parent);
        SVGAImageView giftBgView = (SVGAImageView) container.findViewById(R.id.svga_gift);

        // Only a vertical ll_gift_parent is accepted; otherwise false is returned and nothing
        // changes.
        if (giftView == null || giftView.getOrientation() == LinearLayout.HORIZONTAL) {
            return false;
        }
        // 更新svga引用
        if (giftSvga != giftBgView) {
            // A newly adopted player starts idle and hidden.
            giftSvga = giftBgView;
            giftSvga.setTag(0);//播放完成
            giftSvga.setVisibility(View.INVISIBLE);//隐藏gift界面
        }
        // The previous container, possibly this same view, is made visible again.
        if (giftContainer != null) {
            giftContainer.setVisibility(View.VISIBLE);
        }
        if (giftContainer == giftView) {
            return true;
        } else {
            giftView.setVisibility(View.VISIBLE);
            giftContainer = giftView;

            // A container already holding four rows is reused with each row unbound and hidden;
            // any other child count gets four more rows, so an empty layout ends with four.
            if (giftContainer.getChildCount() == 4) {
                for (int i = 0; i < giftContainer.getChildCount(); i++) {
                    GiftAnimView view = (GiftAnimView) giftContainer.getChildAt(i);
                    view.setAnimMessage(null);
                    view.setVisibility(View.INVISIBLE);
                }
                return true;
            }
            // 否则再添加4个子View
            for (int i = 0; i < 4; i++) {
                GiftAnimView item = new GiftAnimView(context);
                item.setVisibility(View.INVISIBLE);
                giftContainer.addView(item);
            }
            return true;
        }
    }

    /**
     * Same setup as initContainer, but the gift container is hidden (GONE) while rows are still
     * bound and animated.
     */
    public synchronized boolean initHiddenContainer(ViewGroup container) {
        LinearLayout giftView = (LinearLayout) container.findViewById(R.id.ll_gift_parent);
        SVGAImageView giftBgView = (SVGAImageView) container.findViewById(R.id.svga_gift);

        if (giftView == null || giftView.getOrientation() == LinearLayout.HORIZONTAL) {
            return false;
        }
        // 更新svga引用
        if (giftSvga != giftBgView) {
            giftSvga = giftBgView;
            giftSvga.setTag(0);//播放完成
            giftSvga.setVisibility(View.INVISIBLE);//隐藏gift界面
        }
        // Hidden before the reuse check, so an already-adopted container is hidden too.
        giftView.setVisibility(View.GONE);
        if (giftContainer == giftView) {
            return true;
        } else {
            giftContainer = giftView;

            if (giftContainer.getChildCount() == 4) {
                for (int i = 0; i < giftContainer.getChildCount(); i++) {
                    GiftAnimView view = (GiftAnimView) giftContainer.getChildAt(i);
                    view.setAnimMessage(null);
                    view.setVisibility(View.INVISIBLE);
                }
                return true;
            }
            // 否则再添加4个子View
            for (int i = 0; i < 4; i++) {
                GiftAnimView item = new GiftAnimView(context);
                item.setVisibility(View.INVISIBLE);
                giftContainer.addView(item);
            }
            return true;
        }
    }

    public final boolean isContainerIdle() {
        // No container counts as busy, so stopTimerIfIdle keeps the timer until a container exists
        // or clear cancels it.
        if (giftContainer == null) {
            return false;
        }

        for (int i = 0; i < giftContainer.getChildCount(); i++) {
            if (giftContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** 查找容器中同类礼物的已显示为view对象 */
    public final GiftAnimView findMatchingView(GiftMessage message) {
        // Returns the first row, in child order, whose bound message accepts a merge per
        // isSameGift; unbound rows never match.
        if (giftContainer == null || giftContainer.getChildCount() == 0) {
            return null;
        }

        for (int i = 0; i < giftContainer.getChildCount(); i++) {
            GiftAnimView animView = (GiftAnimView) giftContainer.getChildAt(i);
            if (animView.isSameGift(message)) {
                return animView;
            }
        }

        return null;
    }

    /** 隐藏指定的view， */
    public final synchronized void hideView(final GiftAnimView view) {
        // clear() nulls the container, so a late hide does nothing.
        if (giftContainer == null) {
            return; // 已过期，容器已被重置。
        }

        final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-out ends the row is hidden and the timer is stopped if nothing
                // remains.
                synchronized (lock) {
                    view.setVisibility(View.INVISIBLE);
                    stopTimerIfIdle();// 进行一次清理工作
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Posted so the animation starts on the UI thread, since updateViews calls this from the
        // timer thread.
        giftContainer.post(new Runnable() {
            @Override
            public void run() {
                GiftMessage message = view.getAnimMessage();
                view.startAnimation(outAnimation);
                if (message != null) {
                    // The message is marked dismissed as the slide-out starts; updateViews unbinds
                    // the row right after calling this.
                    message.setDismissed(true);
                }
            }
        });
    }

    public boolean showGiftAt(int index) {
        if (giftContainer == null) {
            return false; // 别找了，清理过了。
        }

        // Only an unbound row takes a new gift; the head of pendingGifts is removed, so the queue
        // must be non-empty.
        GiftAnimView giftView = (GiftAnimView) giftContainer.getChildAt(index);
        if (giftView.getAnimMessage() != null) {
            return false;
        }
        GiftMessage giftMessage = pendingGifts.remove(0);
        bindGift(giftMessage, giftView);
        return true;
    }

    /** 绑定礼物消息并播放进入动画 */
    public final void bindGift(GiftMessage message, GiftAnimView animView) {
        // Binding stamps the update time, so the hold period starts when the row appears.
        animView.setAnimMessage(message);
        animView.setVisibility(View.VISIBLE);
        animView.playEnterAnimation();
    }

    /** 合并逻辑处理 */
    public final synchronized void mergeGift(GiftAnimView animView, GiftMessage message) {
        GiftMessage animMessage = animView.getAnimMessage();

        if (animMessage == null) {
            // 别找了，清理过了。
            return;
        }
        // A new send copies its combo level and adds its total count when positive; a null
        // message, as passed by processQueue, adds one. Example: total 3 plus an incoming total of
        // 2 gives 5.
        if (message != null) {
            animMessage.setComboLevel(message.getComboLevel());
            if (message.getTotalCount() > 0) {
                animMessage.setTotalCount(animMessage.getTotalCount() + message.getTotalCount());
            }
        } else {
            animMessage.setTotalCount(animMessage.getTotalCount() + 1);
        }
        animMessage.setUpdateTime(System.currentTimeMillis());
        // A chain that already ran past the old total is restarted from the current counter so the
        // badge climbs to the new total.
        if (animMessage.isComboEnded()) {
            animMessage.setComboEnded(false);
            animMessage.setUpdateTime(System.currentTimeMillis());
            //TODO mtv_gift_num是写死的
            MagicTextView giftNum = (MagicTextView) animView.findViewById(R.id.mtv_gift_num);
            giftNum.setText("x" + giftNum.getTag());
            animView.animateScale(giftNum);
        }
    }

    public final void startTimer() {
        timer = new Timer();
        // Runs at once and then every 500 ms on the Timer's background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MLog.d("gift_task", "礼物定时任务活着");
                updateViews();
                if (pendingGifts.size() > 0 || pendingSvgaNames.size() > 0) {
                    handler.sendEmptyMessage(1001);
                }
            }
        }, 0, 500);
    }

    /** 定时查看队列，如果队列中还有礼物 */
    public synchronized void processQueue() {
        // getGift is polled on every run; its return value is not used here.
        if (listener != null) {
            listener.getGift();// 拉取一次数据
        }

        if (pendingGifts.size() > 0) {
            // A queued head that matches a showing row is merged instead, counting as one more.
            GiftAnimView animView = findMatchingView(pendingGifts.get(0));
            if (animView != null) {
                pendingGifts.remove(0);
                mergeGift(animView, null);
            } else {
                if (giftContainer != null) {
                    // Free rows are searched from the last index down, so the last row fills first
                    // and at most one gift is shown per run.
                    for (int i = giftContainer.getChildCount() - 1; i >= 0; i--) {
                        if (showGiftAt(i)) {
                            break;
                        }
                    }
                }
            }
        }

        // SVGA空闲时播放下一个
        if (giftSvga != null && pendingSvgaNames.size() > 0) {
            // The cast expects an Integer tag; both container setups and playSvga keep it at 0, 1
            // or 2.
            int giftSvgaStatus = (Integer) giftSvga.getTag();
            // 0为空闲，2为已清除
            if (giftSvgaStatus == 0 || giftSvgaStatus == 2) {
                playSvga(giftSvga);
            }
        }
    }

    /** 定时器任务，内部计算每个礼物子项的媒体是否是显示状态 */
    public synchronized void updateViews() {
        if (giftContainer == null || giftContainer.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < giftContainer.getChildCount(); i++) {
            final GiftAnimView view = (GiftAnimView) giftContainer.getChildAt(i);

            // Unbound rows are hidden through post, since this runs on the timer thread.
            if (view.getAnimMessage() == null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
            }
            /** 超时则隐藏 */
            if (view.isTimeout()) {
                // A row unstamped for its holdTime slides out and is unbound at once, freeing it
                // for showGiftAt.
                hideView(view);
                view.setAnimMessage(null);
            }
        }
    }

    /**
     * 清除所有的礼物，和资源引用，包括大动画类
     */
    public synchronized void clear() {
        //礼物队列
        if (pendingGifts != null) {
            pendingGifts.clear();
        }
        //动态队列
        if (pendingSvgaNames != null) {
            pendingSvgaNames.clear();
        }

        if (giftSvga != null) {
            giftSvga.stopAnimation(true);
            // Tag 2 tells a pending load callback to stop the animation; after 100 ms the player
            // returns to idle.
            giftSvga.setTag(2);//已清除
            giftSvga.setVisibility(View.GONE);
            giftSvga.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftSvga.setTag(0);//归零，表示空闲
                }
            }, 100);
        }

        if (giftContainer != null) {
            // Rows are removed, so the next initContainer adds four fresh ones.
            giftContainer.removeAllViews();// 清除已添加的子View
            giftContainer.setVisibility(View.GONE);
        }

        // With no container, hideView and updateViews return early, showGiftAt returns false, and
        // processQueue places no queued gift.
        giftContainer = null;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void stopTimerIfIdle() {
        // Stops only when both queues are empty and no row is visible; addGift starts a new timer
        // later.
        if (pendingGifts.size() == 0 && pendingSvgaNames.size() == 0 && isContainerIdle()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Callbacks from the controller: onFinished after each SVGA play ends, getGift on every
     * processQueue run.
     */
    public interface GiftQueueListener {

        void onFinished();//完成播放动画，可以继续播放下一次

        Gift getGift();//主动获取
    }
}
