/*
 * Screen callbacks that DynamicPresenter calls after its requests finish: empty state, list
 * redraws, post loaded, removed or deleted, and per-item like, gift and comment results.
 */
package feed;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

import app.view.BaseView;

public interface DynamicView extends BaseView {
    void showEmptyState(boolean empty, int index);

    /**
     * Default no-op, so implementers may leave single-item refreshes unhandled.
     */
    default void onItemChanged(int position) {
    }

    void notifyDataChanged();

    void onDynamicLoaded(Dynamic dynamic);

    void onDynamicRemoved(int position);

    void onLikeChanged(boolean like, int position);

    void onGiftSent(boolean income, int position);

    void onCommentPosted(DynamicComment comment);

    void onCommentDeleted(int position);

    void onDynamicDeleted();
}
