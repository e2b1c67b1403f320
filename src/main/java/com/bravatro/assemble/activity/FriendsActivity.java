/*
 * Shows the user's friend list by placing a new FriendListFragment in R.id.fl_fragment once the
 * layout is inflated, and keeps the support FragmentManager in fragmentManager. onAfterCreate
 * supplies the friends title and a back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import friendlist.FriendListFragment;

/**
 * 类描述：我的朋友
 */
public class FriendsActivity extends BaseActivity {

    public FragmentManager fragmentManager;

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitle(getString(R.string.friend_ship_friend));
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_friends);
        super.onCreateContent(bundle);

        fragmentManager = getSupportFragmentManager();
        FriendListFragment friendListFragment = new FriendListFragment();
        // Added after setContentView because the fl_fragment container only exists once the layout
        // is inflated; commit() schedules the transaction rather than running it immediately.
        fragmentManager.beginTransaction().add(
                R.id.fl_fragment,
                friendListFragment).show(friendListFragment).commit();
    }
}
