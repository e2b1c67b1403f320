/*
 * Shows queued gift images one at a time in an inflated ring image, each as a two-phase animation
 * with a sound before and after. enqueueGift adds a path to a FIFO queue and calls playNext, which
 * starts a gift only when no animation is attached to the image. Each gift plays its start
 * animation, then its end animation, and the end callback either starts the next queued gift or
 * removes the view from its parent. The receiver flag chooses which pair of animation resources is
 * used.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import audio.AudioFacade;
import com.app.model.net.RequestDataCallback;
import com.app.presenter.PageParam;
import com.app.util.MLog;
import com.bravatro.kiwi.R;

import java.util.LinkedList;

public class RingGiftView extends FrameLayout {

    /**
     * Paths are offered at the tail and polled from the head, so gifts play in arrival order, and
     * a path offered twice plays twice.
     */
    private LinkedList<String> queue = new LinkedList<>();
    private ImageView ringImageView;
    private PageParam imageLoader;

    public RingGiftView(Context context) {
        this(context, null);
    }

    public RingGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Read each time a bitmap arrives, so changing it affects the next gift shown, not one already
     * animating.
     */
    private boolean receiver = false;

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    public RingGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        imageLoader = new PageParam();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_ring_gift, this, true);
        ringImageView = view.findViewById(R.id.iv_ring);
    }

    /**
     * The path is always queued first. If a gift is already animating, playNext returns without
     * doing anything and the path waits until the end-phase listener calls playNext again.
     */
    public void enqueueGift(String path) {
        queue.offer(path);
        playNext();
    }


    /**
     * Attached only to the end-phase animation, so its start sound marks the second phase and its
     * end callback is where one gift is finished.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {  //   动画开始的时候就播放
            VoiceSessionManager.getInstance().playAsset("accost_after.mp3", false, 1);

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.i("jordan", "重新开始");
            // Clearing the attached animation is what lets the getAnimation() == null check in
            // playNext pass for the next gift.
            ringImageView.setAnimation(null);
            ringImageView.setVisibility(INVISIBLE);
            // With nothing left, the view removes itself from its parent 200 ms later. Otherwise
            // the next path starts at once.
            if (queue.isEmpty()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                    }
                }, 200);
            } else {
                playNext();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void playNext() {
        Log.i("jordan", "动画结束" + ringImageView.getAnimation());
        // An attached animation means a gift is mid-play. Between phases it stays non-null,
        // because the end phase is started with startAnimation, which replaces the start
        // animation.
        if (ringImageView.getAnimation() == null && queue.size() > 0) {
            String path = queue.poll();
            boolean isEmpty = TextUtils.isEmpty(path);
            // A null or empty path is dropped and this call stops. Any later paths wait until the
            // next enqueueGift triggers playNext.
            if (isEmpty) {
                return;
            }
            {
                // The before-sound plays when the path is taken, ahead of the asynchronous bitmap
                // load.
                VoiceSessionManager.getInstance().playAsset("accost_before.mp3", false, 1);
            }
            // The loader delivers its result through dataCallback as an Object, which is cast to
            // Bitmap.
            imageLoader.loadBitmap(path, new RequestDataCallback() {
                @Override
                public void dataCallback(Object object) {
                    showBitmap((Bitmap) object);
                }

                public void showBitmap(Bitmap object) {
                    MLog.i("jordan", " 获取bitmap:" + object);
                    Bitmap bitmap = object;
                    // If no bitmap arrives, the gift is skipped with no animation and the queue
                    // does not advance from here.
                    if (bitmap == null) {
                        return;
                    }
                    ringImageView.setImageBitmap(bitmap);
                    ringImageView.setVisibility(VISIBLE);
                    int resId = R.anim.ring_anim_start;
                    if (receiver) {
                        resId = R.anim.ring_receiver_anim_start;
                    }
                    Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), resId);
                    // A repeat count of 1 makes each phase play twice.
                    shakeAnim.setRepeatCount(1);
                    shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            int resId = R.anim.ring_anim_end;
                            if (receiver) {
                                resId = R.anim.ring_receiver_anim_end;
                            }
                            Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), resId);
                            // Chaining the shared listener onto the end phase makes the sound, the
                            // hide and the dequeue happen once per gift.
                            shakeAnim.setAnimationListener(animationListener);
                            shakeAnim.setRepeatCount(1);
                            ringImageView.startAnimation(shakeAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ringImageView.startAnimation(shakeAnim);
                }
            });

        }
    }

    private void removeFromParent() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(this);
        }
    }

}
