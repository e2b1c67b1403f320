/*
 * Holds the post list shown by DynamicAdapter and drives its network calls through UserApi,
 * reporting results through DynamicListView. loadByUser starts a fresh list for one user, and
 * loadMore fetches the next page with the same paging object. Their shared callback clears the
 * list when the page being replaced had no feeds, then appends the new ones. Likes, deletes and
 * detail refreshes update one item and ask the view to redraw.
 */
package app.dynamic.list;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import app.api.ApiFactory;
import app.api.UserApi;

import java.util.ArrayList;
import java.util.List;

public class DynamicListPresenter extends BasePresenter {

    private DynamicListView view;
    private UserApi model;

    /**
     * Paging state sent with each request. Every successful response replaces it, so the next
     * loadMore continues from the last page received.
     */
    private DynamicListP listPage = new DynamicListP();
    private List<Dynamic> dynamics = new ArrayList();
    /**
     * Index of a post awaiting a detail refresh, -1 when none. refreshDynamic resets it after a
     * successful reload.
     */
    private int pendingPosition = -1;
    private int currentUserId;

    public DynamicListPresenter(DynamicListView view) {
        this.view = view;
        model = ApiFactory.getUserApi();
    }

    public void loadMore() {
        // 判断是否已加载所有

        if (listPage.isLastPaged()) {
            view.requestDataFinish();
            return;
        }

        // 加载下一页
        model.loadDynamicListFor("", listPage, dynamicListCallback);
    }

    public void loadByUser(User user) {

        if (user == null) return;

        // Null feeds marks a fresh load; the callback then clears the list, dropping the previous
        // user's posts.
        listPage.setFeeds(null);
        listPage.setUserId(user.getId());
        view.showProgress();
        model.loadDynamicListFor("", listPage, dynamicListCallback);
    }

    /**
     * 加载回调
     */
    private RequestDataCallback<DynamicListP> dynamicListCallback = new RequestDataCallback<DynamicListP>(false, true) {

        @Override
        public void dataCallback(DynamicListP dynamicListP) {
            super.dataCallback(dynamicListP);
            // The loading state ends before any check, so it stops even on a bad or failed
            // response.
            view.requestDataFinish();
            if (!checkCallbackData(dynamicListP, true)) {
                return;
            }

            if (!dynamicListP.isSuccess()) {
                view.showToast(dynamicListP.getError_reason());
                return;
            }

            // This is checked before listPage is replaced. Only a fresh load clears the existing
            // rows; later pages are appended.
            if (getListPage().getFeeds() == null) {
                getDynamics().clear();
            }

            listPage = dynamicListP;
            if (dynamicListP.getFeeds() != null) {
                getDynamics().addAll(dynamicListP.getFeeds());
            }

            // A position of -1 names no single row, so the whole list is redrawn.
            view.notifyDataChanged(getDynamics().isEmpty(), -1);
        }
    };

    public void toggleLike(int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) return;
        likeDynamic(position, dynamic.getId());
    }

    public void likeDynamic(final int position, String dynamicId) {
        saveDynamic(getDynamic(position));
        ApiFactory.getUserApi().likeDynamic(dynamicId, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (!checkCallbackData(like, false)) {
                    return;
                }

                if (!like.isSuccess()) {
                    view.showToast(like.getError_reason());
                    return;
                }

                // The only call shown here passes true, so a successful response marks the post
                // liked and takes the server's like count.
                onLikeResult(true, like, position);
            }
        });
    }

    public void onLikeResult(boolean isClick, Like like, int position) {
        Dynamic dynamic = getDynamic(position);
        if (dynamic == null) return;
        dynamic.setLike_num(like.getLike_num());
        dynamic.setIs_like(isClick);
        view.refreshItem(true, position);
    }

    public void deleteDynamic(String dynamicId, final int position) {
        model.deleteDynamic(dynamicId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (!checkCallbackData(baseProtocol, true)) return;
                if (baseProtocol.getError_code() == 0) {
                    view.showToast(baseProtocol.getError_reason());
                    // Removes by the position captured when the delete was requested.
                    getDynamics().remove(position);
                    view.notifyDataChanged(false, -1);
                } else {
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    public Dynamic getDynamic(int index) {

        // Out-of-range indexes, including -1, return null instead of throwing.
        if (index >= dynamics.size() || index < 0) return null;

        return dynamics.get(index);
    }

    public void refreshDynamic() {
        if (pendingPosition < 0 || pendingPosition >= dynamics.size()) {
            return;
        }

        model.loadDynamicDetail(dynamics.get(pendingPosition).getId(), new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic dynamic) {

                if (!checkCallbackData(dynamic, true)) {
                    return;
                }

                // 数据请求失败
                if (!dynamic.isSuccess()) {
                    view.showToast(dynamic.getError_reason());
                } else {
                    // Rechecked because the list may have changed while the request was running.
                    if (getDynamics().size() > 0 && pendingPosition < getDynamics().size()) {
                        getDynamics().set(pendingPosition, dynamic);
                        view.notifyDataChanged(getDynamics().isEmpty(), pendingPosition);
                    }

                    pendingPosition = -1;

                }

            }
        });
    }


    /**
     * 合并本地状态
     */
    public void mergeLocalState() {
        for (Dynamic item : dynamics) {
            // The store key is the user id, an underscore, then the post id; user 12 and post
            // "abc" give "12_abc". A stored copy overrides the like, like count, comment count and
            // ring fields.
            String key = getUser2().getId() + "_" + item.getId();
            Dynamic dynamic = getDataStore().getDynamic(key);

            if (dynamic != null) {
                item.setIs_like(dynamic.isIs_like());
                item.setLike_num(dynamic.getLike_num());
                item.setComment_num(dynamic.getComment_num());
                item.setIs_ringed(dynamic.isIs_ringed());
            }
        }
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public DynamicListP getListPage() {
        return listPage;
    }

    public int getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
