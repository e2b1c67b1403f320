/*
 * Shows a paged list of comments or likes for one dynamic, loaded by a DynamicPresenter and drawn
 * by a DynamicCommentAdapter. init sets the dynamic id and type, then starts a request; presenter
 * callbacks then update the list, the empty view and the count reported to the
 * CommentActionListener. Type 1, equal to secondaryType, means comments; any other type reads the
 * like list and like count. Data can arrive before the view is built, so the adapter is made
 * lazily in showEmptyState, and initRecyclerView shows any data already loaded.
 */
package com.cyretor.dynamicdetail;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter2.BaseRequestPresenter;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.views.CustomGridLayoutManager;
import com.cyretor.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import feed.DynamicCommentAdapter;
import feed.DynamicHelper;
import feed.DynamicPresenter;
import feed.DynamicView;

public class DynamicCommentFragment extends BaseFragment implements DynamicView {

    public RecyclerView recyclerView;

    public DynamicPresenter presenter;

    public DynamicCommentAdapter adapter;
    /**
     * Compared with secondaryType to choose between the comment and like data.
     */
    public int currentType = 1;
    public int secondaryType = 1;
    public CommentActionListener listener;

    public interface CommentActionListener {
        void bindComment(DynamicComment item, int removedIndex);

        void updateComment(DynamicComment comment, int position);

        void updateCommentCount(int count, int type);
    }


    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    /**
     * getPresenter must come first because the presenter is created lazily and used on the next
     * lines.
     */
    public void init(int type, String dynamicId, CommentActionListener listener) {
        getPresenter();
        currentType = type;
        this.listener = listener;
        presenter.setDynamicId(dynamicId);
        presenter.setCommentType(type);
        requestComments();
    }


    @Override
    public void onDynamicLoaded(Dynamic dynamic) {
        getPresenter();
        presenter.setDynamic(dynamic);
    }

    @Override
    public void onDynamicRemoved(int position) {
        if (listener != null) {
            if (currentType == 1) {
                // Out-of-range positions are ignored, so the listener gets only a row that exists.
                if (position < 0 || position >= presenter.getCommentItems().size()) return;
                listener.bindComment(presenter.getCommentItems().get(position), position);
            } else {
                if (position < 0 || position >= presenter.getLikeItems().size()) return;
                listener.bindComment(presenter.getLikeItems().get(position), position);
            }
        }
    }

    @Override
    public void onCommentDeleted(int position) {
        // Removes the row from the presenter's list before notifying, so the adapter's count
        // matches.
        if (position >= presenter.getCommentItems().size() || position < 0) return;
        presenter.getCommentItems().remove(position);
        adapter.notifyItemRemoved(position);

        if (listener != null && presenter.getDynamicItem() != null) {
            // The count comes from the dynamic's comment_num string, which must parse as an
            // integer.
            listener.updateCommentCount(Integer.parseInt(presenter.getDynamicItem().getComment_num()), currentType);
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void notifyDataChanged() {
        requestComments();
        refreshCommentCount();
    }

    public void requestComments() {
        presenter.refreshComments();
    }

    /**
     * Prefers the dynamic's own count; without a loaded dynamic it falls back to the page count.
     * For example, type 1 with comment_num "8" reports 8.
     */
    public void refreshCommentCount() {
        if (listener != null) {
            int count;
            if (currentType == secondaryType) {
                if (presenter.getDynamicItem() != null) {
                    count = Integer.parseInt(presenter.getDynamicItem().getComment_num());
                } else {
                    count = presenter.getCommentPage().getNum();
                }
            } else {
                if (presenter.getDynamicItem() != null) {
                    count = Integer.parseInt(presenter.getDynamicItem().getLike_num());
                } else {
                    count = presenter.getLikePageInfo().getNum();
                }
            }
            listener.updateCommentCount(count, currentType);
        }
    }

    @Override
    public void onItemChanged(int position) {
        if (listener != null)
            listener.updateComment(presenter.getCommentItems().get(position), position);
    }

    public void loadMore() {
        presenter.loadMoreComments();
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        // Data loaded before the view existed was skipped by showEmptyState, so its empty state
        // and adapter are set up here.
        if (presenter != null && presenter.getCommentPage().getFeed_comments() != null) showEmptyState(presenter.getCommentItems().isEmpty(), -1);// loaded before the view was made
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super so the base class can find its views.
        setContentView(R.layout.fragment_dynamic_comment);
        super.onCreateContent(savedInstanceState);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only load-more is on, which calls loadMore through onLoadMore.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        initRecyclerView();

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only the like list reloads each time the fragment becomes visible; comments load in
        // init.
        if (isVisible && currentType != secondaryType) {
            requestComments();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }


    @Override
    public void requestDataFinish() {
        // 列表数据刷新完成后
        super.requestDataFinish();
        // Passes the last-page flag of the list being shown, so load-more stops at its end.
        requestDataFinish(currentType == secondaryType ? presenter.getCommentPage().isLastPaged() : presenter.getLikePageInfo().isLastPaged());
    }

    @Override
    public void onCommentPosted(DynamicComment comment) {
        // 添加评论后滚动到最后一条
        setVisibility(R.id.rl_empty,false);
        getPresenter();
        presenter.addComment(comment);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if (presenter.getCommentItems().size() > 0 && null != recyclerView) {
            // Scrolls to the last index, so with 5 comments it scrolls to position 4.
            recyclerView.scrollToPosition(presenter.getCommentItems().size() - 1);
        }
        refreshCommentCount();
    }

    @Override
    public void showEmptyState(boolean isEmpty, int errorCode) {
        // Without the view nothing is drawn; the adapter is made here on first use with the
        // current type.
        if (recyclerView == null) return;// no view yet: initRecyclerView shows them
        setVisibility(R.id.rl_empty, isEmpty);
        if (null == adapter) {
            recyclerView.setAdapter(adapter = new DynamicCommentAdapter(getContext(), presenter, currentType));
        }
        refreshCommentCount();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGiftSent(boolean success, int position) {
        // Both handlers hand the result and row position to DynamicHelper, which updates the
        // display.
        DynamicHelper.setLikeStatus(this, success, position);
    }

    @Override
    public void onLikeChanged(boolean likeRequestSuccess, int position) {
        DynamicHelper.setFollowStatus(this, likeRequestSuccess, position);
    }

    @Override
    public void onDynamicDeleted() {
        // DynamicHelper redraws the list after the dynamic has been deleted.
        DynamicHelper.refreshDisplay(this);
    }
}
