/*
 * Shows a banner for an incoming chat message on top of an activity's content and dismisses it
 * automatically or by a swipe. showOnActivity must come first: it inflates the layout into this
 * view and attaches the view to the activity's content frame. showMessage then fills the fields
 * and plays an enter animation. When that animation ends, a delayed handler message triggers the
 * exit animation, and the end of the exit animation removes the view. A left, right or upward
 * fling runs the exit animation early, and the show flag reports whether the banner is up.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.presenter.PageParam;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.bravatro.kiwi.R;

public class TopTipView extends FrameLayout implements
        GestureDetector.OnGestureListener {

    private TextView nameView;
    private TextView contentView;
    private ImageView avatarView;
    private ViewGroup contentContainer;
    /**
     * The only message code the handler acts on. It is removed in animateOut so a pending timeout
     * cannot run a second exit.
     */
    private final int messageWhat = 0x01;
    /**
     * Milliseconds the banner stays after its enter animation finishes. A change takes effect the
     * next time an enter animation ends.
     */
    private int duration = 2000;

    /**
     * Changes only the flag read by isShowing, without adding or removing anything.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    private boolean show = false;
    private PageParam imageLoader = new PageParam(-1);
    private ImageView labelView;
    private ImageView vipView;

    public TopTipView(Context context) {
        this(context, null);
    }

    public TopTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * With a non-null root, inflate attaches the layout to this view and returns this view itself.
     * So what is added to the content frame, at full width and wrap-content height, is this
     * TopTipView, which is what dismiss later removes.
     */
    public void showOnActivity(int type, AppCompatActivity context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(type, this);
        contentContainer = context.findViewById(android.R.id.content);
        contentContainer.addView(contentView, layoutParams);
    }

    public void showMessage(ChatMsgDM msg) {
        // Views are looked up on every call, so showOnActivity must already have inflated a layout
        // containing these ids.
        nameView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        avatarView = findViewById(R.id.iv_avatar);
        labelView = findViewById(R.id.iv_label);
        vipView = findViewById(R.id.iv_vip);
        avatarView = findViewById(R.id.iv_avatar);
        ChatListDM chatListDM = ChatListDM.findByUserId(msg.getChatUserId());
        int unReadCount = chatListDM.getUnReadCount();
        // The unread count is looked up from the stored chat list for the sender's chat. For
        // nickname "A" with 3 unread, the count is appended in parentheses after "A". A count of 0
        // or 1 shows the bare nickname.
        if (unReadCount > 1) {
            nameView.setText(msg.getSender().getNickname() + "(" + unReadCount + "条新消息)");
        } else {
            nameView.setText(msg.getSender().getNickname());
        }
        contentView.setText(msg.chatListContent());
        if (msg.getSender().isVip()) {
            labelView.setVisibility(VISIBLE);
            vipView.setVisibility(VISIBLE);
        } else {
            labelView.setVisibility(GONE);
            vipView.setVisibility(GONE);
            // Only the non-VIP path deselects the name, so the name's selected state is not
            // changed for VIP senders.
            nameView.setSelected(false);
        }
        imageLoader.displayImage(msg.getSender().getAvatar_url(), avatarView,
                BaseUtil.getDefaultAvatar(msg.getSender().getSex()));
        // The flag is set before the enter animation starts, so isShowing is true for the whole
        // enter, wait and exit sequence until dismiss.
        show = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.top_dialog_enter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The countdown starts only once the banner has fully entered, so the visible time
                // is the animation length plus duration.
                handler.sendEmptyMessageDelayed(messageWhat, duration);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(animation);
    }

    private void animateOut() {
        // Cancelling the pending timeout keeps a fling followed by the timer from starting two
        // exit animations.
        handler.removeMessages(messageWhat);
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.top_dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(animation);
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MLog.i("jordan", "dispatchTouchEvent");
        // The detector sees every event before the children do. Returning true for ACTION_DOWN
        // keeps the following move and up events coming to this view, which onFling needs.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageWhat:
                    animateOut();
                    break;
            }
        }
    };

    public void dismiss() {
        show = false;
        // Requires contentContainer, which is set only by showOnActivity.
        contentContainer.removeView(this);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isShowing() {
        return show;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positions are in this view's coordinates. A move of more than 50 px in a direction
        // counts as a swipe.
        float x1 = e1.getX();
        float x2 = e2.getX();
        float y1 = e1.getY();
        float y2 = e2.getY();

        MLog.i("jordan", "beginX:" + x1 + " endX:" + x2 + " beginY:" + y1 + " endY:" + y2 + " velocityY:" + velocityY);
        // Horizontal tests come first, so a diagonal fling from (300, 300) to (200, 200) counts as
        // a left swipe, since 300 - 200 = 100 > 50. The velocity tests only require a non-zero
        // speed.
        if (x1 - x2 > 50 && Math.abs(velocityX) > 0) {// 向左滑
            MLog.i("jordan", velocityX + "左滑");
            animateOut();
        } else if (x2 - x1 > 50 && Math.abs(velocityX) > 0) {// 向右滑
            MLog.i("jordan", velocityX + "右滑");
            animateOut();
        } else if (y1 - y2 > 50 && Math.abs(velocityY) > 0) {// 向上滑
            MLog.i("jordan", velocityX + "上滑");
            animateOut();
        } else if (y2 - y1 > 50) {// 向下滑
            Math.abs(velocityY);
        }
        return false;
    }
}
