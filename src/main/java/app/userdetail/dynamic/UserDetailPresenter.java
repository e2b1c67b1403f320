/*
 * Holds the state behind a user profile screen and turns view actions into API requests, whose
 * callbacks update that state and then call back into UserDetailView. The shown profile lives in
 * `user`. It is loaded by loadInfoList, replaced by loadNextUser, or set directly with setUser,
 * and most other actions (follow, block, remark, gifts, likes) read its id, so one of these has to
 * run first. Each response passes through checkCallbackData before any field is touched. A
 * successful response changes the shared User object, then asks the view to redraw. Abilities
 * fetched from the message API are cached in `abilities` for findAbility and getAbilities.
 */
package app.userdetail.dynamic;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatAskP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserInfoList;
import com.app.util.MLog;

import app.presenter2.BasePresenter;

import app.view.BaseView;
import app.calldialog.CallDialogController;

import intercept.UrlInterceptor;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.MessageApi;
import app.api.UserApi;

@SuppressWarnings("unchecked")
public class UserDetailPresenter extends BasePresenter {

    public UserApi api;
    public UserDetailView view;
    public User user;
    public AbilitiesP abilities;
    public List<Album> albums;
    /**
     * Copy of the loaded user's info entries. It is cleared and refilled on each successful
     * loadInfoList or loadNextUser, so it never keeps entries from an earlier profile.
     */
    public List<UserInfoList> infoList = new ArrayList<>();

    /**
     * Only read and written through its getter and setter in this class.
     */
    public User targetUser;
    /**
     * Stays null until the first loadInfoList response. It becomes empty after a successful load
     * and holds the server's message after a failed one.
     */
    public String errorReason;
    public MessageApi dynamicApi;
    public List<GroupAbilitie> groupAbilities;

    public UserDetailPresenter(UserDetailView view) {
        // 拦截礼物页链接，创建后未被保存
        new UrlInterceptor() {
            @Override
            public boolean shouldIntercept(Object data) {
                // The intercepted data is treated as a URL string.
                String url = (String) data;
                if (TextUtils.isEmpty(url) || !url.startsWith("app://gifts")) {
                    return false;
                }
                // Reads the outer view field when a link arrives, not when the interceptor is
                // created, so it sees the view assigned below.
                UserDetailPresenter.this.view.showGiftPage();
                return true;
            }

            @Override
            public void onIntercepted(Object data) {
            }
        };
        this.view = view;
        this.api = ApiFactory.getUserApi();
        new ArrayList<>();
        new ArrayList<>();
        this.dynamicApi = ApiFactory.getMessageApi();
        groupAbilities = new ArrayList<>();
    }

