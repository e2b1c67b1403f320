/*
 * Runs a home tab that shows a row of entry cards (video match, voice match, group chat, invite or
 * video date), a pager of user-list tabs, a rotating headline banner, a rotating strip of recent
 * chats, a chat-up panel for a picked user and a floating match dialog. The fragment reads all
 * data from YuanFenPresenter and redraws itself when the presenter calls back through
 * onUserListLoaded, onAvatarsLoaded, onMessageChanged and showHeadline. Integer events on EventBus
 * switch the voice and video cards between their idle and searching states, and the value 10 asks
 * the presenter to refresh. onCreateContent looks up the views, and the other methods use the view
 * fields it fills, so it must run before them. The presenter field must already exist before that
 * step, because onCreateContent reads it at once.
 */
package app.yuanfen.tab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.dialog.ChatSpeedDatingDialog;
import com.app.dialog.SpeedDialog;
import com.app.dialog.TaskDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Avatars;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Headline;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.views.HtmlTextView;
import com.cyretor.yuanfen.R;
import com.daimajia.slider.library.SliderLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.bravatro.cyretor.view.HintView;
import com.bravatro.cyretor.view.LoadingTextView;

import recommend.RecommendCallback;
import app.api.Analytics;
import data.ImageFetcher;
import emoticon.EmoticonItem;
import entity.DynamicImageEntity;
import executor.AppExecutors;
import emoticon.EmoticonManager;
import com.app.controller.ControllerFactory;
import guide.GuideController;
import com.app.listener.ViewClickListener;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;
import app.nearby.NearbyFragment;
import adapter2.TabFragmentAdapter;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;
import popup.GuidePopupHelper;
import recommend.RecommendFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import slider.SliderItem;
import speed.SpeedDatingListener;
import tab.TabHostListener;
import app.dialog.ChatTipDialog;
import app.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public fields hold views that onCreateContent looks up and state that the callbacks below
 * share, so most of them are null until the content view has been built.
 */
public class YuanFenTabFragment extends BaseFragment implements YuanFenView, TabHostListener {
    public LoadingTextView audioBackText;
    public SVGAImageView radioBgView;
    public SVGAImageView chatSpeedView;
    public SVGAImageView yindaoView;
    public RelativeLayout llVideoSpeedDating;
    public SlidingTabLayout tabLayout;
    public RelativeLayout rlNews;
    public SVGAImageView svgaVideoSpeed;
    /**
     * Holds the presenter's chat list while a message is on screen, and counter's animation sets
     * it back to null before each advance.
     */
    public List<ChatListDM> chatList;
    public RelativeLayout rlRootBottom;
    public TabFragmentAdapter adapter;
    public YuanFenPresenter presenter;
    public AnsenTextView tvMessagesName;
    public TextView tvNickname;
    public AnsenRelativeLayout rlGroupChat;
    public RelativeLayout rlContent;
    public SpeedDialog speedDialog;
    public LoadingTextView tvAudioVideoDating;
    public RecyclerView topOptionList;
    public CountDownTimer messageTimer;
    /**
     * Stays 0 until counter first runs, so a tap on the message strip before the first rotation
     * opens no chat.
     */
    public int messageIndex;
    public ImagePresenter imagePresenter;
    public SliderLayout sliderLayout;
    public LoadingTextView tvAudioSpeedDating;
    public HtmlTextView htmlContent;
    public LoadingTextView tvGroupChat;
    public LoadingTextView videoBackText;
    /**
     * Read only by the bottom match button: the value "audio" asks for a voice match (type 1), and
     * any other value, null included, asks for a video match (type 2).
     */
    public String button;
    public SVGAImageView redPacketView;
    public RelativeLayout rlAudioSpeedDating;
    public AnsenImageView ivAvatarMessages;
    public SVGAImageView audioSpeedView;
    public AnsenImageView ivAvatarBottom;
    /**
     * Set through setSpeedDatingListener; while it is null, a tap on the chat card by a user whose
     * sex is not 0 does nothing.
     */
    public SpeedDatingListener callPractice;
    public AnsenImageView ivAvatar;
    public AnsenTextView lockText;
    public AnsenLinearLayout llBottomSupei;
    public SVGAImageView groupChatView;
    // 分页布局
    public ViewPager viewPager;
    public AppBarLayout appBarLayout;
    public AnsenRelativeLayout rlChatSpeedDating;
    /**
     * Toggle for the floating match button: showSpeedDialog(false) opens the dialog and sets it
     * true, showSpeedDialog(true) dismisses the dialog and sets it false, and the dialog's show
     * and dismiss callbacks also reset it to false.
     */
    public boolean isSpeedDating;
    public Map<String, EmoticonItem> emoticonMap;
    public LoadingTextView tvChatSpeedDating;
    public RecommendFragment yuanFenRecommendFragment;
    public NearbyFragment nearbyFragment;
    /**
     * Set only in the null branch of onUserListLoaded, so a failed load builds the default tabs
     * once and later failures leave the tabs alone.
     */
    public boolean tabsInitialized = false;
    /**
     * Not null while a headline is locked on screen; showHeadline will not swap headlines until
     * showGo clears it after the exit animation.
     */
    public CountDownTimer lockCountdown = null;
    /**
     * Four step images, one for each view that showGuide adds, in the same order: video, voice,
     * group chat, then chat or invite card.
     */
    public int[] guideImgs = {R.mipmap.icon_guide_yuanfen_video, R.mipmap.icon_guide_yuanfen_audio, R.mipmap.icon_guide_yuanfen_groupchat, R.mipmap.icon_guide_yuanfen_invi};
    /**
     * Filled lazily by showGuide; its size checks stop a repeated guide from appending the same
     * entries again.
     */
    public List<View> views = new ArrayList<>();
    public List<HintView.Position> positions = new ArrayList<>();
    public List<Integer> images = new ArrayList<>();

