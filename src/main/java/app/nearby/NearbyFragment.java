/*
 * Shows a paged, one-column list of users in a refreshable RecyclerView and hands paging and row
 * actions to NearbyPresenter, which reports back through the NearbyView methods here. On first
 * load it either applies a cached page from Analytics, but only for a selected tab, or asks the
 * presenter for a fresh list. Pull-to-refresh and load-more go straight to the presenter. The
 * adapter is built around the presenter, so refreshAdapter only redraws. Scroll-state changes and
 * chat-up results are passed to an optional RecommendCallback.
 */
package app.nearby;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.cyretor.nearby.R;

import com.opensource.svgaplayer.SVGACallback;
import app.api.Analytics;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import recommend.RecommendCallback;
import ui.refresh.RefreshListener;

import java.util.List;

public class NearbyFragment extends com.app.activity.BaseFragment implements NearbyView, RefreshListener {

    public RecyclerView recyclerView;
    public NearbyAdapter adapter;
    public NearbyPresenter presenter;
    /**
     * Optional; every use is null-checked, so the no-argument constructor leaves scroll and
     * chat-up reporting off.
     */
    public RecommendCallback listener;
    /**
     * Set only by the three-argument constructor; its URL becomes the presenter keyword, and its
     * selected flag decides whether cached data may be used.
     */
    public TabMenu tabMenu;



    @Override
    public NearbyPresenter getPresenter() {
        // Created lazily on the first call, so every later call returns the same presenter.
        if (presenter == null) presenter = new NearbyPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_nearby);
        super.onCreateContent(savedInstanceState);
        // smartRefreshLayout is inherited; enabling both gestures routes them to onRefresh and
        // onLoadMore below.
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // With no item animator, the full notifyDataSetChanged redraws in refreshAdapter run
        // without change animations.
        recyclerView.setItemAnimator(null);
        // One column, so each row fills the width.
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        // The adapter shares the presenter, so row clicks reach it directly.
        adapter = new NearbyAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        className = "NearbyFragment";
        super.onFirstLoad();
        // Stays null unless a tab is present and selected; without a tabMenu the keyword stays
        // empty, and the presenter loads nearby users instead of tab users.
        UserListP userListP = null;
        if (tabMenu != null) {
            presenter.setKeyword(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                userListP = (UserListP) Analytics.getInstance().getData("yuanfen", true);
            }
        }
        // A cached page is applied without a network request; otherwise the first page is fetched.
        if (userListP != null){
            MLog.e("near","userListP ");
            presenter.applyPage(userListP);
        }else
            reloadData();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle reports 1 and dragging reports 0; the settling state reports nothing, so
                // the last value stays.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listener != null) listener.onTabSelectedChange(1);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (listener != null) listener.onTabSelectedChange(0);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        reloadData();
    }

    /**
     * refreshList resets the paging marker, so the callback clears the list before filling it
     * again.
     */
    public void reloadData() {
        presenter.refreshList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadMore();
    }

    @Override
    public void showPage(int position) {
        // Runs after a greeting reply. Rows scrolled off screen have no view and are skipped. The
        // pull-wires view is marked selected only when getUser2 is not male.
        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view == null) return;
            if (!presenter.getUser2().isMan())
                view.findViewById(R.id.rl_pullwires).setSelected(true);
        }
    }


    /**
     * The listener receives the row's user, or null when the position is out of range. The static
     * icon is then hidden while chat_up.svga plays once at 20dp, and it is shown again in
     * onFinished.
     */
    @Override
    public void setFollowState(boolean follow, int position) {
        if (listener != null) {
            listener.onItemClick(presenter.getUserAt(position));
        }

        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view == null) return;
            View chatUpIcon = view.findViewById(R.id.tv_chatup_icon);
            SVGAImageView svga = view.findViewById(R.id.svga_chatup);
            chatUpIcon.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = svga.getLayoutParams();
            params.width = DisplayHelper.dp2px(20);
            params.height = DisplayHelper.dp2px(20);
            svga.setLoops(1);
            svga.load("chat_up.svga");
            svga.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                }

                @Override
                public void onFinished() {
                    chatUpIcon.setVisibility(View.VISIBLE);
                }

            });
            // The width and height were changed on the existing params object, and setting it
            // again applies the new size.
            svga.setLayoutParams(params);
        }
    }

    /**
     * The presenter passes users.isEmpty(), so tv_empty shows exactly when the list is empty. The
     * paging state is then finished with the last-page flag, and the rows are redrawn.
     */
    @Override
    public void setLoading(boolean isLoading) {
        setVisibility(R.id.tv_empty, isLoading);
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        refreshAdapter();
    }

    public final void refreshAdapter() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }
    public NearbyFragment() {
    }

    public NearbyFragment(RecommendCallback listener) {
        this.listener = listener;
    }
    @Override
    public void showTabs(List<TabMenu> list) {
    }

    /**
     * The BaseFragment argument is not stored.
     */
    public NearbyFragment(TabMenu data, BaseFragment fragment, RecommendCallback listener) {
        tabMenu = data;
        this.listener = listener;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes whether the cached page is the last one to the base overload, which ends refresh
        // or load-more in that state.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads only when the presenter's expiry, set from a cached page in applyPage, has
        // passed and the fragment has just become visible. The list scrolls to the top first when
        // it holds rows.
        if (!presenter.isExpired() || !isVisible) return;
        if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
            recyclerView.scrollToPosition(0);
        }
        presenter.refreshList();
    }
}
