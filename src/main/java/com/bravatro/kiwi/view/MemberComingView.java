/*
 * Shows VIP member entrance banners one at a time. setData queues each group, and showNext takes
 * the head, rebuilds the banner for its sender and plays the entrance animation. onAnimationEnd
 * then hides the view and starts the next queued entry. The animation attached to this view acts
 * as the busy flag, so a new entry is shown at once only when none is attached.
 */
package com.bravatro.kiwi.view;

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
import com.app.presenter.PageParam;
import com.bravatro.kiwi.R;

import java.util.LinkedList;

/**
 * 贵宾会员进场
 *
 */
public class MemberComingView extends ConstraintLayout implements Animation.AnimationListener{

    private PageParam imageLoader = new PageParam(-1);
    private LinkedList<MemberGroup> memberQueue = new LinkedList<>();
    private View itemView;
    private TextView nameView,contentView;
    private ImageView nobleView,avatarView;
    private AnsenTextView ageView,vipView,contributeView;

    public MemberComingView(Context context) {
        this(context, null);
    }

    public MemberComingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberComingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setData(MemberGroup memberGroup) {
        // Entries without a sender are dropped, because every banner field is read from the
        // sender.
        if (memberGroup == null || memberGroup.getSender() == null) return;
        memberQueue.offer(memberGroup);
        Animation anim = getAnimation();
        if (anim == null) {
            //直接展示
            showNext();
        }
    }

    private void showNext() {
        MemberGroup item = memberQueue.poll();
        if (item == null) return;
        User itemObj = item.getSender();
        // Each entry gets a freshly inflated layout that replaces the previous one, so the view
        // fields below point at the current banner's children.
        inflateItem(itemObj);
        nameView.setText(itemObj.getNickname());
        ageView.setText(item.getSender().getAge()+"");
        ageView.setSelected(itemObj.isMan());
        contributeView.setSelected(itemObj.isMan());
        // Sex 1 shows the fortune level and any other value shows the charm level, both written as
        // "Lv" plus the number; level 12 gives "Lv12".
        if (itemObj.getSex() == 1) {
            contributeView.setText("Lv"+String.valueOf(item.getSender().getFortune_level_info().getLevel()));
        } else {
            contributeView.setText("Lv"+String.valueOf(item.getSender().getCharm_level_info().getLevel()));
        }
        contentView.setText(item.getContent());
        imageLoader.displayImage(itemObj.getAvatar_url(), avatarView);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.member_group_anim);
        anim.setAnimationListener(this);
        anim.setInterpolator(new LinearInterpolator());
        this.setVisibility(View.VISIBLE);
        // This view is the listener, so the end of this animation triggers the next queued entry.
        this.startAnimation(anim);
    }

    private void inflateItem(User item) {
        if (itemView != null) {
            this.removeView(itemView);
        }
        // Inflating without a parent leaves the root's layout attributes unapplied; addView then
        // gives it default params from this ConstraintLayout.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_noble_member_comming, null);
        this.addView(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        contentView = itemView.findViewById(R.id.tv_content);
        nobleView = itemView.findViewById(R.id.iv_noble);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        ageView = itemView.findViewById(R.id.tv_age);
        vipView = itemView.findViewById(R.id.tv_vip);
        contributeView = itemView.findViewById(R.id.tv_contribute);
    }

    public void clearQueue() {
        // Detaches the running animation and drops every pending entry.
        this.clearAnimation();
        if (memberQueue != null) {
            memberQueue.clear();
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the banner's layout space; a non-empty queue starts the
        // next cycle from here.
        this.setVisibility(View.INVISIBLE);
        if (memberQueue.size() > 0) {
            showNext();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
