/*
 * One gift banner row: setAnimMessage binds a GiftMessage to the sender name, gift name, gift
 * image and avatar, and playEnterAnimation slides the row in and then starts the count badge. The
 * badge's tag holds the current combo counter as an Integer. animateScale pulses the badge, and
 * each pulse end raises the counter and pulses again until it passes the message's total count,
 * then marks the combo ended. Pulses and count steps stamp the message's update time, and
 * isTimeout compares the time since that stamp with holdTime.
 */
package com.bravatro.giftanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.CustomerCallback;
import com.app.svga.SVGAImageView;
import com.app.widget.MagicTextView;

import app.presenter2.ImagePresenter;

import ng.GiftMessage;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class GiftAnimView extends RelativeLayout {
    public RelativeLayout giftLayout;
    public ImageView giftImage;
    public TextView giftName;
    public TextView nickname;
    public MagicTextView giftNum;
    public SVGAImageView svgaBg;
    public ImageView avatarImage;
    /** 礼物对象 */
    public GiftMessage animMessage;
    /**
     * Parsed combox.svga entity, filled on the first load and reused by later playSvga calls so
     * the file is parsed once per view.
     */
    public SVGAVideoEntity animData;
    public ImagePresenter avatarLoader;

    /**
     * Milliseconds a bound message may go without a new update stamp before isTimeout reports
     * true; animateScale sets 1000 for multi-count gifts and 3500 otherwise.
     */
    public int holdTime = 3500;

    public GiftAnimView(Context context) {
        super(context);
        initView();
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** 导入并初始化组件View */
    public final void initView() {
        // Inflates into this layout itself, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_anim, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        giftLayout = (RelativeLayout) findViewById(R.id.rl_gift);
        svgaBg = (SVGAImageView) findViewById(R.id.svga_bg);
        giftNum = (MagicTextView) findViewById(R.id.mtv_gift_num);
        nickname = (TextView) findViewById(R.id.tv_nickname);
        giftName = (TextView) findViewById(R.id.tv_gift_name);
        //初始化礼物image控件
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        // Defaults to the avatar placeholder; setAnimMessage uses this one loader for both the
        // gift image and the avatar.
        avatarLoader = new ImagePresenter(R.mipmap.icon_default_avatar);
    }

    /** 设置新礼物信息 */
    public void setAnimMessage(final GiftMessage message) {

        this.animMessage = message;

        //新礼物信息为空，则隐藏View
        if (message == null) {
            // Hiding is posted to the view's queue so it runs on the UI thread, even when
            // updateViews unbinds the row from the timer thread.
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // The selected state mirrors the message's priority flag.
            giftLayout.setSelected(message.isPriority());

            // 需要展示礼物名字
            if (TextUtils.isEmpty(message.getGiftName())) {
                giftName.setText("");
            } else {
                // The gift name is rendered as HTML markup; an empty or null name clears the text
                // instead.
                giftName.setText(Html.fromHtml(message.getGiftName()));
            }
            nickname.setText(message.getNickname());
            //展示礼物图片和头像
            avatarLoader.loadImageWithPlaceholder(message.getGiftImage(), giftImage, R.mipmap.icon_default_gift);
            avatarLoader.loadImageNoPlaceholder(message.getAvatar(), avatarImage);

            // Resets the combo counter kept in the badge tag; animateScale increments it from
            // here.
            giftNum.setTag(1);//初始值
            // Stamps the bind time so isTimeout measures the hold period from now.
            message.setUpdateTime(System.currentTimeMillis());
        }
    }

    public GiftMessage getAnimMessage() {
        return animMessage;
    }

    /**
     * 播放进入动画
     */
    public void playEnterAnimation() {
        if (giftNum != null) {
            giftNum.setTag(1);
        }
        // The cast requires anim_gift_in to be a translate animation; another root type throws
        // ClassCastException.
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_gift_in);
        startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge appears only after the slide-in ends, showing the counter (x1 after a
                // fresh bind) and starting the pulse chain.
                giftNum.setVisibility(View.VISIBLE);
                giftNum.setText("x" + giftNum.getTag());
                animateScale(giftNum);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The combo background starts together with the slide, not after it.
        playSvga();
    }

    /**
     * 获取连击背景图资源
     */
    public int getStarBgRes() {
        // Levels outside 1 to 5, and a missing message, fall back to the level-1 background.
        int res = R.mipmap.bg_gift_combox_1;
        if (animMessage == null) {
            return res;
        }
        switch (animMessage.getComboLevel()) {
            case 1:
                res = R.mipmap.bg_gift_combox_1;
                break;
            case 2:
                res = R.mipmap.bg_gift_combox_2;
                break;
            case 3:
                res = R.mipmap.bg_gift_combox_3;
                break;
            case 4:
                res = R.mipmap.bg_gift_combox_4;
                break;
            case 5:
                res = R.mipmap.bg_gift_combox_5;
                break;
        }
        return res;
    }

    /**
     * 播放背景svga动画
     */
    public void playSvga() {
        // No background for an unbound row or a combo level of zero or below.
        if (animMessage == null || animMessage.getComboLevel() <= 0) {
            return;
        }
        // 已有动画数据则直接播放，否则先加载
        if (animData != null) {
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            // The level background is decoded on each call and placed into the "img_beijing" slot
            // of the SVGA.
            dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(getContext().getResources(), getStarBgRes()), "img_beijing");
            SVGADrawable drawable = new SVGADrawable(animData, dynamicEntity);
            svgaBg.setImageDrawable(drawable);
            svgaBg.startAnimation();
        } else {
            // Loads asynchronously; the callback caches the entity so later calls take the branch
            // above.
            svgaBg.loadEntityWithCallback("combox.svga", new CustomerCallback() {
                @Override
                public void customerCallback(int _index) {
                    animData = svgaBg.getVideoEntity();
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(getContext().getResources(), getStarBgRes()), "img_beijing");
                    SVGADrawable drawable = new SVGADrawable(animData, dynamicEntity);
                    svgaBg.setImageDrawable(drawable);
                    svgaBg.startAnimation();
                }
            });
            // One loop is set right after the load is started.
            svgaBg.setLoops(1);
        }
    }

    public synchronized boolean isSameGift(GiftMessage giftMessage) {
        if (animMessage == null) {
            return false;
        }
        // A multi-count gift never merges; only single-count sends can join an existing row's
        // combo.
        if (giftMessage.getGiftCount() > 1) {
            return false;
        }
        // Matches on sender nickname and id, gift count and gift id, and refuses when the bound
        // message disables merging; two single sends of one gift by one sender therefore merge.
        return giftMessage.getNickname().equals(animMessage.getNickname())
                && giftMessage.getSenderId().equals(animMessage.getSenderId())
                && giftMessage.getGiftCount() == this.animMessage.getGiftCount()
                && giftMessage.getGiftId() == animMessage.getGiftId()
                && !this.animMessage.isMergeDisabled();
    }

    public synchronized void animateScale(final View target) {
        // Both scale ends are 1.5; the set's duration paces each step of the counter chain.
        float stageFrom = 1.5f;
        float stageTo = 1.5f;

        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(target, "scaleX", stageFrom, stageTo);
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(target, "scaleY", stageFrom, stageTo);
        long totalTime = 180;
        int count = 1;
        if (animMessage != null) {
            count = animMessage.getGiftCount();
        }
        // Duration grows with gift count: count 1 keeps 180 ms, count 5 gives 200 + 5 * 50 = 450
        // ms, count 100 gives 5000 ms, count 520 gives 5000 ms, count 2000 gives 10000 ms, count
        // 3001 gives 15000 ms.
        if (count > 3000) {
            totalTime = 15000;
        } else if (count >= 1314) {
            totalTime = 10000;
        } else if (count >= 999) {
            totalTime = 8000;
        } else if (count >= 520) {
            totalTime = 5000;
        } else if (count >= 188) {
            totalTime = count * 50;
        } else if (count >= 66) {
            totalTime = count * 50;
        } else if (count >= 30) {
            totalTime = count * 50;
        } else if (count > 1) {
            totalTime = 200 + count * 50;
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(totalTime);
        set.setInterpolator(new OvershootInterpolator());
        set.playTogether(scaleXAni, scaleYAni);
        set.start();
        // Multi-count gifts also run a counting animation over the pulse time minus 200 ms (250 ms
        // for count 5, 100 ms for count 2) and hold 1000 ms after the last stamp; single gifts
        // hold 3500 ms.
        if (count > 1) {
            holdTime = 1000;
            animateCount((MagicTextView) target, count, totalTime - 200);
        } else {
            holdTime = 3500;
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A row unbound by timeout ends the chain here.
                if (animMessage == null) {
                    return;
                }
                // Each pulse end adds one to the counter; while it stays within the total count
                // the badge shows it and another pulse runs, otherwise the combo is marked ended
                // so mergeGift can restart it. Example: tag 1 and total 3 give pulses showing x2
                // and x3, then ended.
                target.setTag((int) target.getTag() + 1);//递增
                if ((int) (target.getTag()) <= animMessage.getTotalCount()) {
                    ((MagicTextView) target).setText("x" + target.getTag());
                    animMessage.setUpdateTime(System.currentTimeMillis());
                    animateScale(target);
                } else {
                    animMessage.setComboEnded(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Each pulse also replays the combo background.
        playSvga();
    }

    public boolean isTimeout() {
        if (animMessage == null) {
            return false;
        } else {
            // Example: holdTime 1000 and a last stamp 1200 ms ago returns true.
            return System.currentTimeMillis() - animMessage.getUpdateTime() >= holdTime;
        }

    }

    public final void animateCount(final MagicTextView giftNumView, int num, long countDuration) {
        // A zero or negative duration skips counting; animateScale passes totalTime minus 200,
        // which is 100 ms at minimum here.
        if (countDuration <= 0) {
            return;
        }
        // Counts from 0 to num + 1; values above the gift count update the tag but not the text,
        // so the tag ends at num + 1.
        ValueAnimator animator = ValueAnimator.ofInt(0, num + 1);
        animator.setDuration(countDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int val = Integer.parseInt(animation.getAnimatedValue().toString());
                    if (val <= animMessage.getGiftCount()) {
                        giftNumView.setText("X" + val);
                    }
                    // Every step stamps the update time so the row cannot time out while counting;
                    // if the message was unbound meanwhile, the resulting exception is caught and
                    // the step skipped.
                    animMessage.setUpdateTime(System.currentTimeMillis());
                    giftNumView.setTag(val);
                } catch (Exception ignored) {

                }

            }
        });
        animator.start();
    }

}
