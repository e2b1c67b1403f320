/*
 * Shows a gift combo overlay: bindGift loads the gift's animation or static image, shows its count
 * and starts a three-second countdown on the circular progress bar. Each tap on the root view
 * sends the gift again through GiftPresenter, restarts the countdown and plays the bounce and
 * breath animations. When the countdown reaches zero, or a bag gift has no units left,
 * clearAnimation hides the view and tells the callback. Presenter results update the cached user's
 * diamond amount, and sent gifts are forwarded to the callback. The click handler and the bounce
 * listener read the gift field, so bindGift must run before taps.
 */
package com.app.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import kotlin.Unit;

import com.app.base.R;
import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.svga.SVGAImageView;
import com.app.util.WLog;
import com.app.widget.MagicTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.presenter2.GiftPresenter;
import app.presenter2.ImagePresenter;

import app.view.BaseView;
import ui.ViewHelper;

public class GiftComboView extends LinearLayout implements GiftPresenter.GiftPanelView {
    public GiftPresenter presenter;
    public MagicTextView numberView;
    public SVGAImageView giftImage;
    public View rootView;
    public Gift gift;
    /**
     * Holds the sourceLocation argument of bindGift, not its source argument, and is passed to
     * each sendGift call.
     */
    public String source;
    public CircularProgressBar progressBar;
    /**
     * Keeps only the most recent breath animator, replaced on every tap.
     */
    public ObjectAnimator animator;

    /**
     * Stays null until setCallback is called, so every use is guarded.
     */
    public GiftComboCallback callback = null;

