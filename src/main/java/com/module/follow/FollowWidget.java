/*
 * Hosts two follow-list fragments in one container with a pair of tabs, keeping the tab selection
 * in step with the fragment chain run on the activity's support fragment manager. Both fragments
 * are created with the layout and attached together after creation. Each tab click runs the same
 * chain with the two fragments in swapped roles, then marks only the clicked tab as selected.
 * fragmentManager is assigned in onAfterCreate, and the click listener relies on it.
 */
package com.module.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.mefollow.MeFollowFragment;
import followme.FollowMeFragment;
import com.module.friendship.R;

/**
 * 关注
 */
public class FollowWidget extends BaseWidget implements FollowView {

	private AnsenTextView followMeTab;
	private AnsenTextView meFollowTab;
	private FragmentManager fragmentManager;

	private FollowPresenter presenter;
	private MeFollowFragment meFollowFragment;
	private FollowMeFragment followMeFragment;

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
	protected void onCreateContent() {
		loadLayout(R.layout.widget_setting_follow);
		meFollowTab = (AnsenTextView) findViewById(R.id.tv_me_follow);
		followMeTab = (AnsenTextView) findViewById(R.id.tv_follow_me);

		// Created once and reused on every tab switch rather than recreated per click.
		followMeFragment = new FollowMeFragment();
		meFollowFragment = new MeFollowFragment();
	}

	@Override
	protected void onAfterCreate() {
		super.onAfterCreate();
		// The initial chain gives the two fragments the same roles as a click on the me-follow
		// tab, matching this starting selection.
		meFollowTab.setSelected(true);
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.a().a(R.id.fl_fragment, followMeFragment)
				.a(R.id.fl_fragment, meFollowFragment).b(meFollowFragment).c(followMeFragment)
				.b();
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		followMeTab.setOnClickListener(tabClickListener);
		meFollowTab.setOnClickListener(tabClickListener);
	}

	private ViewClickListener tabClickListener = new ViewClickListener() {
		@Override
		public void onViewClick(View view) {
			int id = view.getId();
			// Roles here are the reverse of the other branch; the selection flags flip so one tab
			// stays selected.
			if (id == R.id.tv_follow_me) { // 我的粉丝
				fragmentManager.a().c(meFollowFragment).b(followMeFragment)
						.b();
				followMeTab.setSelected(true);
				meFollowTab.setSelected(false);
			} else if (id == R.id.tv_me_follow) { // 我关注的
				fragmentManager.a().c(followMeFragment).b(meFollowFragment)
						.b();
				meFollowTab.setSelected(true);
				followMeTab.setSelected(false);
			}
		}
	};

	@Override
	public BasePresenter getPresenter() {
		if (presenter == null) {
			presenter = new FollowPresenter(this);
		}
		return presenter;
	}
}
