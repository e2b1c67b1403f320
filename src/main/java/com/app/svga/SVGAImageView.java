/*
 * Extends the library's SVGA view with loading by url or by local name, an optional delayed start
 * and timed hide, and one-shot callbacks. Both load paths parse through the local SVGAParser, call
 * onEntityLoaded, display the entity, remember it in videoEntity and report 0 or -1 to callback.
 * displayEntity stores delay and duration; scheduleShow then shows at once or posts show, and show
 * may post hide. clear sets released, cancels the pending task and resets state, so later show,
 * hide or scheduling calls do nothing. callback and showCallback are nulled after use and fire
 * once per assignment.
 */
package com.app.svga;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.model.CustomerCallback;
import com.app.util.Util;

import executor.AppExecutors;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * it is extension android ImageView and it is used to support svga animation
 */
public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {
    /**
     * it is used to load svga animation
     */
    public SVGAParser parser;
    /**
     * callback of this class
     */
    public CustomerCallback callback;
    /**
     * delay time that set to show svga image
     */
    public int delay;
    /**
     * duration time that handle svga animation is running
     */
    public int duration;

    public SVGADynamicEntity dynamicEntity;
    /***
     * indicates this entity is released
     */
    public boolean released = false;
    public SVGAVideoEntity videoEntity;
    public CustomerCallback showCallback;
    public Handler handler;
    public Runnable pendingTask;

    public void setDynamicEntity(SVGADynamicEntity dynamicEntity){
        this.dynamicEntity=dynamicEntity;
    }

    public SVGAVideoEntity getVideoEntity() {
        return videoEntity;
    }

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stopSvga() {
        stopAnimation(true);
    }

    public void load(String url){
        // A null or empty url returns without parsing or calling any callback.
        if(TextUtils.isEmpty(url)) {
            return;
        }else{
            if (url.startsWith("http://") || url.startsWith("https://")) {
                loadUrl(url);
            }else{
                // Delay and duration of 0 mean the animation starts at once and never auto-hides.
                loadEntity(url,0,0);
            }
        }
    }

    public void setShowCallback(CustomerCallback showCallback){
        this.showCallback=showCallback;
    }

    public void loadUrl(String url){
        loadUrlWithCallback(url,null);
    }

    public void loadUrlWithCallback(String url, final CustomerCallback callback){
        if(parser==null){
            parser = new SVGAParser(getContext());
        }
        // Storing the callback replaces one that has not fired yet, so an earlier load's result
        // goes to the newer callback.
        this.callback=callback;
        parser.parse(url, new SVGAParser.ParseCallback(){
            @Override
            public void onSuccess2(SVGAVideoEntity videoItem) {
                onEntityLoaded(videoItem);
                // applyEntity always uses delay 0 and duration 0, whatever the view held before.
                applyEntity(videoItem);
                videoEntity=videoItem;
                notifyCallback(0);
            }

            @Override
            public void onError() {
                // Hiding is posted to the view's thread here, while the local-load error path
                // below sets visibility directly.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                });
                notifyCallback(-1);
            }
        });
    }

    /**
     * send callback event
     */
    public final void notifyCallback(final int code){
        // Off the main thread the same call is resubmitted to the AppExecutors executor, and this
        // invocation returns without touching callback.
        if(!Util.isMainThread()) {
            AppExecutors.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(code);
                }
            });
            return;
        }
        if(callback!=null) {
            synchronized (SVGAImageView.this) {
                callback.customerCallback(code);
                // Clearing under the lock makes each assigned callback fire once.
                callback = null;
            }
        }
    }

    /**
     * load local entity with no delay and duration and notify the callback after loading
     *
     * @param name image file name
     * @param callback receives 0 on success and -1 on failure
     */
    public void loadEntityWithCallback(String name, CustomerCallback callback){
        this.callback=callback;
        loadEntity(name,0,0);
    }

    /**
     * load local entity and callback notification after action
     *
     * @param name image file name
     * @param delay delay time to show animation
     * @param duration animation stay duration,after it is over,it will be invisible
     */
    public void loadEntity(String name, final int delay, final int duration){
        if(TextUtils.isEmpty(name)){
            // An empty name reports -1 at once, without parsing.
            notifyCallback(-1);
        }else{
            if(parser==null){
                parser = new SVGAParser(getContext());
            }

            parser.parseWithPlugin(name, new SVGAParser.ParseCallback() {
                @Override
                public void onSuccess2(SVGAVideoEntity videoItem) {
                    onEntityLoaded(videoItem);
                    displayEntity(videoItem,delay,duration);
                    videoEntity=videoItem;
                    notifyCallback(0);
                }

                @Override
                public void onError() {
                    setVisibility(View.GONE);
                    notifyCallback(-1);
                }
            });
        }
    }

    public void applyEntity(SVGAVideoEntity entity){
        displayEntity(entity,0,0);
    }

    /**
     * display svga animation
     * @param entity image resource
     * @param delay display delay
     * @param duration dispaly duration
     */
    public void displayEntity(SVGAVideoEntity entity,final int delay,final int duration){
        // Resetting released lets a view cleared earlier show again when a new entity is
        // displayed.
        released=false;
        this.delay=delay;
        this.duration=duration;
        // A dynamicEntity set beforehand is handed to the drawable. Otherwise the plain entity is
        // drawn.
        setImageDrawable(dynamicEntity==null?new SVGADrawable(entity):new SVGADrawable(entity,dynamicEntity));
        scheduleShow();
    }

    /**
     * schedule show animation
     */
    public final void scheduleShow() {
        if (released) {
            return;
        }
        if(delay == 0) {
            show(); // start immediately
        } else {
            synchronized (this){
                // released is checked again inside the lock, which clear also takes before
                // cancelling pendingTask, so a show cannot be posted after clear has cancelled.
                if (released) {
                    return;
                }
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // delayed show
                        delayedShow(SVGAImageView.this);
                    }
                };

                // start after delay time
                if (handler == null) {
                    // The no-argument Handler binds to the looper of the thread that creates it,
                    // and it is reused for later posts.
                    handler = new Handler();
                }
                // With a delay of 500, show runs 500 ms after this post.
                handler.postDelayed(pendingTask, delay);
            }
        }
    }

    private void show() {
        if (released) {
            return;
        }

        setVisibility(View.VISIBLE);
        startAnimation();

        // showCallback receives 0 when the animation actually starts, after any delay. callback
        // fires earlier, when loading finishes.
        if (showCallback != null) {
            synchronized (this) {
                showCallback.customerCallback(0);
                showCallback = null;
            }
        }

        if (duration > 0) {
            synchronized (this) {
                if (released) {
                    return;
                }

                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // delayed hide
                        delayedHide(SVGAImageView.this);
                    }
                };

                // stop after duration time from now
                if (handler == null) {
                    handler = new Handler();
                }
                // With a duration of 2000, hide runs 2 s after the animation starts. pendingTask
                // now points at the hide, so clear cancels that.
                handler.postDelayed(pendingTask, duration);
            }
        }
    }

    public static void delayedShow(SVGAImageView self) {
        self.show();
    }

    public static void delayedHide(SVGAImageView self) {
        self.hide();
    }

    private void hide() {
        if (released) {
            return;
        }

        stopAnimation();
        setVisibility(View.GONE);
    }

    public void clear() {
        // released is set before stopping, so a show or hide that runs now returns without effect.
        released = true;

        stopAnimation();

        synchronized (this) {
            // cancel delayed callback task
            if (handler != null && pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }

            // Only views with an auto-hide duration are set to GONE. A duration of 0 leaves the
            // view visible.
            if (duration > 0) {
                setVisibility(View.GONE);
            }

            // These -1 values stay until the next displayEntity overwrites them.
            delay = -1;
            duration = -1;
            showCallback = null;
            callback= null;
        }
    }

    /**
     * No-op hook called with each parsed entity before it is displayed. Subclasses such as
     * AutoSvgaImageView use it.
     */
    public void onEntityLoaded(SVGAVideoEntity entity) {}

}