    public ImagePresenter imageLoader;

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the root view has this listener, so other ids are ignored.
            if (v.getId() == R.id.rootview) {
                // A bag gift with nothing left ends the combo
                if (gift.isBagGift() && Integer.parseInt(gift.getSurplus_num()) == 0) {
                    presenter.getDataStore().showToast("礼物数量不足");
                    clearAnimation();
                    return;
                }
                WLog.d("kiwi", "礼物连击 点击发送礼物");
                // A stored count of 0 is sent as 1, which matches the "x1" that bindGift displays.
                presenter.sendGift(gift, gift.getNum() == 0 ? 1 : gift.getNum(), source);
                // Jumping to 3 and then animating to 0 over 3000 ms gives each tap a fresh three
                // seconds; reaching 0 closes the combo through onProgressChange.
                progressBar.setProgress(3.0F);
                progressBar.setProgressWithAnimation(0.0F, 3000L);
                bounceView(numberView);
                playBreathAnimation(rootView);
            }
        }

    };

    public GiftComboView(Context context) {
        super(context);
        init(context);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_gift_combo_view, this, true);
        presenter = new GiftPresenter(this);
        imageLoader = new ImagePresenter(-1);
        progressBar = (CircularProgressBar)findViewById(R.id.progressBar);
        numberView = (MagicTextView)findViewById(R.id.mtv_gift_num);
        giftImage = (SVGAImageView)findViewById(R.id.iv_gift);
        rootView = findViewById(R.id.rootview);
        rootView.setOnClickListener(clickListener);

    }

    public void playBreathAnimation(View view) {
        // The keyframes drop straight to 0.8 and then climb back to 1 in 0.02 steps. The same
        // curve drives alpha and both scales over 200 ms, so the view dims and shrinks together.
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1f);
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1f);
        animator = ObjectAnimator.ofPropertyValuesHolder(view, alphaValuesHolder, scaleXValuesHolder, scaleYValuesHolder);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void clearAnimation() {
        giftImage.clearAnimation();
        numberView.clearAnimation();
        rootView.clearAnimation();
        // Hiding the whole view makes this method the close action for the combo, not only an
        // animation reset.
        this.setVisibility(View.GONE);
        if(callback != null) {
            callback.onComboClosed();
        }
    }

    @Override
    public void onDataLoaded(int code) {

    }

    @Override
    public void onUserItemChanged(UserItem ret) {

        // Copies the amount from the returned item into the presenter's cached user so the shown
        // balance follows the server. Nothing happens if there is no user or no diamond info.
        User user = presenter.getUser2();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(ret.getAmount());
        }
    }

    @Override
    public void onGiftSent(Gift gift){
        // A null result skips both the balance update and the callback.
        if(gift == null){
            return;
        }
        User user = presenter.getUser2();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(gift.getDiamond_amount());
        }
        if(callback != null){
            callback.onGiftUpdated(gift);
        }
    }

    @Override
    public void requestDataFinish() {
        ViewHelper.requestDataFinish(this);
    }

    @Override
    public void showProgress() {
        ViewHelper.showProgress(this);
    }

    @Override
    public void showProgress(int progressTextId, boolean indeterminate, boolean canceledable) {
        ViewHelper.showProgress(this, progressTextId, indeterminate, canceledable);
    }

    @Override
    public void hideProgress() {
        ViewHelper.hideProgress(this);
    }

    @Override
    public void requestDataFail(String message) {
        ViewHelper.requestDataFail(this, message);
    }

    @Override
    public void showToast(String text) {
        ViewHelper.showToast(this,text);
    }

    @Override
    public void showToast(int textId) {
        ViewHelper.showToast(this,textId);
    }

    @Override
    public void netUnablePrompt() {
        ViewHelper.netUnablePrompt(this);
    }

    @Override
    public void netUnable() {
        ViewHelper.netUnable(this);
    }

    public void bounceView(final View view) {
        // Putting the pivot at the bottom-left corner makes the number grow up and to the right
        // from that corner.
        view.setPivotX(0);
        view.setPivotY(view.getMeasuredHeight());

        // Both axes start at 1.3x and settle to 1 over 180 ms. The overshoot interpolator gives a
        // small rebound first.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1);
        final ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1);
        AnimatorSet scale_animatorSet = new AnimatorSet();
        scale_animatorSet.setDuration(180);
        scale_animatorSet.setInterpolator(new OvershootInterpolator());
        scale_animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
        scale_animatorSet.start();
        objectAnimatorScaleY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ((MagicTextView) view).setText("x" + gift.getNum());

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void bindGift(final Gift gift, String source, String sourceLocation, int targetUserId) {
        this.gift = gift;
        // The source argument goes to the presenter as the statistics source, while sourceLocation
        // is kept for sending.
        this.source = sourceLocation;
        // A null gift still resets the fields, but the presenter, display and visibility are left
        // as they were.
        if(gift == null) {
            return;
        }
        presenter.setTargetUserId(targetUserId);
        presenter.setSendStatSource(source);
        // For example, num 0 shows "x1" and num 5 shows "x5".
        numberView.setText(String.format("x%d",gift.getNum() == 0? 1 : gift.getNum()));
        if(!TextUtils.isEmpty(gift.getAnimation_url())) {
            // The callback code -1 marks a failed load. Any other code reveals the animated view.
            giftImage.loadUrlWithCallback(gift.getAnimation_url(), new CustomerCallback() {
                @Override
                public void customerCallback(int code) {
                    // Fall back to the static image when the animation fails to load
                    if (code == -1) {
                        imageLoader.loadImage(gift.getImage_url(), giftImage);
                    }else{
                        giftImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
            imageLoader.loadImage(gift.getImage_url(),giftImage);
        }

        progressBar.setProgress(3.0F);
        progressBar.setProgressWithAnimation(0.0F, 3000L);

        // The listener fires on every progress update while the bar animates. It returns Unit
        // because the listener is a Kotlin function type.
        progressBar.setOnProgressChangeListener(progress -> onProgressChange(progress));
        this.setVisibility(View.VISIBLE);

    }

    // Closes the combo once the countdown has run out
    private Unit onProgressChange(Float progress) {
        // The Float is unboxed and compared to 0, so only the final value of the countdown closes
        // the combo.
        if(progress == 0){
            clearAnimation();
        }
        return Unit.INSTANCE;
    }

    public void setCallback(GiftComboCallback callback){
        this.callback = callback;
    }

    /**
     * onComboClosed has an empty default, so implementers need to provide only onGiftUpdated.
     */
    public interface GiftComboCallback {
        public void onGiftUpdated(Gift gift);
        public default void onComboClosed() {
        }
    }
}
