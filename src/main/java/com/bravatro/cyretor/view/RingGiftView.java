/*
 * Plays queued ring images one at a time, each with sounds, and removes the view from its parent
 * once the queue is empty. enqueue adds a URL and calls startNextAnimation, which starts work only
 * while the image view has no animation attached. The bitmap loads asynchronously and is shown
 * with an entry animation. That is followed by an exit animation whose shared listener clears the
 * animation and either starts the next URL or schedules removal. The receiver flag picks which
 * pair of animation resources is used.
 */
package com.bravatro.cyretor.view;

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
import app.presenter2.ImagePresenter;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.bravatro.cyretor.R;

import java.util.LinkedList;

public class RingGiftView extends FrameLayout {
    public ImageView ringImageView;
    public ImagePresenter imageLoader;
    /**
     * Pending image URLs in first-in, first-out order: offer appends at the tail and poll takes
     * from the head.
     */
    public LinkedList<String> queue = new LinkedList<>();
    /**
     * When true, the entry and exit animations come from the receiver resources instead of the
     * default ones; it is read each time an animation is loaded, so it should be set before URLs
     * are enqueued.
     */
    public boolean receiver = false;


    public RingGiftView(Context context) {
        this(context, null);
    }

    public RingGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Calling this while an animation runs only queues the URL, because startNextAnimation returns
     * early while the image view still holds an animation.
     */
    public void enqueue(String url) {
        queue.offer(url);
        startNextAnimation();
    }

    /**
     * Detaches only when the parent is a ViewGroup; otherwise nothing happens.
     */
    public final void removeFromParent() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(this);
        }
    }

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    public final void initViews() {
        imageLoader = new ImagePresenter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true adds the layout's children to this FrameLayout, so
        // iv_ring is looked up inside it.
        View view = inflater.inflate(R.layout.layout_ring_gift, this, true);
        ringImageView = view.findViewById(R.id.iv_ring);
    }

    public final void startNextAnimation() {
        Log.i("devtag", "动画结束" + ringImageView.getAnimation());
        // The attached animation acts as the busy flag: the exit listener sets it to null before
        // calling back here, which is what lets the next URL start.
        if (ringImageView.getAnimation() == null && queue.size() > 0) {
            String url = queue.poll();
            // An empty URL is consumed and dropped without starting anything, so any remaining
            // entries wait for the next enqueue call.
            if (TextUtils.isEmpty(url))
                return;
            // This first sound plays before the bitmap request returns; the second plays when the
            // exit animation starts.
            AudioFacade.getInstance().playAsset("accost_before.mp3", false, 1);
            imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap object) {
                    MLog.i("devtag", " 获取bitmap:" + object);
                    // A null bitmap also leaves no animation attached, so the queue does not
                    // advance until another enqueue.
                    if (object == null)
                        return;
                    ringImageView.setImageBitmap(object);
                    ringImageView.setVisibility(View.VISIBLE);
                    int ringInId = R.anim.ring_anim_start;
                    if (receiver)
                        ringInId = R.anim.ring_receiver_anim_start;
                    Animation zoomIn = AnimationUtils.loadAnimation(getContext(), ringInId);
                    // A repeat count of 1 runs the entry animation twice before onAnimationEnd
                    // fires.
                    zoomIn.setRepeatCount(1);
                    zoomIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {


                            int ringOutId = R.anim.ring_anim_end;
                            if (receiver)
                                ringOutId = R.anim.ring_receiver_anim_end;
                            Animation zoomOut = AnimationUtils.loadAnimation(getContext(), ringOutId);
                            // For every URL, the shared listener handles what happens after the
                            // exit animation.
                            zoomOut.setAnimationListener(animationListener);
                            zoomOut.setRepeatCount(1);
                            ringImageView.startAnimation(zoomOut);


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ringImageView.startAnimation(zoomIn);
                }
            });
        }
    }

    /**
     * Shared exit-animation listener that returns the view to its idle state and chooses between
     * advancing the queue and removing the view.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {


        @Override
        public void onAnimationStart(Animation animation) {
            AudioFacade.getInstance().playAsset("accost_after.mp3", false, 1);

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.i("devtag", "重新开始");
            // Clearing the animation is required for the null check in startNextAnimation to pass.
            ringImageView.setAnimation(null);
            ringImageView.setVisibility(View.INVISIBLE);
            if (queue.isEmpty()) {
                // With nothing left in the queue, the view detaches from its parent 200 ms later.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                    }
                }, 200);
            } else {
                startNextAnimation();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