    /**
     * Passed to every list-tab fragment, so item taps and tab switches from either tab come back
     * to this fragment.
     */
    public RecommendCallback recommClickListener = new RecommendCallback() {

        @Override
        public void onItemClick(User user) {
            // Tapping the user who is already selected does nothing, so the open animation does
            // not replay on a panel that is already showing.
            if (presenter.getSelectedUser() != null && presenter.getSelectedUser().getId() == user.getId()) {
                return;
            }

            showChatPanel(user);
        }

        @Override
        public void onTabSelectedChange(int position) {
            // On tab 0 the bottom match button slides right by 95% of its own width and leaves a
            // sliver on screen, for example 190 px on a 200 px wide button; any other tab slides
            // it fully back.
            if (position == 0) {
                llBottomSupei.animate().translationX(llBottomSupei.getWidth() * 0.95F);
            } else {
                llBottomSupei.animate().translationX(0);
            }
        }
    };

    /**
     * Single dispatcher keyed on view id; a branch is reached only for ids that addViewAction
     * registers with this listener.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.ll_audio_speed_dating) {
                // Type 1 is the voice path of requestSpeedDatingPermission; the video card and the
                // match animation below use type 2.
                requestSpeedDatingPermission(1);
            } else if (view.getId() == R.id.ll_group_chat) {
                yindaoView.setVisibility(View.GONE);
                presenter.getNavigator().openGroupList();
                // The group chat guide animation is hidden on the first tap, before the list
                // opens.
                RuntimeData.getInstance().addStatisticalEvent("group_chat", "首页顶部");
            } else if (view.getId() == R.id.svga_redpacket_guide) {
                // Stores the tap time under the preference key before the task page opens.
                SPManager.getInstance().putLong("last_show_redpacket_guide_time", System.currentTimeMillis());
                presenter.getNavigator().openUrl("url://m/tasks?refresh=1");
            } else if (view.getId() == R.id.ll_chat_speed_dating) {
                // Users with sex 0 go to the invitation page; for anyone else the card hands
                // "video" to the outside listener.
                if (presenter.getUser().getSex() == 0) {
                    presenter.getNavigator().openUrl("url://m/invitation");
                } else {
                    if (callPractice != null) {
                        callPractice.onchoiceclick("video");
                    }
                }
            } else if (view.getId() == R.id.tv_supei || view.getId() == R.id.iv_supei_nv) {
                // The male button and the female image share one toggle, so either one opens or
                // closes the same dialog.
                showSpeedDialog(isSpeedDating);
            } else if (view.getId() == R.id.ll_video_speed_dating) {
                requestSpeedDatingPermission(2);
            } else if (view.getId() == R.id.view_close) {
                dismissChatPanel();
            } else if (view.getId() == R.id.rl_root_bottom) {
                // Hides the panel at once, with no close animation, then opens a chat with the
                // selected user and clears the selection so the next item tap opens the panel
                // again.
                rlRootBottom.setVisibility(View.GONE);
                if (presenter.getSelectedUser() != null) {
                    presenter.getNavigator().openUserChat(presenter.getSelectedUser().getId());
                    presenter.setSelectedUser(null);
                }
            } else if (view.getId() == R.id.ll_bottom_supei) {
                // Example: button "audio" gives type 1; "video" or null gives type 2.
                requestSpeedDatingPermission(!TextUtils.equals(button, "audio") ? 2 : 1);
            } else if (view.getId() == R.id.tv_screening) {
                // nothing to do for the screening entry
            } else if (view.getId() == R.id.rl_messages) {
                // Reads the presenter's current list rather than the cached chatList, which the
                // rotation may have cleared.
                List<ChatListDM> chatLists = presenter.getChatList();
                // messageIndex points one past the message currently shown
                if (messageIndex > 0) {
                    int userId = chatLists.get(messageIndex - 1).getUserId();
                    presenter.getNavigator().openUserChat(userId);
                }
            } else if (view.getId() == R.id.svga_speed_dating) {
                // The match animation on the video card takes the same path as a tap on the card
                // itself.
                requestSpeedDatingPermission(2);
            }
        }
    };

    public YuanFenTabFragment() {
        // these listeners are built but never attached
        new SliderItem.OnItemSelectListener() {
            @Override
            public void onItemSelect(SliderItem slider) {
                String url = slider.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adSliderClick(slider)) {
                        return;
                    }
                    presenter.getRouter().getNavigator().openUrl(url);
                }
            }
        };
        new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDismissed(String confirmText, String cancelText) {

            }

            @Override
            public void onConfirmed(String cancelText) {
                if (TextUtils.equals(cancelText, "close_throw_ball")) {
                    EventBus.getDefault().post(6);
                }
            }

            @Override
            public void onCancelled(String cancelText) {
                if (TextUtils.equals(cancelText, "close_video_speed")) {

                } else if (TextUtils.equals(cancelText, "close_voice_speed")) {

                }
            }
        };
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.ll_chat_speed_dating, clickListener);
        setViewClickListener(R.id.ll_audio_speed_dating, clickListener);
        setViewClickListener(R.id.ll_group_chat, clickListener);
        setViewClickListener(R.id.svga_redpacket_guide, clickListener);
        setViewClickListener(R.id.ll_video_speed_dating, clickListener);

        setViewClickListener(R.id.tv_supei, clickListener);
        setViewClickListener(R.id.iv_supei_nv, clickListener);
        setViewClickListener(R.id.view_close, clickListener);
        setViewClickListener(R.id.rl_root_bottom, clickListener);
        setViewClickListener(R.id.ll_bottom_supei, clickListener);
        setViewClickListener(R.id.tv_screening, clickListener);
        setViewClickListener(R.id.rl_messages, clickListener);
        setViewClickListener(R.id.svga_speed_dating, clickListener);
    }

    /**
     * Plays the four-step guide over the top cards and, once it finishes, tells the presenter and
     * stores false under show_guide_yuanfen, which stops onUserListLoaded from starting it again.
     */
    public final void showGuide() {
        //缘分页引导
        GuideController controller;
        // The app bar is forced back to offset 0, fully expanded, so the cards the guide points at
        // are not scrolled off screen.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int offset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (offset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        // The views, positions and images lists are read by the same index as guideImgs: step i
        // highlights views[i], sets its hint at positions[i] and shows button image images[i],
        // with the last step showing the finish image.
        if (views.size() == 0) {
            views.add(llVideoSpeedDating);
            views.add(rlAudioSpeedDating);
            views.add(rlGroupChat);
            views.add(rlChatSpeedDating);
        }
        if (positions.size() == 0) {
            positions.add(HintView.Position.RIGHT_BOTTOM);
            positions.add(HintView.Position.LEFT_BOTTOM);
            positions.add(HintView.Position.LEFT_BOTTOM);
            positions.add(HintView.Position.LEFT_BOTTOM);
        }
        if (images.size() == 0) {
            images.add(R.mipmap.icon_guide_nextone);
            images.add(R.mipmap.icon_guide_nextone);
            images.add(R.mipmap.icon_guide_nextone);
            images.add(R.mipmap.icon_guide_finish);
        }
        controller = new GuideController(getActivity(), views, guideImgs, positions, images);
        controller.start(0).onFinish(() -> {
            presenter.onGuideShown();
            SPManager.getInstance().putBoolean("show_guide_yuanfen", false);
        });
    }

