/*
 * Keeps the nearby user list and fetches it page by page through UserApi: nearby users when
 * keyword is empty, otherwise tab users for that keyword. pageInfo holds the last server page,
 * which carries the paging cursor and the last-page flag. users accumulates the rows of every page
 * for display. refreshList marks a fresh load by nulling the users of pageInfo. pageCallback, and
 * applyPage for cached pages, then clear the list, insert a profile-completion prompt on the first
 * page, append the rows and call the view back. It also sends greetings and chat-ups for a row and
 * opens a photo preview.
 */
package app.nearby;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import app.api.ApiFactory;
import app.api.UserApi;
import preview.PhotoPreviewRequest;

import java.util.ArrayList;
import java.util.List;

public class NearbyPresenter extends BasePresenter {
    public NearbyView view;
    public UserListP pageInfo;// 缓存服务器数据
    public List<User> users;// 显示用户列表
    public UserApi api;
    /**
     * A second UserApi from the same factory, used only for greeting and chat-up requests.
     */
    public UserApi greetApi;
    /**
     * An empty keyword selects loadNearbyUsers; anything else selects loadTabUsers.
     */
    public String keyword = "";

    public NearbyPresenter(NearbyView view) {
        this.view = view;
        users = new ArrayList<>();
        pageInfo = new UserListP();
        api = ApiFactory.getUserApi();
        greetApi = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 加载 并刷新
     */
    public void refreshList() {
        // Null users on pageInfo is the marker that pageCallback reads to clear the list. pageInfo
        // itself is still sent, so the request keeps its paging fields.
        pageInfo.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            api.loadNearbyUsers(pageInfo, pageCallback);
        } else {
            api.loadTabUsers(keyword, pageInfo, pageCallback);
        }
    }

    public void loadMore() {
        view.showProgress();
        // On the last page no request is made, and the view is only told to finish after 200 ms so
        // the loading indicator can end.
        if (pageInfo.isLastPaged()) {
            finishAfterDelay();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                api.loadNearbyUsers(pageInfo, pageCallback);
            } else {
                api.loadTabUsers(keyword, pageInfo, pageCallback);
            }
        }
    }


    public void finishAfterDelay() {
        // The no-argument Handler uses the calling thread's Looper, so this must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }


    public User getUserAt(int position) {
        // Negative or too-large positions give null; with 5 users, position 5 returns null.
        if (users != null && position >= 0 && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    public void openAlbum(int position, User user) {
        if (user == null) return;
        // The avatar is prepended at index 0, so album n opens at list index n + 1; album 0 opens
        // at index 1.
        ArrayList<Album> list = new ArrayList<>();
        Album album = new Album();
        album.setFile_url(user.getAvatar_url());
        list.add(album);
        list.addAll(user.getAlbums());
        getDataStore().openPicturePreview(new PhotoPreviewRequest(user.getId(), "from_album",
                position + 1, list, user.getRing_status(), user.getSex()));
    }


    public void sendHello(final int position) {
        User user = getUserAt(position);
        if (user == null) return;
        greetApi.sendGreet(user.getId() + "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                super.dataCallback(object);
                // showPage runs for any non-null reply before the check. error_reason is shown
                // when checkCallbackData returns true.
                if (object != null) {
                    view.showPage(position);
                    if (checkCallbackData(object, true)) {
                        view.showToast(object.getError_reason());
                    }
                }
            }

        });
    }

    public void setKeyword(String tabInfo) {
        keyword = tabInfo;
    }


    /**
     * Shared by refresh and load-more. requestDataFinish runs first, so the refresh indicator ends
     * even when the reply is rejected.
     */
    public RequestDataCallback<UserListP> pageCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP info) {
            super.dataCallback(info);
            view.requestDataFinish();// 取消刷新
            if (!checkCallbackData(info, true)) return;
            // The marker set by refreshList means a fresh load, so earlier rows are dropped before
            // appending.
            if (pageInfo.getUsers() == null) users.clear();// 加载更多判断
            // When loading more, a reply for the page already cached is ignored; with page 2
            // cached, a second page-2 reply adds nothing.
            if (pageInfo.getUsers() != null &&
                    pageInfo.getCurrent_page() == info.getCurrent_page())
                return;
            // 完善提示图
            if (info.isFirstPage() && !info.isCompleted() && info.getUsers() != null && info.getUsers().size() > 0
                    && !TextUtils.isEmpty(info.getComplete_image_url())) {
                User user = new User();
                user.setComplete_image_url(info.getComplete_image_url());
                user.setComplete_client_url(info.getComplete_client_url());
                if (info.getUsers().size() > 3)// 加入到第四位
                    info.getUsers().add(3, user);
                else info.getUsers().add(user);
            }
            // Replacing pageInfo makes the next loadMore continue from this reply's page.
            pageInfo = info; // 缓存数据，不与users合并
            if (info.getUsers() != null) users.addAll(info.getUsers());
            view.showTabs(info.getTabs());// 展示顶部分类
            view.setLoading(users.isEmpty());
        }
    };

    public UserListP getPageInfo() {
        return pageInfo;
    }


    public List<User> getUsers() {
        return users;
    }

    /**
     * Same path as pageCallback for an already fetched page. It also sets the expiry but has no
     * duplicate-page check and no requestDataFinish call. The list is cleared only when pageInfo's
     * users are null.
     */
    public void applyPage(UserListP userListP) {
        if (userListP == null) return;
        setExpireAt(userListP.getExpired_at());
        if (pageInfo.getUsers() == null) users.clear();// 加载更多判断
        // 完善提示图
        if (userListP.isFirstPage() && !userListP.isCompleted() && userListP.getUsers() != null && userListP.getUsers().size() > 0
                && !TextUtils.isEmpty(userListP.getComplete_image_url())) {
            User user = new User();
            user.setComplete_image_url(userListP.getComplete_image_url());
            user.setComplete_client_url(userListP.getComplete_client_url());
            if (userListP.getUsers().size() > 3)// 加入到第四位
                userListP.getUsers().add(3, user);
            else userListP.getUsers().add(user);
        }
        pageInfo = userListP;
        if (userListP.getUsers() != null) users.addAll(userListP.getUsers());
        view.showTabs(userListP.getTabs());// 展示顶部分类
        view.setLoading(users.isEmpty());
    }

    public void sendChatUp(final int position) {
        User user = getUserAt(position);
        if (user == null) return;
        greetApi.sendChatUp("near", user.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup giftChatup) {
                // On a rejected reply nothing happens. On success the view animates the row, and a
                // gift history, when present, is played as a Ring through the base data store.
                if (!checkCallbackData(giftChatup, true)) return;
                if (giftChatup.isSuccess()) {
                    view.setFollowState(true, position);
                    if (giftChatup.getGift_history() != null) {// 展示礼物效果
                        Ring ring = new Ring();
                        ring.setImage_url(giftChatup.getGift_history().getImage_url());
                        ring.setSvga_url(giftChatup.getGift_history().getSvga_url());
                        getDataStore().playRing(ring, false);//使用基类的dataStore
                    }
                }
            }
        });
    }


}