    public void reportUser(String content) {
        // With no user loaded, the report is sent with an empty id instead of returning early.
        api.reportUser(content, "", user == null ? "" : String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                super.dataCallback(protocol);
                if (protocol == null)
                    return;
                // onReportDone fires for any non-null response, even a rejected one, so the view
                // always learns the report ended. The toast appears only when checkCallbackData
                // accepts the response.
                view.onReportDone();
                if (!checkCallbackData(protocol, true))
                    return;
                view.showToast(protocol.getError_reason());
            }
        });
    }

    public void loadInfoList(int user_id,String userInfoType) {
        api.loadUserDetail(String.valueOf(user_id),userInfoType, new RequestDataCallback<User>(false, true, this) {

            @Override
            public void dataCallback(User user) {
                // Called before validation, so the view's loading state ends even when the
                // response is rejected.
                view.requestDataFinish();
                if (!checkCallbackData(user, true))
                    return;
                // Error 0 means success: the response becomes the shared user and infoList is
                // rebuilt. On failure the previous user stays and its reason is kept for
                // getErrorReason.
                if (user.getError() == 0) {
                    errorReason = "";
                    UserDetailPresenter.this.user = user;
                    infoList.clear();
                    if (user.getInfo_list() != null) {
                        infoList.addAll(user.getInfo_list());
                    }
                    view.refreshUser(UserDetailPresenter.this.user);
                } else {
                    view.showToast(user.getError_reason());
                    errorReason = user.getError_reason();
                }
            }

        });

    }

    // 下一个: 换成推荐的下一位用户
    public void loadNextUser() {
        api.loadRecommendUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User next) {
                if (!checkCallbackData(next, true)) {
                    return;
                }
                // Unlike loadInfoList, this path leaves errorReason untouched and does not call
                // requestDataFinish.
                if (next.isErrorNone()) {
                    user = next;
                    infoList.clear();
                    if (next.getInfo_list() != null) {
                        infoList.addAll(next.getInfo_list());
                    }
                    view.refreshUser(next);
                } else {
                    view.showToast(next.getError_reason());
                }
            }
        });
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getCurrentUser() {
        if (user != null) {
            return user;
        }
        return null;
    }

    public void callVideo(String channal_name, String channel_key) {
        // No call dialog is started before a profile is loaded.
        if (user == null)
            return;
        MLog.i("shizhe", "拨打类型:video");
        CallDialogController.getInstance().startCall(user, channal_name,
                channel_key);
    }

    public String getErrorReason() {
        return errorReason;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    public void loadGiftHistory() {
        if (user == null) {
            return;
        }
        // Gift records are requested with the "profile" source and the current user's id.
        api.loadGiftRecord("profile", user.getId(),
                new RequestDataCallback<GiftChatup>() {

                    @Override
                    public void dataCallback(GiftChatup data) {
                        if (!checkCallbackData(data, true))
                            return;
                        if (!data.isSuccess())
                            return;
                        // The gift section is shown for every successful response; the animation
                        // below plays only when a latest gift is present.
                        view.showGifts();
                        if (data.getGift_history() != null) {
                            // The latest gift's image and SVGA urls are copied into a Ring and
                            // handed to the data store's playRing.
                            Ring ring = new Ring();
                            ring.setImage_url(data.getGift_history().getImage_url());
                            ring.setSvga_url(data.getGift_history().getSvga_url());
                            getDataStore().playRing(ring, false);
                        }
                    }
                });
    }

    public void toggleFollow() {
        if(user==null)return;
        // The request is chosen from the cached isFollowing flag, which changes only when a follow
        // or unfollow response succeeds. A second tap before the response arrives therefore sends
        // the same request again.
        if (user.isFollowing()) {
            unfollowUser();
            RuntimeData.getInstance().addStatisticalEvent("userdetails", "关注");
        } else {
            followUser();
            RuntimeData.getInstance().addStatisticalEvent("userdetails", "取消关注");
        }
    }

    /**
     * Expects user to be non-null; toggleFollow checks this before calling.
     */
    public void followUser() {
        api.followUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (!checkCallbackData(protocol, true))
                    return;
                // The flag is set on the shared User before onFollowChanged, so the view redraws
                // from the new state. The server message is toasted in both outcomes.
                if (protocol.getError() == 0) {
                    user.setFollowing(true);
                    view.onFollowChanged(user);
                }
                view.showToast(protocol.getError_reason());
            }
        });
    }

    public void unfollowUser() {
        api.cancelFollow(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (!checkCallbackData(protocol, true))
                    return;
                // Success is read through isSuccess here, while followUser compares getError with
                // 0.
                if (protocol.isSuccess()) {
                    user.setFollowing(false);
                    view.onFollowChanged(user);
                }
                view.showToast(protocol.getError_reason());
            }
        });
    }

    public void toggleBlock() {
        if(user==null){
            return;
        }
        // As in toggleFollow, the choice rests on the cached isBlacking flag, which is flipped
        // only by a successful response.
        if (user.isBlacking()) {
            unblockUser();
        } else {
            blockUser();
        }
    }

    public void askChat() {
        // The request carries no user id, so on success the chat opens with whichever id the
        // server returns.
        api.loadChatAsk(new RequestDataCallback<ChatAskP>() {
            @Override
            public void dataCallback(ChatAskP data) {
                super.dataCallback(data);
                if (data == null)
                    return;
                if (data.isSuccess()) {
                    view.openChat(data.getUser_id());
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public void updateRemark(final String remark) {
        // The id is sent as a string, and user must already be loaded.
        api.updateRemark("" + user.getId(), remark,
                new RequestDataCallback<Remark>() {
                    @Override
                    public void dataCallback(Remark data) {
                        if (!checkCallbackData(data, true))
                            return;
                        if (data.isErrorNone()) {
                            // On success the view shows the remark as typed, and the user's
                            // nickname is replaced with the one the server returns.
                            view.showRemark(remark);
                            user.setRemark(remark);
                            user.setNickname(data.getNickname());
                        } else {
                            view.showToast(data.getError_reason());
                        }
                    }
                });
    }

    public void unblockUser() {
        api.unblockUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (!checkCallbackData(protocol, true))
                    return;
                // The server message is toasted in both branches; only success clears the blocked
                // flag.
                if (protocol.isSuccess()) {
                    user.setBlacking(false);
                    view.showToast(protocol.getError_reason());
                } else {
                    view.showToast(protocol.getError_reason());
                }
            }
        });
    }

    public void blockUser() {
        api.blockUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (!checkCallbackData(data, true))
                    return;
                if (data.isSuccess()) {
                    // The blocked flag is set only on success; a failure leaves it false so the
                    // next toggle tries blocking again.
                    user.setBlacking(true);
                    view.showToast(data.getError_reason());
                } else {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public List<Gift> getUserGifts() {
        if (user != null) {
            return user.getUser_gifts();
        }
        return null;
    }

    public List<Dynamic> getFeeds() {
        if (user != null) {
            return user.getFeeds();
        }
        return null;
    }

    /**
     * Reads the entries straight from user, not the infoList copy; UserInfoAdapter sizes and binds
     * its rows from this.
     */
    public List<UserInfoList> getInfoListOf() {
        if (user != null) {
            return user.getInfo_list();
        }
        return null;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void likeFeed(int position) {
        // The position indexes user.getFeeds(); out-of-range positions are ignored.
        Dynamic feed = getDynamic(position);
        if (feed == null)
            return;
        likeDynamic(position, feed.getId());
    }

    /**
     * 获取控件名能力列表
     */
    public void loadAbilities(int user_id) {
        // Abilities are requested for the "user_profile" scene. On success they are cached for
        // findAbility and getAbilities, then shown.
        dynamicApi.fetchAbilities("user_profile", user_id,
                new RequestDataCallback<AbilitiesP>() {

                    @Override
                    public void dataCallback(AbilitiesP data) {
                        if (!checkCallbackData(data, true))
                            return;
                        if (data.isErrorNone()) {
                            UserDetailPresenter.this.abilities = data;
                            view.showAbilities(data);
                        }
                        // The server message is toasted through the data store whether or not the
                        // request succeeded.
                        getDataStore().showToast(data.getError_reason());
                    }
                });
    }

    public Dynamic getDynamic(int position) {
        // Requires a loaded user with a non-null feeds list. Positions outside 0..size-1 give
        // null; for example, position 3 with three feeds returns null.
        List<Dynamic> list = user.getFeeds();
        if (position < list.size() && position >= 0) {
            return list.get(position);
        }
        return null;
    }

    public void likeDynamic(final int position, String feed_id) {
        // The feed at this position is passed to saveDynamic before the request is sent.
        saveDynamic(getDynamic(position));
        api.likeDynamic(feed_id, "from_dynamic", new RequestDataCallback<Like>() {

            @Override
            public void dataCallback(Like like) {
                if (!checkCallbackData(like, false))
                    return;
                // Success is read from getError_code here. The like count is taken from the server
                // rather than incremented locally.
                if (like.getError_code() == 0) {
                    applyLike(true, like, position);
                } else {
                    view.showToast(like.getError_reason());
                }
            }
        });
    }

    public void applyLike(boolean is_like, Like like, int position) {
        // The item is looked up again by position when the response arrives, so the update goes to
        // whatever feed sits at that index at that moment.
        Dynamic item = getDynamic(position);
        if (item == null)
            return;
        item.setLike_num(like.getLike_num());
        item.setIs_like(is_like);
        // Only the changed row is refreshed, not the whole list.
        view.refreshItem(true, position);
    }

    public AbilitiesP getAbilities() {
        return this.abilities;
    }

    public void loadDetails() {
        // The response only reaches the base callback; nothing in this class stores it.
        api.loadUserDetail(String.valueOf(user.getId()), "details", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User data) {
                super.dataCallback(data);
            }
        });
    }

    /**
     * Returns the first ability of the given type that has a tip popup. Entries without one are
     * skipped even when the type matches, and null is returned before abilities are loaded.
     */
    public GroupAbilitie findAbility(String type) {
        if (this.abilities == null) {
            return null;
        }
        List<GroupAbilitie> data = this.abilities.getAbilities();
        if (data != null) {
            for (GroupAbilitie ability : data) {
                if (ability.getTip_popup() != null) {
                    if (TextUtils.equals(type, ability.getType())) {
                        return ability;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取控件名能力列表
     */
    public List<GroupAbilitie> getGroupAbilities() {
        // Returns the same list instance created in the constructor; it is never null.
        return groupAbilities;
    }

    @Override
    public BaseView getView() {
        // Exposes the profile view to BasePresenter as a BaseView.
        return view;
    }
}
