/*
 * Builds a two-tab group member list. onCreateContent inflates the layout and creates the adapter,
 * then onAfterCreate parses the group id from the widget parameter, adds a "女神" fragment (type
 * "0") and a "男神" fragment (type "1"), and opens a tab chosen by the user's sex. The top gift
 * button flips the shared flags giftExpanded and giftVisible, showing the bottom gift text and
 * switching gift mode on one fragment. The callback a(int, float, int) reads giftVisible to hide
 * that text on one tab per sex.
 */
package com.module.groupchat.members;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.adapter.TabFragmentAdapter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.groupchat.R;

public class GroupMembersWidget extends BaseWidget implements GroupMembersView {
    private ViewPager viewPager;
    //标题
    private SlidingTabLayout tabLayout;

    private TabFragmentAdapter pagerAdapter;
    private GroupMembersPresenter presenter;
    private MemberListFragment maleFragment, femaleFragment;
    //送礼物文字
    private AnsenTextView sendGiftText;

    //顶部送礼物按钮的切换状态
    private boolean giftExpanded = true;
    //是否有送礼物按钮
    private boolean giftVisible = false;


    public GroupMembersWidget(Context context) {
        super(context);
    }

    public GroupMembersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupMembersWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_members);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TabFragmentAdapter(mActivity.getSupportFragmentManager());
        sendGiftText = (AnsenTextView) findViewById(R.id.tv_send_gift);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        String cid = getParamStr();
        // With no group id nothing is attached, so both fragment fields stay null.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        User user = presenter.getUser();
        femaleFragment = MemberListFragment.newInstance(Integer.parseInt(cid), "0");
        maleFragment = MemberListFragment.newInstance(Integer.parseInt(cid), "1");

        pagerAdapter.addFragment(femaleFragment, "女神");
        pagerAdapter.addFragment(maleFragment, "男神");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages loaded, so neither fragment is recreated when switching
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        // Sex 0 opens index 1, the "男神" tab; any other value opens index 0, the "女神" tab.
        if (user.getSex() == 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.iv_top_left, clickListener);
        setViewOnClick(R.id.tv_top_send_gift, clickListener);
        setViewOnClick(R.id.tv_send_gift, clickListener);
        viewPager.a(pageChangeListener);
    }

    private ViewPager.e pageChangeListener = new ViewPager.e() {
        public void a(int arg0, float arg1, int arg2) {
            User user = presenter.getUser();
            // The text is hidden for sex 0 on page 0 and sex 1 on page 1; for example, sex 0 on
            // page 1 shows it only while giftVisible is true.
            if (user.getSex() == 0 && arg0 == 0) {
                sendGiftText.setVisibility(View.GONE);
                return;
            } else if (user.getSex() == 1 && arg0 == 1) {
                sendGiftText.setVisibility(View.GONE);
                return;
            } else {
                if (giftVisible) {
                    sendGiftText.setVisibility(View.VISIBLE);
                } else {
                    sendGiftText.setVisibility(View.GONE);
                }

            }
        }

        public void b(int arg0) {

        }

        @Override
        public void a(int i) {

        }
    };


    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_top_left) {
                finish();
            } else if (id == R.id.tv_top_send_gift) {
                toggleGiftVisibility();
            } else if (id == R.id.tv_send_gift) {

            }
        }
    };


    /**
     * Each call flips both flags together, so giftVisible is always the inverse of giftExpanded.
     * Gift mode goes to the female fragment for sex 1 and to the male fragment otherwise, which is
     * the tab where a(int, float, int) can still show the gift text.
     */
    private void toggleGiftVisibility() {
        User user = presenter.getUser();
        if (giftExpanded) {
            setVisibility(R.id.tv_send_gift, View.VISIBLE);
            giftVisible = true;
            giftExpanded = false;
            if (user.getSex() == 1) {
                femaleFragment.setGiftMode(true);
            } else {
                maleFragment.setGiftMode(true);
            }
        } else {
            setVisibility(R.id.tv_send_gift, View.GONE);
            giftVisible = false;
            giftExpanded = true;
            if (user.getSex() == 1) {
                femaleFragment.setGiftMode(false);
            } else {
                maleFragment.setGiftMode(false);
            }
        }

    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and then reused, so every method shares one presenter.
        if (presenter == null) {
            presenter = new GroupMembersPresenter(this);
        }
        return presenter;
    }


}
