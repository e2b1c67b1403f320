/*
 * Drives the detail screen of one post ("dynamic"). It holds the post in `dynamic` and `dynamics`,
 * and keeps comments and likes in paged lists. It sends each user action through UserApi, and the
 * callbacks update these fields, cache the post with saveDynamic, then notify the DynamicView.
 * commentPage is both the paging state passed to getComments and the last page received, while
 * commentsById holds comments added locally until a loaded page contains them. dynamicId is passed
 * unchanged to loadDynamic, postComment and comment paging, so setDynamicId should be called
 * before them.
 */
package feed;

import android.text.TextUtils;

import app.presenter2.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

/**
 * The superclass has the same simple name in the detail package, which is why it is written fully
 * qualified.
 */
public class DynamicPresenter extends dynamic.detail.DynamicPresenter {

    /**
     * Returns this class's own view field; the superclass was constructed with null.
     */
    @Override
    public BaseView getView() {
        return this.view;
    }

    /**
     * The post shown on the screen, set by setDynamic or replaced by loadDynamic's result; it may
     * be null before either runs.
     */
    public Dynamic dynamic;
    public DynamicView view;
    public UserApi service;
    public String dynamicId;
    /**
     * Each page object is passed to the next request and then replaced by its response, so it
     * carries the paging position forward.
     */
    public DynamicListP likePage = new DynamicListP();
    public DynamicListP commentPage = new DynamicListP();
    /**
     * loadDynamic clears this list and adds one post, so the index-based methods normally see at
     * most that post.
     */
    public List<Dynamic> dynamics = new ArrayList<Dynamic>();
    public List<DynamicComment> commentList = new ArrayList<DynamicComment>();
    public List<DynamicComment> likeList = new ArrayList<DynamicComment>();
    /**
     * 1 makes getComment read commentList; any other value makes it read likeList.
     */
    public int commentType = 1;

    /**
     * Shared by refreshComments and loadMoreComments, so first pages and later pages take the same
     * path.
     */
    public RequestDataCallback<DynamicListP> commentCallback = new RequestDataCallback<DynamicListP>(false,true,this) {
        @Override
        public void dataCallback(DynamicListP dynamicListP) {
            super.dataCallback(dynamicListP);
            // Called before the validity check, so the view ends its loading state even when the
            // response is rejected.
            view.requestDataFinish();
            if (!checkCallbackData(dynamicListP, true)) {
                return;
            }
            if (dynamicListP.isSuccess()) {
                // refreshComments nulls feed_comments before requesting, so a null here means a
                // first-page load and the old list is dropped; after a page with comments, later
                // pages append instead.
                if (commentPage.getFeed_comments() == null){
                    commentList.clear();
                }
                commentPage = dynamicListP;
                if (dynamic != null) {
                    // The server count from the page overwrites the post's comment count, stored
                    // as a string, and the post is cached again.
                    dynamic.setComment_num(dynamicListP.getNum()+"");
                    saveDynamic(dynamic);
                }
                if (dynamicListP.getFeed_comments() != null) {
                    // Drop locally added comments that the loaded page already contains
                    for (DynamicComment comment : dynamicListP.getFeed_comments()) {
                        // Example: a comment posted here with id 42 sits in both collections; when
                        // a page containing id 42 arrives, both copies are removed, then the page
                        // is appended, so the comment appears once, at the server's position.
                        DynamicComment old = commentsById.get(comment.getId());
                        if (old!=null){
                            commentList.remove(old);
                            commentsById.remove(old.getId());
                        }
                    }
                    commentList.addAll(dynamicListP.getFeed_comments());
                }
                // The empty state reflects the merged list, including local comments that are
                // still pending.
                view.showEmptyState(commentList.isEmpty(), -1);
            } else {
                view.showToast(dynamicListP.getError_reason());
            }
        }
    };
    /**
     * Filled only by addComment; entries leave when a loaded comment page contains the same id.
     * Keys follow insertion order.
     */
    public LinkedHashMap<Integer, DynamicComment> commentsById = new LinkedHashMap<Integer, DynamicComment>();

