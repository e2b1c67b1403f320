/*
 * Top-of-screen banner for an incoming chat message. show inflates a layout into this view and
 * attaches it to the activity's content view. showMessage then fills the title, avatar and HTML
 * content and plays the enter animation; when that ends, a delayed message triggers dismiss after
 * duration milliseconds. dismiss cancels any pending timeout, plays the exit animation and then
 * detaches the view, and a horizontal or upward fling calls it early. The showing flag tracks
 * whether a banner is currently up.
 */
package com.bravatro.cyretor.view;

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

import app.presenter2.ImagePresenter;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.views.HtmlTextView;
import com.bravatro.cyretor.R;

/**
 * 头部弹出视窗控件
 */
public class TopTipView extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * Set in show and used by removeFromParent, so show must run before the view can be removed.
     */
    public ViewGroup parentView;
    public HtmlTextView contentView;
    public TextView titleView;
    public ImageView avatarView;
    //  显示时长（毫秒）
    public int duration;
    /**
     * Message code 1 is the auto-dismiss timeout; dismiss removes pending code-1 messages, so a
     * manual dismiss cancels the timer.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismiss();
            }
        }
    };
    public boolean showing;//是否正在显示中

    // 图片加载器
    public ImagePresenter imageLoader;
    //用于检测用户的滑动操作
    public GestureDetector gestureDetector;

    public TopTipView(Context context) {
        this(context, null);
    }

    public TopTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default display time is 2000 ms; setDuration changes it.
        duration = 2 * 1000;
        showing = false;
        imageLoader = new ImagePresenter(-1);
        // This view is its own gesture listener; touch events reach the detector through
        // dispatchTouchEvent.
        gestureDetector = new GestureDetector(getContext(),this);
    }

    public final void dismiss() {
        // Removing the pending timeout stops a second dismiss from firing after a swipe has
        // already started the exit.
        handler.removeMessages(1);
        showing = false;
        Animation zoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //页面退出
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(zoomOut);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MLog.i("devtag", "dispatchTouchEvent");

        // Every event goes to the gesture detector first and then to normal dispatch; returning
        // true claims the event for this view whatever the children did.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);

        return true;
    }

    public void removeFromParent() {
        showing = false;
        parentView.removeView(this);
    }

    public void show(int layoutId, AppCompatActivity activity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the banner itself is what gets added to the content view.
        View view = inflater.inflate(layoutId, this);
        // android.R.id.content is the activity's content frame; the banner is added at full width
        // and wrapped height on top of the existing children.
        parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        parentView.addView(view, params);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    //用户按下触屏,系统执行,快速滑动后松开触发一次
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling dismisses when the finger moved more than 50 pixels left, right or up with
        // non-zero velocity on that axis; for example, beginX 300 and endX 220 differ by 80 and
        // dismiss. A downward fling matches the last branch and does nothing.
        float beginX = e1.getX();
        float endX = e2.getX();
        float beginY = e1.getY();
        float endY = e2.getY();
        MLog.i("devtag", "beginX:" + beginX + " endX:" + endX + " beginY:" + beginY + " endY:" + endY + " velocityY:" + velocityY);
        if (beginX - endX > 50 && Math.abs(velocityX) > 0) {//左滑
            MLog.i("devtag", velocityX + "左滑");
            dismiss();
        } else if (endX - beginX > 50 && Math.abs(velocityX) > 0) {//右滑
            MLog.i("devtag", velocityX + "右滑");
            dismiss();
        } else if (beginY - endY > 50 && Math.abs(velocityY) > 0) {  //上滑
            MLog.i("devtag", velocityX + "上滑");
            dismiss();
        } else if (endY - beginY > 50 && Math.abs(velocityY) > 0) {  //下滑
        }
        // Returning false leaves the fling unconsumed by the detector; dispatchTouchEvent still
        // returns true.
        return false;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    //用户长按触屏
    @Override
    public void onLongPress(MotionEvent e) {

    }

    //用户按下触摸屏，并拖动，系统执行
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


        return false;
    }

    /**
     * Only sets the flag; nothing is shown or hidden.
     */
    public void setShow(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    //用户按下后短时间
    @Override
    public void onShowPress(MotionEvent e) {

    }

    //用户轻触触摸屏，由1个MotionEvent ACTION_UP触发
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 聊天信息
     *
     * @param chatMsgDM
     */
    public void showMessage(ChatMsgDM chatMsgDM) {
        // These lookups need the layout inflated by show, so showMessage must follow show.
        titleView = findViewById(R.id.tv_name);
        contentView = (HtmlTextView) findViewById(R.id.tv_content);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        // If the sender has no chat list entry, the banner is dismissed at once with no enter
        // animation.
        ChatListDM chatListDM = ChatListDM.findByUserId(chatMsgDM.getChatUserId());
        if (chatListDM == null) {
            dismiss();
            return;
        }
        int unReadCount = chatListDM.getUnReadCount();
        // With more than one unread message, the count is appended in parentheses after the
        // nickname; one or zero shows only the nickname.
        if (unReadCount > 1)
            titleView.setText(chatMsgDM.getSender().getNickname() + "(" + unReadCount + "条新消息)");
        else
            titleView.setText(chatMsgDM.getSender().getNickname());
        contentView.setHtmlText(chatMsgDM.chatListContent());

        chatMsgDM.getSender();
        imageLoader.loadImageWithPlaceholder(chatMsgDM.getSender().getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(chatMsgDM.getSender().getSex()));

        // showing turns true before the enter animation starts, so isShowing reports true for the
        // whole display.
        showing = true;
        Animation zoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_enter);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The auto-dismiss countdown starts only after the enter animation finishes, so
                // time on screen is the animation length plus duration.
                handler.sendEmptyMessageDelayed(1, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(zoomIn);

    }

}
