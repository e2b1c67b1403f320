/*
 * Shows two tabbed fragment pages in a pager, with a close button that ends the host.
 * onCreateContent loads the layout and finds the tab strip and pager. onAfterCreate then builds
 * the adapter on those two views and adds the pages. It relies on onCreateContent having set the
 * views first. The widget makes no requests of its own, so it supplies no presenter.
 */
package com.cyretor.guardian;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseWidget;
import com.flyco.tablayout.SlidingTabLayout;

import adapter2.TabFragmentAdapter;

import app.presenter2.BaseRequestPresenter;

import com.app.listener.ViewClickListener;

import ui.GuardianMeFragment;

import guarding.GuardingFragment;

public class GuardianWidget extends BaseWidget {
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TabFragmentAdapter tabPagerAdapter;

    public GuardianWidget(Context context) {
        super(context);
    }

    public GuardianWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuardianWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Runs after the base class setup; a tap on the close view calls finish() on the host.
        setViewOnClick(R.id.view_close, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The fragments go into the host activity's support fragment manager, not a child manager
        // of this widget.
        tabPagerAdapter = new TabFragmentAdapter(getActivity().getSupportFragmentManager());
        // bindViews reads viewPager and tabLayout, which stay null unless onCreateContent has
        // already run.
        tabPagerAdapter.bindViews(viewPager, tabLayout);
        // Tabs appear in the order they are added: GuardianMeFragment first, then
        // GuardingFragment.
        tabPagerAdapter.addTab(new GuardianMeFragment(), "守护我的");
        tabPagerAdapter.addTab(new GuardingFragment(), "我守护的");
        // Called after both addTab calls so the pager and tab strip pick up the full tab list at
        // once.
        tabPagerAdapter.notifyDataChanged();

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_guardian);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        return null;
    }
}
