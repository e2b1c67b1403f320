/*
 * Loads paged feed notices into the comments list and reports progress, empty state and errors to
 * the view. refresh and loadMore both send the request object through the shared responseCallback.
 * That callback replaces the request with each response, so the next page uses the returned paging
 * state. selectComment must run before sendComment, because sendComment replies to currentComment.
 * likeFeed fetches a feed and opens its detail page.
 */
package notify;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.UserForm;

import app.view.BaseView;

import app.presenter2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

/**
 * 动态通知
 */
public class NotifyPresenter extends BasePresenter {
    public NotifyView view;
    public DynamicListP request;
    public List<DynamicComment> comments;
    public UserApi api;
    public DynamicComment currentComment;

    public NotifyPresenter(NotifyView view) {
        this.view = view;
        request = new DynamicListP();
        comments = new ArrayList<>();
        api = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void refresh() {
        // A null notice list marks a fresh load, and the callback then clears comments before
        // appending.
        request.setNotices(null);
        view.showProgress();
        api.loadFeedNotices(request, responseCallback);
    }

    public DynamicComment getComment(int position) {
        try {
            return comments.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public List<DynamicComment> getComments() {
        return comments;
    }

    public void loadMore() {
        view.showProgress();
        // On the last page no request is sent, and progress is simply finished.
        if (request.isLastPaged()) {
            view.requestDataFinish();
        } else {
            api.loadFeedNotices(request, responseCallback);
        }
    }

    //动态评论
    public void sendComment(String comment) {
        view.showProgress();
        // Sends the feed id, the current user's id, the comment author's id and the comment id,
        // all as strings.
        api.commentDynamic(currentComment.getFeed_id(),
                getUser2().getId() + "",
                currentComment.getUser_id() + "",
                String.valueOf(currentComment.getId()),
                comment, new RequestDataCallback<DynamicComment>() {
                    @Override
                    public void dataCallback(DynamicComment result) {
                        view.requestDataFinish();
                        if (!checkCallbackData(result, true)) return;
                        if (result.isSuccess()) {
                            view.onCommentSent();
                        }
                        // The error reason is shown as a toast even after a successful send.
                        view.showToast(result.getError_reason());
                    }
                });
    }

    public DynamicListP getRequest() {
        return request;
    }

    public RequestDataCallback<DynamicListP> responseCallback = new RequestDataCallback<DynamicListP>(false, true, this) {
        @Override
        public void dataCallback(DynamicListP result) {
            view.requestDataFinish();
            if (!checkCallbackData(result, true)) return;
            if (result.getError() == 0) {
                // Example: after refresh the request's notices are null, so the list is cleared.
                // The response then becomes the request with notices set, so a later loadMore
                // appends instead.
                if (request.getNotices() == null) {
                    comments.clear();
                }
                request = result;
                if (result.getNotices() != null) {
                    comments.addAll(result.getNotices());
                }
                // Evaluated after merging, so the empty state reflects the whole list and not just
                // this page.
                view.showEmptyState(comments.isEmpty());
            } else {
                view.showToast(result.getError_reason());
            }
        }
    };

    public void likeFeed(final String feedId) {
        api.loadDynamic("feed_notice", feedId, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic result) {
                if (!checkCallbackData(result, true)) return;
                if (result.isSuccess()) {
                    getDataStore().openDynamicDetail(new UserForm(feedId, false));
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void selectComment(int position) {
        // Can be null for a bad position, which sendComment would then use.
        currentComment = getComment(position);
        view.showCommentDialog();
    }

    public DynamicComment getSelectedComment() {
        return currentComment;
    }
}
