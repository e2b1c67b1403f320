/*
 * Hosts the recommend list as a one-column grid with pull-to-refresh and load-more, and acts as
 * the view that RecommendPresenter drives. onCreateContent sets the layout and then initViews
 * creates the adapter around the presenter, so the presenter must already exist when that runs;
 * getPresenter creates it lazily. The presenter reports back through showEmpty, requestDataFinish,
 * onChatupAnimation and setPullWiresSelected, which update the adapter or a single visible row.
 * Scroll state is passed to the optional callback: 0 while dragging, 1 once idle.
 */
package recommend;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.cyretor.recommend.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import app.api.Analytics;
import recommend.RecommendCallback;
import app.presenter2.BaseRequestPresenter;
import com.opensource.svgaplayer.SVGACallback;

/**
 * Description 推荐fragment
 */
public class RecommendFragment extends BaseFragment implements RecommendView {
    public RecyclerView recyclerView;
    public RecommendAdapter adapter;
    public RecommendPresenter presenter;
    public GridLayoutManager layoutManager;
    public TabMenu tabMenu;


    /**
     * Optional; every use checks it for null.
     */
    public RecommendCallback callback;

    public RecommendFragment(RecommendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Routes both pull-to-refresh and load-more gestures to this fragment's onRefresh and
        // onLoadMore.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止
                        if (callback != null) {
                            callback.onTabSelectedChange(1);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (callback != null) {
                            callback.onTabSelectedChange(0);
                        }
                        break;
                }
            }
        });
    }

    public final void notifyAdapterChanged() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty(boolean show) {
        // Also ends any pending refresh or load-more, telling the layout whether the last page was
        // reached.
        setVisibility(R.id.tv_empty, show);
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        notifyAdapterChanged();
    }

    @Override
    public void onChatupAnimation(boolean should, int position) {
        //将回调传递出去
        if (callback != null) {
            // The callback is told about the item first, even when the row is off screen and no
            // animation plays.
            callback.onItemClick(presenter.getUser(position));
        }

        if (recyclerView == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        // A position with no laid-out view has no icon to animate, so nothing more happens.
        if (view == null) {
            return;
        }
        View iconView = view.findViewById(R.id.tv_chatup_icon);
        SVGAImageView imageView = (SVGAImageView) view.findViewById(R.id.svga_chatup);
        // The static icon is hidden while the animation plays and is shown again in onFinished.
        iconView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = DisplayHelper.dp2px(20);
        // The animation view is set to 20dp square before the animation is loaded.
        lp.height = DisplayHelper.dp2px(20);
        imageView.load("chat_up.svga");
        // One loop only, so onFinished fires after a single playback and restores the icon.
        imageView.setLoops(1);
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                //动画结束后恢复图标
                iconView.setVisibility(View.VISIBLE);
            }
        });
        imageView.setLayoutParams(lp);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // Creates the presenter on first request and returns the same instance afterwards.
        if (presenter == null) {
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    public void loadData() {
        // Shows the progress indicator before every full request, both on first load and on
        // refresh.
        showProgress();
        presenter.requestData();
    }

    public final void initViews() {
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // No item animator, so dataset-wide notifications redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 1dp of spacing from the item decoration's first argument.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));
        adapter = new RecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recommend);
        super.onCreateContent(savedInstanceState);
        // Dereferences the presenter before initViews, so a null presenter here fails before any
        // views are built.
        presenter.getUser2();
        initViews();
    }

    @Override
    public void onFirstLoad() {
        // Set before the base class's first-load handling runs.
        className = "RecommendFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            // Only the tab marked as selected tries the cached data under the "yuanfen" key, and
            // other tabs always request. Without a tab menu, no tab URL is set and data is
            // requested.
            if (tabMenu.isIs_select()) {//只对默认的 内容处理
                userListP = (UserListP) Analytics.getInstance().getData("yuanfen", true);
            }
        }
        if (userListP != null) {
            MLog.e("recommend", "userListP ");
            // Cached data is handed to the presenter and no network request is made.
            presenter.setUserList(userListP);
        } else {
            MLog.e("recommend", "onFirstLoad");
            loadData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The presenter requests the next page, and requestDataFinish later reports whether it was
        // the last.
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadData();
    }

    @Override
    public void setPullWiresSelected(int position) {
        if (recyclerView == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        // Only non-male viewers have the pull-wires button. Marking it selected makes later taps
        // on that row do nothing until the row is rebound.
        if (!presenter.getUser2().isMan()) {//只对女生操作
            view.findViewById(R.id.rl_pullwires).setSelected(true);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // After the base handling, ends the refresh or load-more state with the presenter's
        // last-page flag.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
    }

    public RecommendFragment(TabMenu tabMenu, BaseFragment fragment, RecommendCallback callback) {
        this.tabMenu = tabMenu;
        this.callback = callback;
    }

    @Override
    public void setTabMenus(List<TabMenu> tabMenus) {

    }
}