    /**
     * Stores the view and gets the UserApi from ApiFactory; the superclass receives null.
     */
    public DynamicPresenter(DynamicView view) {
        super(null);
        // Like-list callback; it is built here but never kept or used for a request
        new RequestDataCallback<DynamicListP>(false,true,this) {
            @Override
            public void dataCallback(DynamicListP object) {
                super.dataCallback(object);
                view.requestDataFinish();
                if (!checkCallbackData(object, true)) {
                    return;
                }
                if (object.isSuccess()) {
                    // Same first-page reset rule as comments, but likes are appended without
                    // removing duplicates.
                    if (likePage.getFeed_likes() == null){
                        likeList.clear();
                    }
                    likePage = object;
                    if (dynamic != null) {
                        dynamic.setLike_num(object.getNum()+"");
                        saveDynamic(dynamic);
                    }
                    if (object.getFeed_likes() != null) {
                        likeList.addAll(object.getFeed_likes());
                    }
                    view.showEmptyState(likeList.isEmpty(), -1);
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        };
        this.view = view;
        this.service = ApiFactory.getUserApi();
    }

    /**
     * Copies cached like, comment and ring state into the current post. The cache key is
     * "<userId>_<dynamicId>", e.g. user 7 and post "abc" give "7_abc". Only the like flag, like
     * count, comment count and ringed flag are copied. Nothing happens without a post, without a
     * post id, or without a cache entry.
     */
    public void restoreCachedState() {
        if (dynamic != null && !TextUtils.isEmpty(dynamic.getId())) {
            String key = getUser2().getId() + "_" + dynamic.getId();
            Dynamic dynamic1 = getDataStore().getDynamic(key);
            if (dynamic1 != null) {
                dynamic.setIs_like(dynamic1.isIs_like());
                dynamic.setLike_num(dynamic1.getLike_num());
                dynamic.setComment_num(dynamic1.getComment_num());
                dynamic.setIs_ringed(dynamic1.isIs_ringed());
            }
        }
    }

    public List<DynamicComment> getLikeItems() {
        return likeList;
    }

    public DynamicListP getCommentPage() {
        return commentPage;
    }

    /**
     * Matches every loaded post by author id, so all posts by the same user take the new following
     * flag.
     */
    public void updateFollowingState(User user, boolean novalue) {
        for (Dynamic item : getDynamics()) {
            if (item.getUser().getId() == user.getId()) {
                item.getUser().setFollowing(novalue);
            }
        }
    }

    public void setCommentType(int type) {
        this.commentType = type;
    }

    /**
     * The server message is shown whatever the result. On success the list is emptied, so
     * getDynamic returns null for any index afterwards.
     */
    public void deleteDynamic(String id) {
        service.deleteDynamic(id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol entityObject) {
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }
                view.showToast(entityObject.getError_reason());
                if (entityObject.isSuccess()) {
                    dynamics.clear();
                    view.onDynamicDeleted();
                }
            }
        });
    }

    /**
     * The user id is sent as a string here; on success every post by that user is marked as not
     * blocked.
     */
    public void unblockUser(final User user) {
        service.unblockUser(user.getId() + "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol entityObject) {
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }
                if (entityObject.isSuccess()) {
                    updateBlockState(user, false);
                }
                view.showToast(entityObject.getError_reason());
            }
        });
    }

    /**
     * Copies the server like count and flag z onto the post at index i, then asks the view to
     * redraw; an index out of range is ignored.
     */
    public void applyLikeResult(boolean z,Like like,int i){
        Dynamic dynamic=getDynamic(i);
        if (dynamic==null){
            return;
        }
        dynamic.setLike_num(like.getLike_num());
        dynamic.setIs_like(z);
        view.onLikeChanged(true, i);
        view.notifyDataChanged();
    }

    public void showMessage(String msg){
        view.showToast(msg);
    }

    /**
     * Sends a gift for the indexed post's author with the source "feed", caching the post first.
     * On success, if the response includes a gift history, its image and svga URLs are played as a
     * Ring through the data store; failures show the server message.
     */
    public void sendGift(final int index) {
        final Dynamic dynamic = getDynamic(index);
        if (dynamic == null) {
            return;
        }
        final User user = dynamic.getUser();
        if (user == null) {
            return;
        }
        saveDynamic(dynamic);
        service.sendGift("feed", user.getId(), dynamic.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup giftChatup) {
                if (!checkCallbackData(giftChatup, true)) {
                    return;
                }
                if (giftChatup.isSuccess()) {
                    view.onGiftSent(true,index);
                    if (giftChatup.getGift_history() != null){
                        Ring ring = new Ring();
                        ring.setImage_url(giftChatup.getGift_history().getImage_url());
                        ring.setSvga_url(giftChatup.getGift_history().getSvga_url());
                        getDataStore().playRing(ring,false);
                    }
                } else {
                    view.showToast(giftChatup.getError_reason());
                }
            }
        });
    }

    /**
     * The user's current following flag picks the request: following leads to unfollow, otherwise
     * follow.
     */
    public void toggleFollow(User user) {
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollowUser(user);
        } else {
            followUser(user);
        }
    }

    public void setDynamicId(String id) {
        this.dynamicId = id;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * Posts as the current user against dynamicId. On success the response's count becomes the
     * post's comment count and the view receives the new comment; the server message is shown in
     * both cases.
     */
    public void postComment(String content, String userAvatar, String userName) {
        saveDynamic(dynamic);
        service.commentDynamic(dynamicId, getUser2().getId() + "", content, userAvatar, userName, new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment entityObject) {
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }
                if (entityObject.isSuccess()) {
                    if (dynamic != null){
                        dynamic.setComment_num(entityObject.getNum());
                    }
                    view.onCommentPosted(entityObject);
                }
                view.showToast(entityObject.getError_reason());
            }
        });
    }

    /**
     * Sends commentId as a string through loadComment; on success the post's comment count comes
     * from the response and the view removes the row at postion.
     */
    public void deleteComment(final int commentId, final int postion) {
        saveDynamic(dynamic);
        service.loadComment(commentId+"", new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment entityObject) {
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }
                view.showToast(entityObject.getError_reason());
                if (entityObject.isSuccess()) {
                    if (dynamic!=null){
                        dynamic.setComment_num(entityObject.getNum());
                    }
                    view.onCommentDeleted(postion);
                }
            }
        });
    }

    public void unfollowUser(final User user) {
        service.cancelFollow(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol entityObject) {
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }
                if (entityObject.isSuccess()) {
                    updateFollowingState(user, false);
                }
                view.showToast(entityObject.getError_reason());
            }
        });
    }

    /**
     * Out-of-range indexes return null instead of throwing, e.g. index 0 with an empty likeList
     * and commentType 2.
     */
    public DynamicComment getComment(int index) {
        if (this.commentType == 1) {
            if (index < this.commentList.size() && index >= 0) {
                return this.commentList.get(index);
            }
            return null;
        } else if (index < this.likeList.size() && index >= 0) {
            return this.likeList.get(index);
        } else {
            return null;
        }
    }

    /**
     * On success the response replaces both the list and the current post, is cached, and is
     * handed to the view; the empty state is then false, since the list holds one item.
     */
    public void loadDynamic() {
        service.loadDynamicDetail(dynamicId, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic entityObject) {
                view.requestDataFinish();
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }
                if (entityObject.isSuccess()) {
                    dynamics.clear();
                    dynamics.add(entityObject);
                    dynamic = entityObject;
                    saveDynamic(dynamic);
                    view.onDynamicLoaded(getDynamicItem());
                    view.showEmptyState(dynamics.isEmpty(), -1);
                } else {
                    view.showToast(entityObject.getError_reason());
                }
            }
        });
    }

    public List<Dynamic> getDynamics() {
        return this.dynamics;
    }

    public Dynamic getDynamicItem() {
        return this.dynamic;
    }

    public void toggleBlock(User user) {
        if (user == null) {
            return;
        }

        if (user.isBlacking()) {
            unblockUser(user);
        } else {
            blockUser(user);
        }
    }

    /**
     * Registering the id lets commentCallback remove this entry when the server page returns the
     * same comment, so it is not listed twice.
     */
    public void addComment(DynamicComment comment) {
        commentsById.put(comment.getId(), comment);
        commentList.add(comment);
    }

    public DynamicListP getLikePageInfo() {
        return likePage;
    }


    /**
     * Resolves the post id from the list index; an index out of range sends nothing.
     */
    public void likeDynamic(final int position) {
        Dynamic dynamic=getDynamic(position);
        if (dynamic==null){
            return;
        }
        final String currentId = dynamic.getId();
        sendLike(position,currentId);
    }

    /**
     * The count is written to the current post and again, through applyLikeResult, to the indexed
     * post; after loadDynamic these are the same object.
     */
    public void sendLike(final int position,final String currentId) {
        saveDynamic(dynamic);
        service.likeDynamic(currentId, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (!checkCallbackData(like,false)){
                    return;
                }
                if (like.isSuccess()){
                    getDynamicItem().setLike_num(like.getLike_num());
                    applyLikeResult(true,like,position);
                }else {
                    view.showToast(like.getError_reason());
                }
            }
        });
    }

    /**
     * Same author-id matching as updateFollowingState, applied to the blocked flag.
     */
    public void updateBlockState(User user, boolean novalue) {
        for (Dynamic item : getDynamics()) {
            if (item.getUser().getId() == user.getId()) {
                item.getUser().setBlacking(novalue);
            }
        }
    }

    /**
     * Only tells the view; the dynamics list is left unchanged.
     */
    public void removeDynamic(int position) {
        view.onDynamicRemoved(position);
    }

    public void followUser(final User user) {
        service.followUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol entityObject) {
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }

                if (entityObject.isSuccess()) {
                    updateFollowingState(user, true);
                }
                view.showToast(entityObject.getError_reason());
            }
        });
    }

    /**
     * Bounds-checked lookup that returns null for negative or too-large indexes.
     */
    public Dynamic getDynamic(int index) {
        if (index < this.dynamics.size() && index >= 0) {
            return this.dynamics.get(index);
        }
        return null;
    }

    public void blockUser(final User user) {
        service.blockUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol entityObject) {
                if (!checkCallbackData(entityObject, true)) {
                    return;
                }

                if (entityObject.isSuccess()) {
                    updateBlockState(user, true);
                }
                view.showToast(entityObject.getError_reason());
            }
        });
    }

    // 详情页的动态: 已在其详情, 点击内容与更多不再打开详情
    @Override
    public void openDynamic(int pos) {
    }

    @Override
    public void submitUserForm(int pos, boolean isRingSendMsg) {
    }

    /**
     * Forwards to the view, whose default implementation does nothing.
     */
    public void notifyDynamicChanged(int position) {
        view.onItemChanged(position);
    }

    public List<DynamicComment> getCommentItems() {
        return this.commentList;
    }

    /**
     * Clearing feed_comments makes commentCallback drop the current list when the new page
     * arrives.
     */
    public void refreshComments() {
        commentPage.setFeed_comments(null);
        service.getComments(commentPage, dynamicId, commentCallback);
    }

    public void loadMoreComments() {
        // On the last page no request is made, but the view is still told loading has finished so
        // its indicator stops.
        if (commentPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            service.getComments(commentPage, dynamicId, commentCallback);
        }
    }
}
