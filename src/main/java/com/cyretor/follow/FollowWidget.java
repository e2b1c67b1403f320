/*
 * Shows two fragments in one container and switches between them with two tab text views, keeping
 * which tab is selected in step with which fragment is visible. onCreateContent loads the layout,
 * finds both tabs and creates both fragments. onAfterCreate picks the starting tab from the string
 * parameter, adds both fragments, and hides the one that is not selected. After that, taps go
 * through clickListener, which swaps visibility and selection together. addViewAction and
 * onAfterCreate both dereference fields set in onCreateContent, so those fields must exist before
 * either runs.
 */
package com.cyretor.follow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.cyretor.friendship.R;

import followlist.FollowFragment;

import followpage.FollowPresenter;
import followpage.FollowView;

import app.presenter2.BaseRequestPresenter;

import followme.FollowMeFragment;

public class FollowWidget extends BaseWidget implements FollowView {


    public AnsenTextView meFollowView;
    public AnsenTextView followMeView;

    public FragmentManager fragmentManager;

    public FollowFragment followFragment;

    public FollowMeFragment followMeFragment;

    public FollowPresenter presenter;


    public FollowWidget(Context context) {
        super(context);
    }

    public FollowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // One shared listener serves both tabs and tells them apart by view id.
        followMeView.setOnClickListener(clickListener);
        meFollowView.setOnClickListener(clickListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Built lazily on first call, so later calls return the same presenter.
        if (presenter == null) {
            presenter = new FollowPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String type = getParamStr();
        // "like" selects meFollowView, "like_me" selects followMeView, and a null or empty
        // parameter falls back to meFollowView. Any other non-empty value leaves both tabs
        // unselected, so the isSelected check below takes its else branch.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "like")) {
                meFollowView.setSelected(true);
            } else if (TextUtils.equals(type, "like_me")) {
                followMeView.setSelected(true);
            }
        } else {
            meFollowView.setSelected(true);
        }
        fragmentManager = getActivity().getSupportFragmentManager();
        // Both fragments are added once to the same container, so switching later only hides and
        // shows them and each one keeps its own state.
        fragmentManager.beginTransaction().add(R.id.fl_fragment, followFragment)
                .add(R.id.fl_fragment, followMeFragment).commit();
        // The tab's selected flag, set just above, decides which fragment starts visible.
        if (meFollowView.isSelected()) {
            fragmentManager.beginTransaction().hide(followMeFragment).show(followFragment).commit();
        } else {
            fragmentManager.beginTransaction().hide(followFragment).show(followMeFragment).commit();
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_setting_follow);
        meFollowView = (AnsenTextView) findViewById(R.id.tv_me_follow);
        followMeView = (AnsenTextView) findViewById(R.id.tv_follow_me);
        followFragment = new FollowFragment();
        followMeFragment = new FollowMeFragment();
    }

    /**
     * Each tap commits a show/hide transaction and flips both selected flags, so exactly one tab
     * is selected afterwards. It uses fragmentManager, which is set in onAfterCreate. Ids other
     * than the two tabs are ignored.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_follow_me) {
                fragmentManager.beginTransaction().show(followMeFragment)
                        .hide(followFragment).commit();
                followMeView.setSelected(true);
                meFollowView.setSelected(false);
            } else if (id == R.id.tv_me_follow) {
                fragmentManager.beginTransaction().show(followFragment)
                        .hide(followMeFragment).commit();
                meFollowView.setSelected(true);
                followMeView.setSelected(false);
            }
        }
    };
}