    /**
     * Builds the two-button prompt that the invite guide shows; the first button gets the
     * "background" style and the second keeps the default style.
     */
    public TipPopup getContent() {
        TipPopup tipPopup = new TipPopup();
        ArrayList<Button> nop = new ArrayList<>();
        Button ergodic = new Button();
        ergodic.setContent("再次体验攻略");
        ergodic.setStyle("background");
        nop.add(ergodic);
        Button dsfs1 = new Button();
        dsfs1.setContent("一会在看");
        nop.add(dsfs1);
        tipPopup.setButtons(nop);
        tipPopup.setTitle("温馨提示");
        tipPopup.setContent("<font color='#666666'> <b>赚不到钱？感觉有疑问？<br></br> 需要再次体验一次<br></br>赚钱攻略吗? </b></font>");
        return tipPopup;
    }

    /**
     * 邀请引导
     */
    public final void showInviteGuide() {
        // Shows a tappable popup in the root layout; a tap opens a tip dialog whose confirm
        // replays the card guide and whose cancel does nothing.
        GuidePopupHelper.showPopup(getActivity(), (RelativeLayout) findViewById(R.id.rl_root_view), R.mipmap.icon_guide_page, 220, 18, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                ChatTipDialog dialog = new ChatTipDialog(getContext(), getContent());
                dialog.setListener(new ChatTipDialog.ChatTipListener() {
                    @Override
                    public void onConfirm() {
                        showGuide();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onUserListLoaded(UserListP userListP) {
        if (userListP == null) {
            if (!tabsInitialized) {
                resetTabs(null);
                tabsInitialized = true;
            }
            return;
        }
        Analytics.getInstance().putData("yuanfen", userListP);
        // resetTabs returns early once its adapter exists, so only the first tab list that arrives
        // builds the pager; later lists change tabs only through reInitFragments.
        resetTabs(userListP.getTabs());
        initAudio();
        initGroupChat();
        initMatch();
        initBadge(userListP);
        if (userListP.isTasks_popup()) {
            showTasks();
        }
        // The guide runs only for users who are not confined, have sex 0, carry the fate_guide
        // flag and still have the preference at its default of true.
        if (!presenter.isConfined() && presenter.getUser().getSex() == 0 && presenter.getUser().isFate_guide() && SPManager.getInstance().getBoolean("show_guide_yuanfen", true)) {
            // Posted to run 500 ms later on the card's thread instead of being called straight
            // away.
            llVideoSpeedDating.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 500);
        }
    }

    /**
     * Builds the pager adapter once the fragment is attached, and synchronized keeps two callers
     * from building it at the same time.
     */
    public synchronized void resetTabs(final List<TabMenu> tabMenuList) {
        // Attached false with a root view already made means the page was taken off or destroyed,
        // so the retry loop below stops here rather than spinning forever.
        if (!isAdded() && rootView != null) {
            return;// its view was made before: the page was removed or destroyed, stop waiting
        }
        if (!isAdded()) {
            // Not yet attached and no view yet: try again every 100 ms until the fragment is
            // added.
            AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetTabs(tabMenuList);
                }
            }, 100);
            return;
        }
        // 分页布局
        if (adapter != null) {
            // Once the adapter exists this method does nothing; later tab changes go through
            // reInitFragments.
            return;
        }
        adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.bindViews(viewPager, tabLayout);
        // A non-empty server list builds its tabs through reInitFragments, which needs the adapter
        // created just above; otherwise two fixed tabs are added, nearby first and online
        // recommend second.
        if (null != tabMenuList && tabMenuList.size() > 0) {
            reInitFragments(tabMenuList);
        } else {
            nearbyFragment = new NearbyFragment(recommClickListener);
            adapter.addTab(nearbyFragment, getString(R.string.nearby_person));
            yuanFenRecommendFragment = new RecommendFragment(recommClickListener);
            adapter.addTab(yuanFenRecommendFragment, getString(R.string.yuanfen_online));
            adapter.notifyDataChanged();
        }
    }

    /**
     * Users with sex 0 see a static invitation icon on the chat card; everyone else gets an 80x45
     * dp animated title instead.
     */
    public void initMatch() {
        if (presenter.getUser().getSex() == 0) {
            chatSpeedView.setImageResource(R.mipmap.icon_invitation_friend);
        } else {
            ViewGroup.LayoutParams params = chatSpeedView.getLayoutParams();
            params.width = DisplayHelper.dp2px(80);
            params.height = DisplayHelper.dp2px(45);
            chatSpeedView.load("svga_yuanfen_video_title.svga");
            chatSpeedView.setLayoutParams(params);
        }
    }

    /**
     * Asks for media permissions and acts only when they are granted; a refusal or a forced denial
     * is ignored with no message.
     */
    public final void requestSpeedDatingPermission(final int type) {
        PermissionManager.getInstance().requestMediaPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Voice (type 1) posts 36, which this fragment's handler turns into the video
                // card's idle state, then opens the quick dialog for audio.
                if (type == 1) {
                    EventBus.getDefault().post(36);
                    presenter.getNavigator().openFastDialog("change", "audio");
                } else if (type == 2 && presenter.getSpeedDatingStatus() == -1) {
                    EventBus.getDefault().post(6);
                    presenter.startSpeedDating();
                    presenter.setSpeedDatingType(1);
                }
                // Logged on every grant, even when the type 2 branch skipped starting a match.
                RuntimeData.getInstance().addStatisticalEvent("speed_dating", "首页顶部");
            }

            @Override
            public void onForceDenied(int requestCode) {
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> list) {
            }
        });
    }

    /**
     * Plays the close animation and clears the selection only when it ends, so until then the
     * panel still belongs to the same user.
     */
    public void dismissChatPanel() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_close);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                presenter.setSelectedUser(null);
                rlRootBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation is attached to the panel and started by hand; the end listener hides the
        // panel.
        rlRootBottom.setAnimation(animation);
        animation.start();
    }

    /**
     * Sizes the video card animation to 70x45 dp; sex 1 loads one asset and every other value
     * loads the other one.
     */
    public void initVideoSpeedView() {
        ViewGroup.LayoutParams params = svgaVideoSpeed.getLayoutParams();
        params.width = DisplayHelper.dp2px(70);
        params.height = DisplayHelper.dp2px(45);
        if (presenter.getUser().getSex() == 1) {
            svgaVideoSpeed.load("svga_video_speed.svga");
        } else {
            svgaVideoSpeed.load("svga_nv_video.svga");
        }
        svgaVideoSpeed.setLayoutParams(params);
    }

    @Override
    public void onAvatarsLoaded(Avatars avatars) {
        initVideoSpeedView();
        DynamicImageEntity entity = buildDynamicEntity();
        if (entity != null) {
            svgaVideoSpeed.setDynamicEntity(entity);
        }
    }

    /**
     * The boolean overload shows or hides the guide animation according to group_tip; sex 1 also
     * forces it visible and loads the male asset, while other users get the female asset.
     */
    public final void initBadge(final UserListP userListP) {
        setVisibility(R.id.svga_yindao, userListP.isGroup_tip());
        if (userListP.isGroup_tip()) {
            if (presenter.getUser().getSex() == 1) {
                yindaoView.setVisibility(View.VISIBLE);
                setGroChatGuideIcon();
            } else {
                setGroChatNvGuideIcon();
            }
        }
    }

    @Override
    public int getCurrentFragmentIndex() {
        // Falls back to tab 0 before onCreateContent has found the tab layout.
        return tabLayout != null ? tabLayout.getCurrentTab() : 0;
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new YuanFenPresenter(this);
        }
        return presenter;
    }

    /**
     * Same 150x60 dp frame as setGroChatGuideIcon, but with the female asset.
     */
    public final void setGroChatNvGuideIcon() {
        ViewGroup.LayoutParams params = yindaoView.getLayoutParams();
        params.width = DisplayHelper.dp2px(150);
        params.height = DisplayHelper.dp2px(60);
        yindaoView.load("group_chat_nv.svga");
        yindaoView.setLayoutParams(params);
    }

    /**
     * Pass true to close an open dialog and false to open a new one; the flag ends up as the
     * opposite of the argument.
     */
    public final void showSpeedDialog(boolean show) {
        if (show) {
            if (speedDialog != null) {
                speedDialog.dismiss();
            }
        } else {
            // The floating buttons and their shadow are hidden while the dialog is up; its show
            // callback brings back the one that fits the user's sex.
            setVisibility(R.id.tv_supei, View.GONE);
            setVisibility(R.id.iv_yinying, View.GONE);
            setVisibility(R.id.iv_supei_nv, View.GONE);
            speedDialog = new SpeedDialog(getContext());
            speedDialog.setPresenter(presenter);
            speedDialog.setListener(new SpeedDialog.SpeedDialogListener() {
                @Override
                public void onAudioSpeed() {
                    // The dialog's voice and video choices go through the same permission path as
                    // the top cards.
                    requestSpeedDatingPermission(1);
                    RuntimeData.getInstance().addStatisticalEvent("speed_dating", "悬浮球");
                }

                @Override
                public void onVideoSpeed() {
                    requestSpeedDatingPermission(2);
                }

                @Override
                public void onDismiss() {
                    clearSpeedDatingFlag();
                }

                @Override
                public void onMarry() {
                    // The date option opens a separate chat dialog and logs the tap under the
                    // floating ball source.
                    ChatSpeedDatingDialog dialog = new ChatSpeedDatingDialog(getContext());
                    dialog.show();
                    RuntimeData.getInstance().addStatisticalEvent("chat_marry", "悬浮球");
                }

                @Override
                public void show() {
                    setVisibility(R.id.iv_yinying, View.VISIBLE);
                    if (presenter.getUser().getSex() == 1) {
                        setVisibility(R.id.tv_supei, View.VISIBLE);
                        setVisibility(R.id.iv_supei_nv, View.GONE);
                    } else {
                        setVisibility(R.id.iv_supei_nv, View.VISIBLE);
                        setVisibility(R.id.tv_supei, View.GONE);
                    }
                    clearSpeedDatingFlag();
                }
            });

            speedDialog.show();
        }
        isSpeedDating = !show;
    }

    public final void clearSpeedDatingFlag() {
        isSpeedDating = false;
    }

    /**
     * Shows the cash popup in the root layout; tapping it opens the task dialog.
     */
    public final void showTasks() {
        GuidePopupHelper.showPopup(getActivity(), (RelativeLayout) findViewById(R.id.rl_root_view), R.mipmap.icon_get_cash, 147, 18, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TaskDialog taskDialog = new TaskDialog(getContext());
                taskDialog.show();
            }
        });
    }

    public void setSpeedDatingListener(SpeedDatingListener listener) {
        callPractice = listener;
    }

    /**
     * Stores the user first, so a tap on the panel during the animation already opens this user's
     * chat.
     */
    public void showChatPanel(User user) {
        presenter.setSelectedUser(user);
        imagePresenter.loadImage(user.getAvatar_url(), ivAvatarBottom);
        tvNickname.setText(user.getNickname());
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel becomes visible only when the open animation starts, not when the
                // method is called.
                rlRootBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlRootBottom.setAnimation(animation);
        animation.start();
    }

    @Override
    public void onMessageChanged(int index) {
        // An empty list hides the strip; index -1 with a non-empty list returns and leaves the
        // strip as it was.
        if (index == -1 || presenter.getChatList().size() == 0) {
            if (presenter.getChatList().size() == 0) {
                setVisibility(R.id.rl_messages, View.GONE);
            }
            return;
        }
        // Male users never see the strip.
        if (presenter.getUser().isMan()) {
            setVisibility(R.id.rl_messages, View.GONE);
        } else {
            setVisibility(R.id.rl_messages, View.VISIBLE);
            chatList = presenter.getChatList();
            // An index past the end wraps to 0; with 3 chats, index 3 shows chat 0.
            if (chatList.size() <= index) {
                index = 0;
            }
            ChatListDM listDM = chatList.get(index);
            imagePresenter.loadImageNoPlaceholder(listDM.getAvatar_url(), ivAvatarMessages);
            tvMessagesName.setText(listDM.getName());
            // If a rotation timer is already running, counter ignores this call, so the shown chat
            // changes but the schedule does not.
            counter(index);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent, true);
        ViewGroup.LayoutParams layoutParams = sliderLayout.getLayoutParams();
        layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        layoutParams.height = DisplayHelper.dp2px(100);
        sliderLayout.setLayoutParams(layoutParams);
        setSpeedSize(rlChatSpeedDating);
        setSpeedSize(rlAudioSpeedDating);
        setSpeedSize(rlGroupChat);
        setSpeedSize(llVideoSpeedDating);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base call, so the base class and the lookups below can
        // reach rootView.
        setContentView(R.layout.fragment_nearby_tab);

        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        // Registered here and unregistered in onDestroy; both handlers below receive events while
        // the fragment is alive.
        EventBus.getDefault().register(this);
        imagePresenter = new ImagePresenter(-1);
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider);
        audioSpeedView = (SVGAImageView) rootView.findViewById(R.id.svga_audio_speed);
        chatSpeedView = (SVGAImageView) rootView.findViewById(R.id.svga_chat_speed);
        groupChatView = (SVGAImageView) rootView.findViewById(R.id.svga_group_chat);
        redPacketView = (SVGAImageView) rootView.findViewById(R.id.svga_redpacket_guide);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.slidingTabLayout);
        tvAudioSpeedDating = (LoadingTextView) rootView.findViewById(R.id.tv_audio_speed_dating);
        tvAudioVideoDating = (LoadingTextView) rootView.findViewById(R.id.tv_audio_video_dating);
        tvChatSpeedDating = (LoadingTextView) rootView.findViewById(R.id.tv_chat_speed_dating);
        tvGroupChat = (LoadingTextView) rootView.findViewById(R.id.tv_group_chat);
        AnsenRelativeLayout rlMessages = (AnsenRelativeLayout) findViewById(R.id.rl_messages);
        rlNews = (RelativeLayout) findViewById(R.id.rl_news);
        ivAvatarMessages = (AnsenImageView) findViewById(R.id.iv_avatar_messages);
        tvMessagesName = (AnsenTextView) findViewById(R.id.tv_name_messages);
        AnsenTextView tvContentMessages = (AnsenTextView) findViewById(R.id.tv_content_messages);
        SVGAImageView svgaSpeedDating = (SVGAImageView) findViewById(R.id.svga_speed_dating);
        // Sex 0 gets earning-themed labels on all four cards; any other value changes only the
        // chat card's labels.
        if (presenter.getUser().getSex() == 0) {
            tvAudioSpeedDating.setText("语音赚钱");
            tvAudioVideoDating.setText("视频赚钱");
            tvChatSpeedDating.setText("邀请有奖");
            tvGroupChat.setText("聊天室赚钱");
            setText(R.id.tv_chatSpeed_dating_content, "邀请好友赚现金");
        } else {
            tvChatSpeedDating.setText("视频约会");
            setText(R.id.tv_chatSpeed_dating_content, "美女任你挑选");
        }
        audioBackText = (LoadingTextView) rootView.findViewById(R.id.tv_audio_back);
        // 分页布局
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current tab alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        rlChatSpeedDating = (AnsenRelativeLayout) rootView.findViewById(R.id.ll_chat_speed_dating);
        rlAudioSpeedDating = (RelativeLayout) rootView.findViewById(R.id.ll_audio_speed_dating);
        rlGroupChat = (AnsenRelativeLayout) rootView.findViewById(R.id.ll_group_chat);
        yindaoView = (SVGAImageView) findViewById(R.id.svga_yindao);
        topOptionList = (RecyclerView) rootView.findViewById(R.id.recyclerview_top_option);
        // Turning the item animator off stops the top options row from animating when its data
        // changes.
        topOptionList.setItemAnimator(null);
        topOptionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        topOptionList.setAdapter(new TopOptionAdapter(getContext(), presenter));

        setNeedStatistical(false);
        AnsenRelativeLayout tvSupei = (AnsenRelativeLayout) findViewById(R.id.tv_supei);
        ImageView ivYinying = (ImageView) findViewById(R.id.iv_yinying);
        ImageView ivBottomSupeiNv = (ImageView) findViewById(R.id.iv_supei_nv);
        audioBackText.setText("速配中");
        // The voice card starts with its searching text running; event 6 stops it and hides it.
        audioBackText.startLoading();
        radioBgView = (SVGAImageView) findViewById(R.id.svga_radio_bg);
        radioBgView.load("guangbo.svga");
        ivAvatar = (AnsenImageView) findViewById(R.id.iv_avatar);
        htmlContent = (HtmlTextView) findViewById(R.id.html_content);
        lockText = (AnsenTextView) findViewById(R.id.tv_lock);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content_all);
        emoticonMap = EmoticonManager.getEmoticonMap(getContext());
        htmlContent.setEmoticonMap(emoticonMap);
        rlRootBottom = (RelativeLayout) findViewById(R.id.rl_root_bottom);
        ivAvatarBottom = (AnsenImageView) findViewById(R.id.iv_avatar_bottom);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        llBottomSupei = (AnsenLinearLayout) findViewById(R.id.ll_bottom_supei);
        SVGAImageView svgaBottomSupei = (SVGAImageView) findViewById(R.id.svga_bottom_supei);
        TextView tvBottomContent = (TextView) findViewById(R.id.tv_bottom_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        llVideoSpeedDating = (RelativeLayout) findViewById(R.id.ll_video_speed_dating);
        svgaVideoSpeed = (SVGAImageView) findViewById(R.id.svga_video_speed);
        videoBackText = (LoadingTextView) findViewById(R.id.tv_video_back);
        // A confined user has no video card, and setSpeedSize then splits the row into three
        // instead of four.
        if (presenter.isConfined()) {
            llVideoSpeedDating.setVisibility(View.GONE);
        } else {
            llVideoSpeedDating.setVisibility(View.VISIBLE);
        }

        if (!presenter.isConfined() && presenter.getUser().getSex() == 0) {
            showInviteGuide();
        }
        // Users who are not men see the message strip right away; onMessageChanged later hides it
        // again if the chat list is empty.
        presenter.refresh();
        if (presenter.getUser().isMan()) {
            setVisibility(R.id.rl_messages, View.GONE);
        } else {
            setVisibility(R.id.rl_messages, View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvengBus(Headline event) {
        List<Headline> headlines = presenter.getUser().getHeadlines();
        headlines.add(event);
        if (headlines.size() > 30) {
            // Removes index 1, not 0, because showHeadline shows index 0; with 31 entries the
            // second one goes and the one on screen stays.
            headlines.remove(1);
        }
        // A hidden lock text means no headline is locked on screen, so the rotation starts at
        // once.
        if (lockText.getVisibility() == View.GONE) {
            showGo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        Integer chatEvent;
        try {
            chatEvent = (Integer) event;
            chatEvent.intValue();
        } catch (Exception e) {
            return;
        }

        // 8 puts the voice card into its searching state and 6 returns it to idle; 35 and 36 do
        // the same for the video card; 10 reloads the presenter; any other number is ignored.
        if (chatEvent == 8) {
            setVisibility(R.id.svga_audio_speed, View.GONE);
            setVisibility(R.id.tv_audio_speed_dating, View.GONE);
            setVisibility(R.id.tv_audio_back, View.VISIBLE);
            audioBackText.setText("速配中");
            setVisibility(R.id.tv_audio_content, View.GONE);
            audioBackText.startLoading();
        } else if (chatEvent == 6) {
            audioBackText.stopLoading();
            setVisibility(R.id.svga_audio_speed, View.VISIBLE);
            setVisibility(R.id.tv_audio_speed_dating, View.VISIBLE);
            setVisibility(R.id.tv_audio_back, View.GONE);
            setVisibility(R.id.tv_audio_content, View.VISIBLE);
        } else if (chatEvent == 35) {
            videoBackText.setVisibility(View.VISIBLE);
            videoBackText.setText("速配中");
            videoBackText.startLoading();
            svgaVideoSpeed.setVisibility(View.GONE);
            setVisibility(R.id.tv_video_content, View.GONE);
            setVisibility(R.id.tv_audio_video_dating, View.GONE);
        } else if (chatEvent == 36) {
            videoBackText.stopLoading();
            setVisibility(videoBackText, View.GONE);
            setVisibility(svgaVideoSpeed, View.VISIBLE);
            setVisibility(R.id.tv_audio_video_dating, View.VISIBLE);
            setVisibility(R.id.tv_video_content, View.VISIBLE);
        } else if (chatEvent == 10) {
            presenter.refresh();
        }
    }

    @Override
    public void onFirstLoad() {
        className = "YuanFenTabFragment";
        presenter.initData();
        presenter.loadChatList();
        presenter.refresh();
        presenter.loadUserInfo();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (adapter != null) {
                for (Fragment f : adapter.getFragments()) {
                    if (f instanceof BaseFragment) {
                        ((BaseFragment) f).onFragmentVisibleChange(isVisible);
                    }
                }
            }
            StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent, true);
            presenter.refresh();
            setVisible();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Tab 0 reloads the recommend list when it exists; any other tab, or tab 0 with no
        // recommend fragment, reloads nearby if it exists.
        if (tabLayout.getCurrentTab() == 0 && yuanFenRecommendFragment != null) {
            yuanFenRecommendFragment.loadData();
        } else if (nearbyFragment != null) {
            nearbyFragment.reloadData();
        }
        // The spinner is closed after a fixed 1500 ms and does not wait for either reload to
        // finish.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh();
            }
        }, 1500);
    }

    @Override
    public void onResume() {
        // Rechecks the red packet badge each time the page resumes.
        super.onResume();
        initRedpacketAdGuideUI();
        setVisible();
    }

    /**
     * Locks the current headline for time seconds; a call while a lock is running is ignored.
     */
    public final void setLockCountdown(int time) {
        if (lockCountdown != null) {
            return;
        }
        lockText.setVisibility(View.VISIBLE);
        // The string's "ooo" is replaced with the seconds left; for time 5 it shows 5, and a tick
        // at 3999 ms left shows 3.
        lockText.setText(getString(R.string.yuanfen_lock_content).replace("ooo", Integer.toString(time)));
        lockCountdown = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAdded()) {
                    lockText.setText(getString(R.string.yuanfen_lock_content).replace("ooo", Long.toString(millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // With a single headline the text hides and lockCountdown stays set; the next
                // Headline event sees the hidden text, and showGo clears the lock.
                if (presenter.getUser().getHeadlines().size() == 1) {
                    lockText.setVisibility(View.GONE);
                } else {
                    showGo();
                }
            }
        }.start();
    }

    @Override
    public void reInitFragments(List<TabMenu> menus) {
        if (null == menus || adapter == null || menus.size() == 0) {
            return;
        }
        for (TabMenu menu : menus) {
            if ("recommend".equals(menu.getStyle())) {
                // A fragment the adapter already holds for this menu is reused, and a new one is
                // made only when none exists.
                Fragment fragment = adapter.getFragment2(menu);
                if (null == fragment) {
                    fragment = yuanFenRecommendFragment = new RecommendFragment(menu, this, recommClickListener);
                }
                menu.setFragment(fragment);
            } else if ("near".equals(menu.getStyle())) {
                Fragment fragment = adapter.getFragment2(menu);
                if (null == fragment) {
                    fragment = nearbyFragment = new NearbyFragment(menu, this, recommClickListener);
                }
                menu.setFragment(fragment);
            } else if ("like".equals(menu.getStyle())) {
                Fragment fragment = adapter.getFragment2(menu);
                if (null == fragment) {
                    fragment = nearbyFragment = new NearbyFragment(menu, this, recommClickListener);
                }
                menu.setFragment(fragment);
            }
        }
        adapter.updateTabs(menus);
    }

    /**
     * Sizes the guide animation to 150x60 dp and loads the male asset.
     */
    public final void setGroChatGuideIcon() {
        ViewGroup.LayoutParams params = yindaoView.getLayoutParams();
        params.width = DisplayHelper.dp2px(150);
        params.height = DisplayHelper.dp2px(60);
        yindaoView.load("group_chat_guide.svga");
        yindaoView.setLayoutParams(params);
    }

    @Override
    public void videoSpeedClick() {
        presenter.getNavigator().openFastDialog("change", "video");
    }

    /**
     * Holds the shown chat for 2 seconds, then slides the strip out and in and shows the next
     * chat; only one timer runs at a time.
     */
    public final void counter(final int index) {
        if (messageTimer != null) {
            return;
        }
        // Example: showing index 2 sets messageIndex to 3, which is the next chat to show and
        // which the strip's tap handler reduces by 1.
        messageIndex = index + 1;
        messageTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Cleared before the animation, so the onMessageChanged call at its end can start
                // the next timer.
                messageTimer = null;
                // When the fragment is detached no animation runs and nothing schedules the next
                // rotation.
                if (getContext() != null && getContext().getResources() != null) {
                    final Animation animationExit = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
                    final Animation animationEnter = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                    rlNews.startAnimation(animationExit);
                    animationExit.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rlNews.startAnimation(animationEnter);
                            // Reaching the end of the list wraps to the first chat; with 3 chats
                            // and messageIndex 3 it shows chat 0.
                            if (presenter.getChatList().size() == messageIndex) {
                                chatList = null;
                                onMessageChanged(0);
                                return;
                            }
                            chatList = null;
                            onMessageChanged(messageIndex);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Gives each card the same pixel-based weight and a 100 dp height; equal weights give equal
     * shares of the row, which is 4 columns, or 3 when confined.
     */
    public void setSpeedSize(View view) {
        // The cast requires the card's parent to be a LinearLayout.
        final LinearLayout.LayoutParams llChatSpeedDating_params = (LinearLayout.LayoutParams) view.getLayoutParams();
        float widthPixels = 0f;
        if (presenter.isConfined()) {
            // Example: a 1080 px screen at 3x density gives (1080 - 180) / 3 = 300 when confined,
            // and / 4 = 225 otherwise.
            widthPixels = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(60)) / 3;
        } else {
            widthPixels = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(60)) / 4;
        }
        llChatSpeedDating_params.weight = widthPixels;
        llChatSpeedDating_params.height = DisplayHelper.dp2px(100);
        view.setLayoutParams(llChatSpeedDating_params);
    }

    // fills the avatar slots "1", "4" and "7" of the video speed animation
    public final DynamicImageEntity buildDynamicEntity() {
        // Returns null when there are no avatar URLs; otherwise the entity is returned at once and
        // the bitmaps fill it later, as each load calls back.
        List<String> avatarUrls = presenter.getAvatarUrls();
        if (avatarUrls != null && avatarUrls.size() != 0) {
            ImageFetcher imageFetcher = ControllerFactory.getImageFetcher();
            final DynamicImageEntity entity = new DynamicImageEntity();
            imageFetcher.loadBitmap(avatarUrls.size() > 0 ? avatarUrls.get(0) : presenter.getUser().getAvatar_url(), false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    // A failed load, which gives a null bitmap, falls back to the bundled default
                    // avatar, so each requested slot gets an image.
                    Bitmap image = bitmap == null
                            ? BitmapFactory.decodeResource(RuntimeData.getInstance().getContext().getResources(), R.mipmap.icon_avatar_center) : bitmap;
                    entity.setImage(image, "1");
                }
            });
            // A second and third URL fill slots "4" and "7" only when present; with one URL only
            // slot "1" is filled.
            if (avatarUrls.size() > 1) {
                imageFetcher.loadBitmap(avatarUrls.get(1), false, new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap bitmap) {
                        Bitmap image = bitmap == null
                                ? BitmapFactory.decodeResource(RuntimeData.getInstance().getContext().getResources(), R.mipmap.icon_avatar_center) : bitmap;
                        entity.setImage(image, "4");
                    }
                });
            }
            if (avatarUrls.size() > 2) {
                imageFetcher.loadBitmap(avatarUrls.get(2), false, new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap bitmap) {
                        Bitmap image = bitmap == null
                                ? BitmapFactory.decodeResource(RuntimeData.getInstance().getContext().getResources(), R.mipmap.icon_avatar_center) : bitmap;
                        entity.setImage(image, "7");
                    }
                });
            }
            return entity;
        }
        return null;
    }

    /**
     * 红包任务广告角标显示更新
     */
    public void initRedpacketAdGuideUI() {
        // When the presenter does not report the red packet as unopened, the badge is a 22x24 dp
        // animation; when it does, the animation is cleared and a static 16x18 dp icon is shown.
        ViewGroup.LayoutParams params = redPacketView.getLayoutParams();
        if (!presenter.isRedpacketUnOpen()) {
            params.width = DisplayHelper.dp2px(22);
            params.height = DisplayHelper.dp2px(24);
            redPacketView.load("svga_redpacket_guide.svga");
        } else {
            params.width = DisplayHelper.dp2px(16);
            params.height = DisplayHelper.dp2px(18);
            redPacketView.clear();
            redPacketView.setImageResource(R.mipmap.icon_yuanfen_tab_redpacket);
        }
        redPacketView.setLayoutParams(params);
    }

    public void initAudio() {
        // Sets the voice card animation to 80x45 dp and loads its asset.
        ViewGroup.LayoutParams params = audioSpeedView.getLayoutParams();
        params.width = DisplayHelper.dp2px(80);
        params.height = DisplayHelper.dp2px(45);
        audioSpeedView.load("audio_top_menu.svga");
        audioSpeedView.setLayoutParams(params);
    }

    public void initGroupChat() {
        // Same 80x45 dp frame for the group chat animation.
        ViewGroup.LayoutParams params = groupChatView.getLayoutParams();
        params.width = DisplayHelper.dp2px(80);
        params.height = DisplayHelper.dp2px(45);
        groupChatView.load("group_chat.svga");
        groupChatView.setLayoutParams(params);
    }

    /**
     * Slides the headline out and back in, then drops the headline just shown and releases the
     * lock so showHeadline can show the next one.
     */
    public void showGo() {
        if (getContext() != null && getContext().getResources() != null) {
            final Animation animationExit = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
            final Animation animationEnter = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            rlContent.startAnimation(animationExit);
            animationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlContent.startAnimation(animationEnter);
                    // The last headline is kept, so the banner never ends up empty while one is on
                    // screen.
                    if (presenter.getUser().getHeadlines().size() > 1) {
                        presenter.getUser().getHeadlines().remove(0);
                    }
                    lockCountdown = null;
                    showHeadline();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public void showHeadline() {
        if (presenter.getUser().getHeadlines().size() != 0 && lockCountdown == null) {
            Headline headline = presenter.getUser().getHeadlines().get(0);
            imagePresenter.loadImageNoPlaceholder(headline.getAvatar_url(), ivAvatar);
            if (presenter.getUser().getSex() == 0) {
                htmlContent.setHtmlText(headline.getContent_girl());
            } else {
                htmlContent.setHtmlText(headline.getContent_man());
            }
            setLockCountdown(headline.getDuration());
        }
    }

    @Override
    public void onDataUpdated() {
    }

    public void setVisible() {
    }
}
