/*
 * Shows member-arrival banners one at a time. setData appends a MemberGroup to a
 * first-in-first-out queue and starts showing only when no animation is attached. showNextGroup
 * takes the head of the queue, rebuilds the banner layout, fills it from the sender and runs the
 * entrance animation with this view as its listener. When that animation ends, the view hides and
 * shows the next queued item, so the queue drains in arrival order. clearQueue stops the running
 * animation and drops everything still waiting.
 */
package com.bravatro.cyretor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.bravatro.cyretor.R;

import java.util.LinkedList;

import app.presenter2.ImagePresenter;

public class MemberComingView extends ConstraintLayout implements Animation.AnimationListener {
    public View contentView;
    public TextView nameText, contentText;
    public ImageView avatarView;
    public AnsenTextView ageView, contributeView;
    public ImagePresenter imageLoader = new ImagePresenter(-1);
    /**
     * Items are offered at the tail in setData and polled from the head in showNextGroup.
     */
    public LinkedList<MemberGroup> pendingGroups = new LinkedList<>();

    public MemberComingView(Context context) {
        this(context, null);
    }

    public MemberComingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberComingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The banner hides between items, and chaining from here makes each queued item wait until
        // the previous animation has finished.
        setVisibility(View.INVISIBLE);
        if (pendingGroups.size() > 0) {
            showNextGroup();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public final void inflateContent(User user) {
        // The old banner is removed before a new one is inflated, so at most one content layout is
        // a child of this view.
        if (contentView != null) {
            removeView(contentView);
        }

        int layoutResId;
        layoutResId = R.layout.layout_noble_member_comming;

        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        addView(contentView);
        nameText = contentView.findViewById(R.id.tv_name);
        contentText = contentView.findViewById(R.id.tv_content);
        ImageView nobleIcon = contentView.findViewById(R.id.iv_noble);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        ageView = contentView.findViewById(R.id.tv_age);
        AnsenTextView vipTag = contentView.findViewById(R.id.tv_vip);
        contributeView = contentView.findViewById(R.id.tv_contribute);
    }

    public final void showNextGroup() {
        // poll returns null on an empty queue, so a call with nothing pending does nothing.
        final MemberGroup group = pendingGroups.poll();
        if (group == null) {
            return;
        }

        User user = group.getSender();

        inflateContent(user);
        nameText.setText(user.getNickname());
        contentText.setText(group.getContent());
        // The age is joined with "" so setText gets text; an int passed to TextView.setText would
        // be treated as a string resource id.
        ageView.setText(group.getSender().getAge() + "");
        ageView.setSelected(user.isMan());
        contributeView.setSelected(user.isMan());
        // Sex 1 shows the fortune level and any other value shows the charm level, both prefixed
        // with "Lv"; for example, level 5 is shown as "Lv5".
        if (user.getSex() == 1) {
            contributeView.setText("Lv" + String.valueOf(group.getSender().getFortune_level_info().getLevel()));
        } else {
            contributeView.setText("Lv" + String.valueOf(group.getSender().getCharm_level_info().getLevel()));
        }

        imageLoader.loadImage(user.getAvatar_url(), avatarView);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.member_group_anim);
        animation.setAnimationListener(this);
        animation.setInterpolator(new LinearInterpolator());

        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }

    public void setData(MemberGroup orderGroup) {
        if (orderGroup == null || orderGroup.getSender() == null) {
            return;
        }

        pendingGroups.offer(orderGroup);

        // If an animation is attached, the new item waits in the queue until onAnimationEnd chains
        // it.
        if (getAnimation() == null) {
            showNextGroup();
        }
    }

    public void clearQueue() {
        clearAnimation();
        if (pendingGroups != null) {
            // Emptying the queue after stopping the animation means no further banner is chained.
            pendingGroups.clear();
        }
    }
}
