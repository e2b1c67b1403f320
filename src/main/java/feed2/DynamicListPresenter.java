/*
 * Presenter for a paged feed of Dynamic posts. It keeps the last page response in dynamicList as
 * paging state and the merged items in dynamics, and pushes changes to the DynamicListView.
 * refreshFeed clears the feeds marker and requests the first page, loadNextPage reuses the stored
 * response for the next page, and the shared listCallback either replaces or appends items. Like,
 * delete and detail reload change single items by position after their own requests.
 */
package feed2;

import app.presenter2.BasePresenter;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

import app.dynamic.list.DynamicListView;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

public class DynamicListPresenter extends BasePresenter {

    public UserApi api;
    public DynamicListView view;
    public User user;
    public RequestDataCallback<DynamicListP> listCallback;
    public DynamicListP dynamicList;
    public List<Dynamic> dynamics;
    /**
     * -1 means no selection; refreshSelected acts only on a value inside the list bounds and
     * resets it to -1 after a successful reload.
     */
    public int selectedPosition;

    public DynamicListPresenter(DynamicListView view) {
        this.selectedPosition = -1;
        // Created before dynamicList and dynamics are assigned, which works because it only runs
        // once a request completes.
        this.listCallback = new RequestDataCallback<DynamicListP>(false, true) {
            @Override
            public void dataCallback(DynamicListP dynamicListP) {
                super.dataCallback(dynamicListP);
                view.requestDataFinish();
                if (checkCallbackData(dynamicListP, true)) {
                    if (dynamicListP.isSuccess()) {
                        // A null feeds list on the stored response marks a fresh load, as set by
                        // refreshFeed, so old items are dropped; otherwise the page is appended.
                        if (dynamicList.getFeeds() == null) {
                            dynamics.clear();
                        }
                        // The new response replaces the stored one, so the next loadNextPage and
                        // isLastPaged use its paging data.
                        dynamicList = dynamicListP;
                        if (dynamicListP.getFeeds() != null) {
                            dynamics.addAll(dynamicListP.getFeeds());
                        }
                        view.notifyDataChanged(dynamics.isEmpty(), -1);
                    } else {
                        view.showToast(dynamicListP.getError_reason());
                    }
                }
            }
        };
        this.dynamicList = new DynamicListP();
        this.dynamics = new ArrayList();
        this.view = view;
        this.api = ApiFactory.getUserApi();
        this.user = BaseRuntimeData.getInstance().getUser();
    }

    public void updateLike(boolean isLike, Like like, int position) {
        Dynamic dynamic = getDynamicAt(position);
        if (dynamic == null) {
            return;
        }
        // Takes the like count from the server reply and the flag from the caller, then redraws
        // only that row.
        dynamic.setLike_num(like.getLike_num());
        dynamic.setIs_like(isLike);
        view.refreshItem(true, position);
    }

    public void likeDynamic(int position, String dynamicId) {
        // saveDynamic gets the item as it was before the request; getDynamicAt gives null for an
        // out-of-range position.
        saveDynamic(getDynamicAt(position));
        ApiFactory.getUserApi().likeDynamic(dynamicId, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (checkCallbackData(like, false)) {
                    if (like.isSuccess()) {
                        updateLike(true, like, position);
                    } else {
                        view.showToast(like.getError_reason());
                    }
                }
            }
        });
    }

    public void deleteDynamic(String dynamicId, final int position) {
        this.api.deleteDynamic(dynamicId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    // Error code 0 counts as success; the row removed is at the position passed
                    // when the request was made.
                    if (baseProtocol.getError_code() == 0) {
                        view.showToast(baseProtocol.getError_reason());
                        dynamicItems().remove(position);
                        view.notifyDataChanged(false, -1);
                    } else {
                        view.showToast(baseProtocol.getError_reason());
                    }
                }
            }
        });
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public List<Dynamic> dynamicItems() {
        return this.dynamics;
    }

    public void loadNextPage() {
        if (this.dynamicList.isLastPaged()) {
            this.view.requestDataFinish();
        } else {
            this.api.loadDynamicListFor("", this.dynamicList, this.listCallback);
        }
    }

    public Dynamic getDynamicAt(int position) {
        // Guards both ends; with 3 items, positions 3 and -1 both return null.
        if (position >= dynamics.size() || position < 0) {
            return null;
        }
        return dynamics.get(position);
    }

    public void applyLocalLikeState() {
        for (Dynamic dynamic : this.dynamics) {
            // The key joins the user id and the post id, e.g. "7_42"; only items with a stored
            // copy are overwritten, and the view is not notified here.
            String cacheKey = getUser2().getId() + "_" + dynamic.getId();
            Dynamic cacheDynamic = getDataStore().getDynamic(cacheKey);
            if (cacheDynamic != null) {
                dynamic.setIs_like(cacheDynamic.isIs_like());
                dynamic.setLike_num(cacheDynamic.getLike_num());
                dynamic.setComment_num(cacheDynamic.getComment_num());
                dynamic.setIs_ringed(cacheDynamic.isIs_ringed());
            }
        }
    }

    public void refreshSelected() {
        if (this.selectedPosition >= 0 && this.selectedPosition < this.dynamics.size()) {
            this.api.loadDynamicDetail(this.dynamics.get(this.selectedPosition).getId(), new RequestDataCallback<Dynamic>() {
                @Override
                public void dataCallback(Dynamic dynamic) {
                    if (checkCallbackData(dynamic, true)) {
                        if (dynamic.isSuccess()) {
                            // Rechecks the bound because the list may have shrunk while the detail
                            // request ran.
                            if (dynamics.size() > 0 && selectedPosition < dynamics.size()) {
                                dynamics.set(selectedPosition, dynamic);
                                view.notifyDataChanged(dynamics.isEmpty(), selectedPosition);
                            }
                            selectedPosition = -1;
                            return;
                        }
                        view.showToast(dynamic.getError_reason());
                    }
                }
            });
        }
    }

    public DynamicListP getDynamicList() {
        return this.dynamicList;
    }

    public void likeAt(int position) {
        Dynamic dynamic = getDynamicAt(position);
        if (dynamic == null) {
            return;
        }
        likeDynamic(position, dynamic.getId());
    }

    /**
     * Needs the user captured at construction; with none, nothing loads and no progress is shown.
     */
    public void refreshFeed() {
        if (this.user == null) {
            return;
        }
        // Nulling feeds makes the next listCallback response clear the list before adding items.
        this.dynamicList.setFeeds(null);
        this.dynamicList.setUserId(this.user.getId());
        this.view.showProgress();
        this.api.loadDynamicListFor("", this.dynamicList, this.listCallback);
    }

    @Override
    public BaseView getView() {
        return this.view;
    }
}
