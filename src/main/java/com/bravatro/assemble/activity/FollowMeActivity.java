/*
 * Shows the list of users who follow the current user. During onCreateContent, after the layout
 * holding the container is inflated, it adds a new FollowMeFragment into R.id.fl_fragment.
 * onAfterCreate adds the title and a back icon that finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import followme.FollowMeFragment;

//关注我的人
public class FollowMeActivity extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_follow_me);
        super.onCreateContent(savedInstanceState);
        FragmentManager fm=getSupportFragmentManager();
        FollowMeFragment fragment_follow_me=new FollowMeFragment();
        // The fl_fragment container must exist, so this runs after setContentView; commit()
        // schedules the transaction rather than running it at once.
        fm.beginTransaction().add(R.id.fl_fragment,fragment_follow_me).show(fragment_follow_me).commit();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(getString(R.string.title_follow_me));
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
