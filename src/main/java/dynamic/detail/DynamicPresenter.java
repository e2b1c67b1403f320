/*
 * Backs a feed screen by loading feed pages into one shared list, dynamics, and updating entries
 * in that list in place when like, follow, block, gift or detail requests come back. Each network
 * call takes an anonymous callback that, once checkCallbackData accepts the response, changes the
 * list or user flags and then tells the DynamicFeedView what changed, usually by position.
 * loadFirstPage clears the stored page's feeds so the shared feedCallback resets the list, while
 * loadNextPage and applyFeedPage append to it. submitUserForm must record selectedIndex before
 * refreshSelectedDynamic can reload that entry.
 */
package dynamic.detail;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPresenter extends BasePresenter {

    /**
     * Empty means the per-user feed from dynamicApi; any other value loads that category's feed
     * through the order service instead.
     */
    public String category = "";

    /**
     * Index of the entry opened through submitUserForm; -1 means no entry is waiting to be
     * refreshed.
     */
    public int selectedIndex = -1;
    public DynamicFeedView view;
    public User currentUser;
    public UserApi dynamicApi;
    /**
     * Last page received; it is passed into each list request, and null feeds on it mark a fresh
     * first load.
     */
    public DynamicListP feedPage  = new DynamicListP();
    public RequestDataCallback<DynamicListP> feedCallback = new RequestDataCallback<DynamicListP>(false , false , this) {
        @Override
        public void dataCallback(DynamicListP dynamicListP) {
            // Position handed to onFeedUpdated: -2 signals that the list was reset, -1 that a page
            // was appended.
            int type = -1;
            if (checkCallbackData(dynamicListP, true)) {
                if (dynamicListP.getError() == 0) {
                    // Feeds are null here after loadFirstPage, so the old list is dropped before
                    // the new page is added.
                    if (feedPage.getFeeds() == null) {
                        dynamics.clear();
                        type = -2;
                    }
                    // Drops a repeat of the page already held: with page 2 stored, a second page-2
                    // response returns here without touching the list or the view.
                    if (feedPage.getFeeds() != null && feedPage.getCurrent_page() == dynamicListP.getCurrent_page()) {
                        return;
                    }
                    // The response replaces the stored page, so its paging data drives the next
                    // loadNextPage call.
                    feedPage = dynamicListP;
                    if (feedPage.getFeeds() != null) {
                        dynamics.addAll(feedPage.getFeeds());
                    }
                    view.showTabs(feedPage.getTabs());
                    view.onFeedUpdated(dynamics.isEmpty(), type);
                }else{
                    view.showToast(dynamicListP.getError_reason());
                }
            }
        }
    };
    /**
     * Every loaded entry in display order; positions given to the view and to the methods below
     * index into this list.
     */
    public List<Dynamic> dynamics = new ArrayList<>();

    public DynamicPresenter(DynamicFeedView view) {
        this.view = view;
        this.dynamicApi = ApiFactory.getUserService();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Out-of-range positions give null, for example position 3 in a three-entry list, or -1.
     */
    public Dynamic getDynamic(int pos){
        if(pos < dynamics.size() && pos >= 0){
            return dynamics.get(pos);
        }
        return null;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public DynamicListP getFeedPage() {
        return feedPage;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void loadFirstPage(String fid){
        // Clearing the feeds makes feedCallback treat the reply as a first page and clear the
        // list.
        feedPage.setFeeds(null);
        view.showProgress();
        if(TextUtils.isEmpty(category)){
            dynamicApi.loadDynamicListFor(fid , feedPage , feedCallback);
        }else{
            ApiFactory.getOrderService().loadCategoryDynamicList(category , feedPage ,feedCallback);
        }
    }

    /**
     * 加入黑名单
     */
    public void blockUser(final User user) {
        // On success the passed user and every loaded entry by that author are marked blacklisted;
        // the server's message is shown whether or not the call succeeded.
        dynamicApi.blockUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (checkCallbackData(object, true)) {
                    if(object.getError() == 0){
                        user.setBlacking(true);
                        setBlackingState(user, true);
                    }
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    public void unblockUser(final User user) {
        dynamicApi.unblockUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (checkCallbackData(object, true)) {
                    if (object.getError() == 0) {
                        setBlackingState(user, false);
                    }
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    /**
     * Each loaded entry must have a user, since every entry's author is read; all entries whose
     * author id matches are updated.
     */
    public void setBlackingState(User user, boolean blacking) {
        for (Dynamic dynamic : getDynamics()) {
            if (dynamic.getUser().getId() == user.getId()) {
                dynamic.getUser().setBlacking(blacking);
            }
        }
    }

    public void setFollowingState(User user, boolean following) {
        for (Dynamic dynamic : getDynamics()) {
            if (dynamic.getUser().getId() == user.getId()) {
                dynamic.getUser().setFollowing(following);
            }
        }
    }

    public void likeDynamic(final int position, String dynamicId) {
        Dynamic dynamic = getDynamic(position);
        // The entry is handed to saveDynamic before the request is sent, as null when the position
        // is out of range.
        saveDynamic(dynamic);
        dynamicApi.likeDynamic(dynamicId, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like object) {
                if (checkCallbackData(object, false)) {
                    // Success here is judged by error_code rather than error; any other code shows
                    // the reason and leaves the entry as it was.
                    if(object.getError_code() == 0){
                        applyLikeResult(true, object, position);
                    }else{
                        view.showToast(object.getError_reason());
                    }

                }
            }
        });
    }

    public void followUser(final User user) {
        dynamicApi.followUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (checkCallbackData(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.getError() == 0) {
                        setFollowingState(user, true);
                    }
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    public void unfollowUser(User user) {
        dynamicApi.cancelFollow(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (checkCallbackData(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.getError() == 0) {
                        setFollowingState(user, false);
                    }
                    view.showToast(object.getError_reason());
                }
            }
        });

    }

    public void openDynamic(int pos) {
        Dynamic dynamic = getDynamic(pos);
        if(dynamic == null){
            return;
        }
        view.openDynamicDetail(dynamic);
    }

    public void sendGift(final int position) {
        Dynamic dynamic = getDynamic(position);
        if(dynamic == null){
            return;
        }

        final User toUser = dynamic.getUser();
        if(toUser == null){
            return;
        }

        // Requests the gift record toward the entry's author under the feed source; on success the
        // view is told first, then the gift's image and animation URLs are played as a ring when a
        // gift history is present.
        dynamicApi.loadGiftRecord("feed" , toUser.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup object) {
                if (checkCallbackData(object, true)) {
                    if (object.isSuccess()) {
                        view.onGiftSent(true , position);
                        if(object.getGift_history() != null){
                            Ring ring = new Ring();
                            ring.setImage_url(object.getGift_history().getImage_url());
                            ring.setSvga_url(object.getGift_history().getSvga_url());
                            getDataStore().playRing(ring, false);
                        }
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public void submitUserForm(int pos , boolean isRingSendMsg){
        // Stored so refreshSelectedDynamic can reload this entry later; pos must be in range,
        // because getDynamic returns null otherwise and reading its id would throw.
        selectedIndex = pos;
        String feedId = getDynamic(pos).getId();
        UserForm form = new UserForm(feedId , isRingSendMsg);
        getDataStore().openDynamicDetail(form);
    }

    public void applyLikeResult(boolean b, Like info, int position) {
        Dynamic dynamic = getDynamic(position);
        if(dynamic == null) {
            return;
        }
        // The like count comes from the server response, while the like flag comes from the
        // caller.
        dynamic.setLike_num(info.getLike_num());
        dynamic.setIs_like(b);
        view.onLikeFinished(true, position);
    }

    //load next page
    public void loadNextPage(String fid){
        // Progress is shown even on the last page, where requestDataFinish is called at once and
        // no request is sent.
        view.showProgress();
        if(feedPage.isLastPaged()){
            view.requestDataFinish();
            return;
        }
        if(TextUtils.isEmpty(category)){
            dynamicApi.loadDynamicListFor(fid , feedPage , feedCallback);
        }else{
            ApiFactory.getOrderService().loadCategoryDynamicList(category , feedPage ,feedCallback);
        }
    }

    /**
     * Takes a page supplied from outside the network callback: unlike feedCallback it does not
     * skip a repeated page, always reports -2, and records the page's expiry through setExpireAt.
     * A null page is ignored.
     */
    public void applyFeedPage(DynamicListP dynamicListP){
        if(dynamicListP == null){
            return;
        }
        setExpireAt(dynamicListP.getExpired_at());
        if(feedPage.getFeeds() == null){
            dynamics.clear();
        }
        feedPage = dynamicListP;
        if(feedPage.getFeeds() != null){
            dynamics.addAll(feedPage.getFeeds());
        }
        view.onFeedUpdated(dynamics.isEmpty(), -2);
    }

    public void toggleFollow(User user){
        if(user == null){
            return;
        }
        // The request is chosen from the user's current flag, so a followed user is unfollowed and
        // any other user is followed.
        if(user.isFollowing()){
            unfollowUser(user);
        }else{
            followUser(user);
        }
    }

    public void toggleBlock(User user){
        if(user == null){
            return;
        }

        // Same choice as toggleFollow, driven by the blacklist flag instead.
        if(user.isBlacking()){
            unblockUser(user);
        }else{
            blockUser(user);
        }
    }

    /**
     * Resolves the entry's id from its position; positions outside the list are ignored.
     */
    public void likeDynamicAt(int pos){
        Dynamic dynamic = getDynamic(pos);
        if(dynamic == null){
            return;
        }
        likeDynamic(pos , dynamic.getId());
    }

    public void syncLikeState(){
        for (Dynamic dynamic : dynamics) {
            // Stored copies are keyed by the id of getUser2(), an underscore and the entry id, so
            // user 7 and entry 42 look up "7_42"; entries with no stored copy keep their values.
            Dynamic info = getDataStore().getDynamic(getUser2().getId() + "_" + dynamic.getId());
            if (info != null) {
                dynamic.setIs_like(info.isIs_like());
                dynamic.setLike_num(info.getLike_num());
                dynamic.setComment_num(info.getComment_num());
                dynamic.setIs_ringed(info.isIs_ringed());
            }
        }
    }

    public void refreshSelectedDynamic(){
        // selectedIndex must still point at a valid entry set by submitUserForm; with -1 this get
        // throws.
        dynamicApi.loadDynamicDetail(dynamics.get(selectedIndex).getId(), new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic object) {
                if (checkCallbackData(object, true)) {
                    if (object.isSuccess()) {
                        // The reloaded entry replaces the old one in place, and the view is told
                        // that position before selectedIndex is reset to -1.
                        dynamics.set(selectedIndex, object);
                        view.onFeedUpdated(dynamics.isEmpty() , selectedIndex);
                        selectedIndex = -1;
                    }
                }
            }
        });
    }
}
