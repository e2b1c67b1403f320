/*
 * Shows a group's members on two swipeable pages, each a MembersFragment built from the UserForm
 * passed in as the widget's parameter, with code "0" on page 0 and "1" on page 1. The current
 * user's sex picks one of the pages. That page opens first, its fragment is the one the top
 * send-gift action switches into gift mode, and only on it may the bottom send-gift button appear.
 * The two boolean flags hold the gift state that the toggle and the page listener share.
 */
package com.cyretor.groupchat.members;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.cyretor.groupchat.R;
import com.flyco.tablayout.SlidingTabLayout;

import app.groupchat.members.MembersBaseView;
import app.groupchat.members.MembersCategoryPresenter;
import app.groupchat.members.MembersFragment;

import adapter2.FragmentAdapter;

import app.presenter2.BaseRequestPresenter;

public class GroupMembersWidget extends BaseWidget implements MembersBaseView {

    public MembersCategoryPresenter presenter;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentAdapter fragmentAdapter;

    public AnsenTextView sendGiftButton;
    /**
     * 标记送礼
     */
    public boolean sendGiftHidden = true;
    /**
     * Always the opposite of sendGiftHidden. The page listener reads it to decide whether the
     * bottom button may show.
     */
    public boolean giftShown = false;
    public MembersFragment femaleFragment;
    public MembersFragment maleFragment;

    public GroupMembersWidget(Context context) {
        super(context);
    }

    public GroupMembersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupMembersWidget(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.tv_top_send_gift, clickListener);
        setViewOnClick(R.id.tv_send_gift, clickListener);
        viewPager.addOnPageChangeListener(pageListener);

    }
    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new MembersCategoryPresenter(this);
        }
        return presenter;
    }
    /**
     * Flips gift mode on each call: it shows or hides the bottom button, swaps both flags and
     * passes the new mode to the fragment chosen by the user's sex. Sex 1 selects the "0"
     * fragment; any other value selects the "1" fragment. onAfterCreate must have built both
     * fragments first.
     */
    public final void toggleSendGift() {
        User user = presenter.getUser();
        if (sendGiftHidden) {
            setVisibility(R.id.tv_send_gift, View.VISIBLE);
            giftShown = true;
            sendGiftHidden = false;

            if (user.getSex()==1) {
                femaleFragment.setGiftMode(true);
            }else {
                maleFragment.setGiftMode(true);
            }
        } else {
            setVisibility(R.id.tv_send_gift, View.GONE);
            giftShown = false;
            sendGiftHidden = true;

            if (user.getSex()==1) {
                femaleFragment.setGiftMode(false);
            }else {
                maleFragment.setGiftMode(false);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // With no parameter the method returns before any fragment or adapter is set, which leaves
        // the pager empty.
        UserForm userForm = (UserForm) getParam();
        if(userForm == null){
            return;
        }
        User user = presenter.getUser();
         femaleFragment = MembersFragment.newInstance(userForm, "0");
         maleFragment = MembersFragment.newInstance(userForm, "1");
        fragmentAdapter.addFragmentWithTitle(femaleFragment, "女神");
        fragmentAdapter.addFragmentWithTitle(maleFragment, "男神");

        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        // Sex 0 opens page 1 and every other value opens page 0, which matches the fragment that
        // toggleSendGift controls.
        if (user.getSex()==0) {
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_members);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentAdapter = new FragmentAdapter(mActivity.getSupportFragmentManager());
        sendGiftButton = (AnsenTextView) findViewById(R.id.tv_send_gift);
    }
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.tv_top_send_gift) {//送礼
                toggleSendGift();
            }
        }
    };


    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Runs repeatedly during a drag, with position as the leftmost visible page. Example:
            // for sex 0, dragging toward page 0 gives position 0, so the button hides. On the
            // user's own page, visibility follows giftShown.
            User user = presenter.getUser();
            if (user.getSex()==0 && position == 0) {
                sendGiftButton.setVisibility(View.GONE);
                return;
            }

            if (user.getSex()==1 && position == 1) {
                sendGiftButton.setVisibility(View.GONE);
                return;
            }
            if (giftShown) {
                sendGiftButton.setVisibility(View.VISIBLE);
            } else {
                sendGiftButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
