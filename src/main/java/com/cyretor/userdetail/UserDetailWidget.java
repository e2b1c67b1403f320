/*
 * Drives a user profile screen: onAfterCreate reads the UserForm parameter, UserDetailPresenter
 * loads the profile, and the presenter answers through UserDetailView callbacks such as
 * refreshUser, onFollowChanged, showAbilities and showRemark, which fill views and open dialogs. A
 * photo banner at the top shows an avatar-first album list and advances on its own, because a
 * Timer posts to a Handler; a thumbnail strip below it follows the selected page. One click
 * listener sends taps to the follow, chat, call, gift, report and guard actions, and only the back
 * buttons work before the presenter holds a current user. Voice-intro playback ties AudioPlayer,
 * an SVGA animation, a countdown and a saved auto-play preference together.
 */
package com.cyretor.userdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import listener.ClickListener;
import listener.DialogListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.cyretor.view.HintView;

import app.dialog.ActionSheetDialog;
import dialog.CallChargeDialog;
import app.dialog.ChatTipDialog;
import dialog.SealAccountDialog;

import adapter2.FragmentAdapter;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

import app.userdetail.dynamic.UserDetailPresenter;
import app.userdetail.dynamic.UserDetailView;

import app.userdata.ui.UserDataFragment;

import app.calldialog.CallDialogController;

import app.weex.WeexCallbackListener;

import app.http.HttpResponse;

import userdialog.GroupChatService;
import userdialog.GuardOpenDialog;
import userdialog.RemarkDialog;
import report.ReportDialog;
import popup.TipPopupDialog;

import ui2.GiftCallbackHelper;
import ui2.GiftComboUtil;
import ui2.GuideUtil;

import audio.AudioPlayer;
import app.api.ApiFactory;
import popup.PopupListener;
import preview.PhotoPreviewRequest;
import actionsheet.ActionSheetItem;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;
import guide.GuideOverlay;
import format.TimeFormatUtil;
import com.cyretor.userdetail.AlbumPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements UserDetailView, through which the presenter pushes results, and
 * GiftView.GiftCallback, whose methods near the end hand each event to GiftCallbackHelper with
 * this widget as the callback.
 */
public class UserDetailWidget extends BaseWidget implements UserDetailView, GiftView.GiftCallback {

    public ImageView guardAvatar;
    public SVGAImageView accostSvga, voiceStatusSvga;
    public TextView voiceStatusText;
    public ImageView monologuePlayIcon;
    public AnsenLinearLayout voiceStatusLayout;
    public ViewPager viewPager;
    public ViewPager bannerPager;
    /**
     * Set true at the end of refreshUser; on the own profile the edit action on iv_more does
     * nothing until then.
     */
    public boolean dataLoaded = false;
    public AlbumPagerAdapter bannerAdapter;
    public FragmentAdapter pagerAdapter;
    /**
     * Origin tag from the UserForm, or from the user model's "open" temp data when empty; it goes
     * with userId into every loadInfoList call.
     */
    public String fromSource;
    public int userId;
    public UserDetailPresenter presenter;
    public RelativeLayout bottomRootLayout;
    public AnsenImageView bottomAvatar;
    public GiftView giftView;
    public TextView accostNickname;
    /**
     * True when the viewed userId equals the id of the presenter's getUser2 object, and decided
     * once in onAfterCreate. It chooses between the edit and the more controls, and it stops the
     * auto-play preference from being written.
     */
    public boolean isSelf;
    public GiftComboView giftComboView;
    public UserDataFragment userInfoFragment;


    /**
     * Shared Timer for the banner auto-advance; startBannerTimer creates a new one only if this
     * field has been nulled.
     */
    public Timer refreshTimer = new Timer();
    public MessageTimerTask messageTimerTask;

    public int currentPage;
    /**
     * Set by the banner touch listener on down and move, and cleared on up, so the Handler skips
     * auto-advance while a finger is on the pager.
     */
    public boolean isTouching = false;
    public ViewGroup albumContainer;
    public ImageView moreIcon;
    public AudioPlayer audioPlayer;
    public UserForm userForm;
    public CountDownTimer countDownTimer;
    /**
     * The four guide fields are the inputs for GuideOverlay in showGuide. The three lists start
     * empty and get one entry each the first time the guide shows, so later calls reuse them
     * without adding duplicates.
     */
    public int[] guideImages = {R.mipmap.icon_guide_userdetail};
    public List<View> guideViews = new ArrayList<View>();
    public List<HintView.Position> guideTips = new ArrayList<HintView.Position>();
    public List<Integer> guideResIds = new ArrayList<Integer>();
    public AnsenTextView ageText;
    public TipPopupDialog tipPopupDialog;
    // 用户未触摸时自动翻页
    public Handler messageHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (isTouching) {
                // Returning true marks the message as handled without moving the page; the next
                // tick, two seconds later, tries again.
                return true;
            } else {
                currentPage = bannerPager.getCurrentItem();
                // Guards the modulo below: with zero photos the % operation would throw
                // ArithmeticException.
                if (bannerAdapter.photoCount == 0) {
                    return false;
                }
                // Wraps to the first page: with 3 photos and page 2 showing, (2 + 1) % 3 gives 0.
                currentPage = (currentPage + 1) % bannerAdapter.photoCount;
                bannerPager.setCurrentItem(currentPage);
            }
            return true;
        }
    });
    public AppBarLayout appBar;
    public AnsenImageView pullWiresView;
    public SlidingTabLayout tabLayout;
    /**
     * Rebuilds the same avatar-first list that refreshUser gives the banner, so the clicked
     * position points at the same photo in the preview; position 0 is the avatar.
     */
    public AlbumPagerAdapter.OnAlbumClickListener albumListener = new AlbumPagerAdapter.OnAlbumClickListener() {
        @Override
        public void onAlbumClick(int position) {
            ArrayList<Album> albums = new ArrayList<>();
            Album avatarAlbum = new Album();
            avatarAlbum.setFile_url(presenter.getCurrentUser().getAvatar_url());
            albums.add(avatarAlbum);
            if (presenter.getCurrentUser().getAlbums() != null) albums.addAll(presenter.getCurrentUser().getAlbums());
            if (presenter.getCurrentUser() == null) {
                return;
            }
            // Besides the "from_album" source, the preview request carries the profile's id, ring
            // status and sex.
            presenter.getDataStore().openPicturePreview(new PhotoPreviewRequest(presenter.getCurrentUser().getId(), "from_album", position, albums, presenter.getCurrentUser().getRing_status(), presenter.getCurrentUser().getSex()));
        }
    };
    public ImageView goldMedalIcon;
    public ImageView userBackground;
    /**
     * Keeps the thumbnail strip in step with swipes and with auto-advance by highlighting the
     * thumbnail whose index equals the selected page.
     */
    public ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    public AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
            // collapses. Past -649, for example at -700, the status bar turns white and the
            // compact title bar rl_title appears. Otherwise the status bar is transparent and the
            // title is hidden but keeps its space.
            if (verticalOffset < -649) {
                StatusBarHelper.setStatusBarColor(mActivity, R.color.white_normal);
                setVisibility(R.id.rl_title, View.VISIBLE);
            } else {
                StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
                setVisibility(R.id.rl_title, View.INVISIBLE);
            }
        }
    };
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Builds the prompt that follows the first-time guide in showUserGuide. It has two buttons,
     * the first styled "background", plus a title and an HTML-formatted body. Each call builds a
     * new object.
     */
    public TipPopup getTipPopup() {
        TipPopup tip = new TipPopup();

        List<Button> buttonList = new ArrayList<>();
        Button button = new Button();
        button.setContent("再次体验攻略");
        button.setStyle("background");
        buttonList.add(button);
        button = new Button();
        button.setContent("一会在看");
        buttonList.add(button);


        tip.setButtons(buttonList);
        tip.setTitle("温馨提示");
        tip.setContent("<font color='#666666'> <b>赚不到钱？感觉有疑问？<br></br> 需要再次体验一次<br></br>赚钱攻略吗? </b></font>");

        return tip;
    }

    /**
     * Connects AudioPlayer events to the voice badge: the start of playback launches a countdown
     * from the profile's audio_duration, and a stop puts the play icon back in place of the badge.
     */
    public AudioPlayer.RecorderCallback audioListener = new AudioPlayer.RecorderCallback() {
        @Override
        public void onPlay() {
            // audio_duration is in seconds; startCountdown converts it to milliseconds.
            startCountdown(presenter.getCurrentUser().getAudio_duration(), voiceStatusText);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {
            // Stopping the animation matters for more than looks, because the click handlers and
            // refreshUser read voiceStatusSvga.isAnimating() as the is-playing flag.
            voiceStatusSvga.stopAnimation();

            voiceStatusLayout.setVisibility(View.GONE);
            monologuePlayIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(int milliseconds) {

        }

        @Override
        public void onError(String msg) {

        }
    };
    /**
     * Shows a charge prompt. When the clicked button's key is "config", it starts a call whose
     * kind follows the popup type: "audio" gives an audio call and any other type a video call,
     * both with type_ui "1".
     */
    public void showTipPopup(TipPopup tip) {
        tipPopupDialog = new TipPopupDialog(getContext(), tip);
        tipPopupDialog.setListener(new PopupListener() {
            @Override
            public void onDismiss(Object object) {

            }

            @Override
            public boolean onClick(Object object) {
                // The clicked button's key arrives as an Object and is cast to String. The confirm
                // button built in showChargeConfirm carries client_url "config", which matches the
                // test below.
                String key = (String) object;
                if (TextUtils.equals(key, "config")) {
                    if (TextUtils.equals(tip.getType(), "audio")) {
                        callWithType("audio", "1");
                    } else {
                        callWithType("video", "1");
                    }
                }
                // Returns true for every click, including clicks on buttons other than config.
                return true;
            }
        });
        tipPopupDialog.show();
    }

    /**
     * Shows the full length at once, then rewrites the label each second. For timeStamp 15 the
     * label starts at 00:15 and counts down; onFinish changes nothing, so the last tick's text
     * stays.
     */
    public final void startCountdown(int timeStamp, final TextView countdownText) {
        countdownText.setText(formatDuration(timeStamp));
        if (countDownTimer != null) {
            countDownTimer = null;
        }
        // timeStamp is in seconds. It is multiplied by 1000 as an int before CountDownTimer takes
        // it as a long, and the tick interval is 1000 ms.
        countDownTimer = new CountDownTimer(timeStamp * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so the long millis become an int first;
                // the remainder is dropped, and 14999 ms shows as 14 seconds.
                String remaining = formatDuration((int) millisUntilFinished / 1000);
                countdownText.setText(remaining);
            }

            public void onFinish() {
            }

        };
        countDownTimer.start();
    }

    /**
     * Returns mm:ss with zero padding. Up to one hour all whole minutes are kept: 75 gives 01:15,
     * and exactly 3600 gives 60:00. Above one hour only the part beyond whole hours is shown: 3725
     * leaves 125, which becomes 02:05.
     */
    public String formatDuration(int second) {
        int minute = 0;
        int sec = second % 3600;
        if (second > 60 * 60) {
            // 超过一小时只显示小时内的分秒
            if (sec > 60) {
                minute = sec / 60;
                sec = sec % 60;
            }
        } else {
            minute = second / 60;
            sec = second % 60;
        }
        return (minute < 10 ? "0" + minute : minute) + ":" + (sec < 10 ? "0" + sec : sec);
    }

    public ImagePresenter imageLoader;


    public UserDetailWidget(Context context) {
        super(context);
    }

    @Override
    public void finish() {
        presenter.notifyDynamicChanged();
        super.finish();
    }

    public UserDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserDetailWidget(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }


    /**
     * Creates the presenter and the image loader together and only once, so imageLoader is ready
     * for refreshUser, showChatUp and the guard images after getPresenter has run.
     */
    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserDetailPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }


    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.tv_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_create_dynamic, clickListener);
        setViewOnClick(R.id.tv_bottom_gift, clickListener);
        setViewOnClick(R.id.tv_bottom_call, clickListener);
        setViewOnClick(R.id.ll_no_real, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.cl_guard, clickListener);
        setViewOnClick(R.id.iv_monologue_play, clickListener);
        setViewOnClick(R.id.iv_voice_status, clickListener);
        setViewOnClick(R.id.rl_root_bottom, clickListener);
        setViewOnClick(R.id.tv_tochat, clickListener);
        setViewOnClick(R.id.tv_editinfo, clickListener);
        setViewOnClick(R.id.tv_pullwires, clickListener);
        setViewOnClick(R.id.tv_next, clickListener);
        // The widget itself takes refresh and load-more events, but pull-down refresh is switched
        // off in onCreateContent.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        giftView.setCallback(giftCallback);
        giftComboView.setCallback(giftComboCallback);
        appBar.addOnOffsetChangedListener(appBarOffsetListener);
        bannerPager.addOnPageChangeListener(bannerPageListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // init banner
        bannerAdapter = new AlbumPagerAdapter(mActivity, null);
        bannerAdapter.setOnAlbumClickListener(albumListener);
        // Keeps three pages alive on each side of the current one, so nearby photos are not
        // rebuilt while the banner cycles.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);

        // Tracks finger contact for the auto-advance Handler. Returning false leaves the event to
        // the ViewPager, so swiping still works.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouching = false;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the Timer's background thread and only posts an empty message, so the page change
     * itself happens on the Handler's thread.
     */
    public class MessageTimerTask extends TimerTask {
        public Handler handler;

        public MessageTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // messageHandler never checks the what code, so any value here triggers an advance.
            handler.sendEmptyMessage(4097);
        }
    }

    /**
     * Reloads with the same user and origin that onResume and onGiftReceived use.
     */
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // 刷新
        presenter.loadInfoList(userId, fromSource);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the screen becomes active, then asks the banner adapter to
        // redraw its pages.
        presenter.loadInfoList(userId, fromSource);
        AlbumPagerAdapter adapter = bannerAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        voiceStatusSvga.stopAnimation();
        voiceStatusSvga.setAnimation(null);
        voiceStatusLayout.setVisibility(View.GONE);
        monologuePlayIcon.setVisibility(View.GONE);
        cancelCountdown();
        if (audioPlayer != null) {
            audioPlayer.release();
            // Nulling also makes a download callback that is still running skip playback, because
            // it checks audioPlayer both before and after posting.
            audioPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        if (messageTimerTask != null) {
            messageTimerTask.cancel();
            messageTimerTask = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_user_detail);
        // Transparent at first so the photo banner shows under the status bar;
        // appBarOffsetListener later switches it to white when the bar collapses.
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        giftComboView = (GiftComboView) findViewById(R.id.gift_combo_view);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        userBackground = (ImageView) findViewById(R.id.iv_user_bg);
        albumContainer = (ViewGroup) findViewById(R.id.ll_page);
        ageText = (AnsenTextView) findViewById(R.id.tv_age);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ImageView ivGift = (ImageView) findViewById(R.id.iv_gift);

        giftView = (GiftView) findViewById(R.id.giftview);
        giftView.setCallback(this);
        AnsenLinearLayout accostLayout = (AnsenLinearLayout) findViewById(R.id.rl_accost);
        accostSvga = (SVGAImageView) findViewById(R.id.svga_accost);
        voiceStatusSvga = (SVGAImageView) findViewById(R.id.svga_voice_status);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        SVGAImageView audioSvga = (SVGAImageView) findViewById(R.id.svga_audio_guide);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down refresh is off; requestDataFinish still calls finishRefresh on this layout.
        smartRefreshLayout.setEnableRefresh(false);
        AnsenTextView callTv = (AnsenTextView) findViewById(R.id.tv_bottom_call);
        SVGAImageView audioSvgaBig = (SVGAImageView) findViewById(R.id.svga_audio_guide_big);
        guardAvatar = (ImageView) findViewById(R.id.iv_guard_avatar);
        goldMedalIcon = (ImageView) findViewById(R.id.iv_gold_medal_container);
        ImageView voiceStatusIv = (ImageView) findViewById(R.id.iv_voice_status);
        voiceStatusText = (TextView) findViewById(R.id.tv_voice_status);
        monologuePlayIcon = (ImageView) findViewById(R.id.iv_monologue_play);
        voiceStatusLayout = (AnsenLinearLayout) findViewById(R.id.ll_voice_status);

        bottomRootLayout = (RelativeLayout) findViewById(R.id.rl_root_bottom);
        bottomAvatar = (AnsenImageView) findViewById(R.id.iv_avatar_bottom);
        accostNickname = (TextView) findViewById(R.id.tv_accost_nickname);
        pullWiresView = (AnsenImageView) findViewById(R.id.tv_pullwires);
        // Finds the same R.id.app_bar view as appBar; showGuide reads that view's layout behavior
        // through this field.
        coordinatorAppBar = (AppBarLayout) findViewById(R.id.app_bar);
    }

    public AppBarLayout coordinatorAppBar;

    /**
     * One listener for all registered views. The back ids finish the screen and then fall through
     * to the checks below. Every other tap is ignored until the presenter holds a current user,
     * and while the presenter has an error reason, that reason is shown as a toast instead of
     * acting.
     */
    public ClickListener clickListener = new ClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_back || v.getId() == R.id.view_top_left || v.getId() == R.id.iv_title_back) {
                finish();
            }
            if (presenter.getCurrentUser() == null) {
                return;
            }
            if (!TextUtils.isEmpty(presenter.getErrorReason())) {
                showToast(presenter.getErrorReason());
                return;
            }
            // 私信
            if (v.getId() == R.id.tv_private_message) {
                if (presenter.getCurrentUser() != null) {
                    presenter.getDataStore().openUserChat(presenter.getCurrentUser().getId());
                }
            }
            // 电话
            else if (v.getId() == R.id.tv_bottom_call) {
                // Fetches call abilities; the reply arrives in showAbilities, which opens the
                // charge dialog.
                presenter.loadAbilities(userForm.getUserid());
            }
            else if (v.getId() == R.id.tv_bottom_gift) {
                giftView.loadGifts();
                giftView.show();
            } else if (v.getId() == R.id.rl_accost) {
                if (presenter.getCurrentUser() == null) {
                    return;
                }
                presenter.askChat();
            } else if (v.getId() == R.id.tv_follow) {
                // Blocks following someone the viewer has blacklisted and shows a toast instead.
                if (presenter.getCurrentUser() != null && presenter.getCurrentUser().isBlacking()) {
                    showToast("你已经拉黑了TA");
                    return;
                }
                // 关注
                presenter.toggleFollow();
            } else if (v.getId() == R.id.iv_more) {
                // 更多
                if (isSelf) {
                    // On the own profile the edit screen opens only after refreshUser has set
                    // dataLoaded.
                    if (dataLoaded) {
                        presenter.getDataStore().openEditProfile();
                    } else {
                        return;
                    }
                } else {
                    if (presenter.getCurrentUser() == null) {
                        return;
                    }
                    showMoreMenu();
                }
            } else if (v.getId() == R.id.iv_title_more) {
                if (presenter.getCurrentUser() == null) {
                    return;
                }
                showMoreMenu();
            } else if (v.getId() == R.id.iv_create_dynamic) {
                presenter.getDataStore().openSendFeed();
            } else if (v.getId() == R.id.ll_no_real) {
                // nothing to do
            } else if (v.getId() == R.id.iv_gift) {
                resetGiftView();
            } else if (v.getId() == R.id.cl_guard) {
                if (isSelf) {
                    showGuardInfo();
                } else {
                    // With no guard info the tap does nothing. A guardian value of 0 offers to
                    // open a guard; any other value shows the existing guard details.
                    if (presenter.getCurrentUser().getGuard_info() != null) {
                        if (presenter.getCurrentUser().getGuard_info().getGuardian() == 0) {
                            showGuardOpenDialog();
                        } else {
                            showGuardInfo();
                        }
                    }
                }
            } else if (v.getId() == R.id.ll_call) {
                presenter.loadAbilities(userForm.getUserid());
            } else if (v.getId() == R.id.iv_monologue_play) {
                // On the own profile with audio_status -1 or 2, the tap opens the audio tag screen
                // instead of playing.
                if(isSelf && presenter.getCurrentUser() != null && (presenter.getCurrentUser().getAudio_status() == -1 || presenter.getCurrentUser().getAudio_status() == 2)) {
                    presenter.getDataStore().openAudioTag();
                } else {
                    // The running SVGA animation serves as the playing flag: if it runs, the tap
                    // stops and releases playback; otherwise the tap starts playback.
                    if (voiceStatusSvga != null && voiceStatusSvga.isAnimating()) {
                        voiceStatusSvga.stopAnimation();

                        voiceStatusLayout.setVisibility(View.GONE);
                        monologuePlayIcon.setVisibility(View.VISIBLE);

                        audioPlayer.release();
                        audioPlayer = null;
                        if (!isSelf) {
                            // Only when viewing someone else is the choice saved as the
                            // user_voice_auto_play preference, which refreshUser reads (default
                            // true) to decide on auto-play.
                            SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                        }
                    } else {
                        toggleVoicePlay(true);

                        voiceStatusLayout.setVisibility(View.VISIBLE);
                        monologuePlayIcon.setVisibility(View.GONE);
                        if (!isSelf) {
                            SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                        }
                    }
                }
            } else if (v.getId() == R.id.iv_voice_status) {
                if(isSelf && presenter.getCurrentUser() != null && (presenter.getCurrentUser().getAudio_status() == -1 || presenter.getCurrentUser().getAudio_status() == 2)) {
                    presenter.getDataStore().openAudioTag();
                } else {
                    if (voiceStatusSvga != null && voiceStatusSvga.isAnimating()) {
                        voiceStatusSvga.stopAnimation();

                        voiceStatusLayout.setVisibility(View.GONE);
                        monologuePlayIcon.setVisibility(View.VISIBLE);

                        // Stopping from the status badge also cancels the countdown shown inside
                        // it.
                        cancelCountdown();
                        audioPlayer.release();
                        audioPlayer = null;
                        if (!isSelf) {
                            SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                        }
                    } else {
                        toggleVoicePlay(true);

                        voiceStatusLayout.setVisibility(View.VISIBLE);
                        monologuePlayIcon.setVisibility(View.GONE);
                        if (!isSelf) {
                            SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                        }
                    }
                }
            }else if(v.getId() == R.id.rl_root_bottom) {
                // Hides the chat-up bar at once, without the close animation that closeChatUp
                // plays, and then opens the chat.
                presenter.setTargetUser(null);
                bottomRootLayout.setVisibility(View.GONE);
                if (presenter.getCurrentUser() != null) {
                    //直接聊天
                    presenter.getDataStore().openUserChat(presenter.getCurrentUser().getId());
                }
            } else if(v.getId() == R.id.tv_tochat) {
                //直接聊天
                if (presenter.getCurrentUser() != null) {
                    presenter.getDataStore().openUserChat(presenter.getCurrentUser().getId());
                }
            }  else if(v.getId() == R.id.view_close) {
                closeChatUp();
            }   else if(v.getId() == R.id.tv_editinfo) {
                presenter.getDataStore().openEditProfile();
            }  else if(v.getId() == R.id.tv_pullwires) {
                // After showGifts marks this view selected, further taps report nothing.
                if(!pullWiresView.isSelected()) {
                    presenter.reportUser(userId + "");
                }
            }   else if(v.getId() == R.id.tv_next) {
                //下一个
                presenter.loadNextUser();
            }

        }

    };

    /**
     * Acts on the key of the chosen action-sheet entry. The "cancle" entry from showMoreMenu
     * matches no branch, so choosing it does nothing here.
     */
    public ActionSheetDialog.OnItemClickListener popupListener = new ActionSheetDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            if (TextUtils.equals(item.getKey(), "report")) {
                ReportDialog dialog = null;
                // A new local UserForm, which hides the field of the same name, carries only the
                // reported id and the "report_user" origin to ReportDialog.
                UserForm userForm = new UserForm();
                userForm.setUserid(presenter.getCurrentUser().getId());
                userForm.setFrom("report_user");
                dialog = new ReportDialog(getContext(), userForm);
                dialog.show();
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.toggleBlock();
            }

            else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.toggleFollow();
            }
            else if ("video".equals(item.getKey())) {
                // When the presenter's video ability carries a tip popup, the error code is set to
                // -2 and presenter.checkCallbackData takes over instead of a direct call.
                // Otherwise a permission request comes before the call. The audio branch below
                // works the same way.
                GroupAbilitie videoCall = presenter.findAbility("video");
                if (videoCall != null && videoCall.getTip_popup() != null) {
                    videoCall.setError_code(-2);
                    presenter.checkCallbackData(videoCall,false);
                } else {
                    callWithType("video", null);
                }
            } else if ("audio".equals(item.getKey())) {
                GroupAbilitie videoCall = presenter.findAbility("audio");
                if (videoCall != null && videoCall.getTip_popup() != null) {
                    videoCall.setError_code(-2);
                    presenter.checkCallbackData(videoCall,false);
                } else {
                    callWithType("audio", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice","拨打");
                }
            } else if (TextUtils.equals(item.getKey(), "user_note_remark")) {
                // The remark dialog starts with the existing remark, or with the nickname when the
                // remark is null or empty; the edited text goes to presenter.updateRemark.
                RemarkDialog dialog = new RemarkDialog(getContext(), presenter.getCurrentUser().getRemark() != null && !presenter.getCurrentUser().getRemark().isEmpty()? presenter.getCurrentUser().getRemark() : presenter.getCurrentUser().getNickname());
                dialog.setListener(new RemarkDialog.OnRemarkListener() {
                    @Override
                    public void onRemarkChanged(String remark) {
                        presenter.updateRemark(remark);
                    }
                });
                dialog.show();
            }
        }
    };
    /**
     * Shows a full-screen guide image over rl_root_view. Tapping it opens a ChatTipDialog built
     * from getTipPopup, and confirming that dialog starts showGuide 300 ms later.
     */
    public final void showUserGuide() {
        GuideUtil.show(getActivity(), (RelativeLayout) findViewById(R.id.rl_root_view), R.mipmap.icon_guide_page, 145, 18, new ClickListener() {
            @Override
            public void onViewClick(View view) {
                TipPopup tip = getTipPopup();
                ChatTipDialog dialog = new ChatTipDialog(getContext(), tip);
                dialog.setListener(new ChatTipDialog.TipListener() {
                    @Override
                    public void onConfirm() {
                        pullWiresView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuide();
                            }
                        }, 300);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Builds the action sheet for another user's profile. The block and follow labels reflect the
     * current state, and each entry's key selects a branch in popupListener. It needs a non-null
     * current user, which both callers check.
     */
    public final void showMoreMenu() {
        List<ActionSheetItem> mListMenu = new ArrayList<ActionSheetItem>();
        mListMenu.add(new ActionSheetItem(getString(R.string.user_note), "user_note_remark", -1));
        mListMenu.add(new ActionSheetItem(getString(R.string.report), "report", -1));
        mListMenu.add(new ActionSheetItem(getString(presenter.getCurrentUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));

        mListMenu.add(new ActionSheetItem(getString(presenter.getCurrentUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));

        mListMenu.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1));
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mActivity, mListMenu);
        mActionSheetDialog.setListener(popupListener);
        mActionSheetDialog.show();
    }


    /**
     * Places the call only after permissions are granted. type is "video" or "audio"; type_ui is
     * "1" when coming from the charge prompt and null on direct paths. A denial ends without any
     * feedback.
     */
    public final void callWithType(final String type, final String type_ui) {
        PermissionManager.getInstance().request(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.callVideo(type, type_ui);
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {

            }


        });
    }


    @Override
    public void refreshUser(User user) {

        // Returns before touching any view when Util.isActivityUseable reports the activity
        // unusable.
        if (!Util.isActivityUseable(mActivity)) {
            return;
        }

        // The diamond badge shows only when the viewer (getUser2) has sex 0 and the shown profile
        // has at least 30 diamonds; 29 hides it.
        if (presenter.getUser2().getSex() == 0) {
            if (user.getDiamond() >= 30) {
                setVisibility(R.id.iv_zuanshi, View.VISIBLE);
            } else {
                setVisibility(R.id.iv_zuanshi, View.GONE);
            }
        } else {
            setVisibility(R.id.iv_zuanshi, View.GONE);
        }
        // With a voice intro, the duration label is filled and the play icon shown; the playing
        // badge stays hidden until playback starts near the end of this method.
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            setText(R.id.tv_voice_status, TimeFormatUtil.formatSeconds(user.getAudio_duration()));
            setVisibility(R.id.ll_voice_status, View.GONE);
            setVisibility(R.id.iv_monologue_play, View.VISIBLE);
        } else {
            setVisibility(R.id.ll_voice_status, View.GONE);
            setVisibility(R.id.iv_monologue_play, View.GONE);
        }

        // The report and next buttons appear only when viewing someone else and the viewer is not
        // a man.
        if (isSelf) {
            setVisibility(R.id.tv_pullwires, View.GONE);
            setVisibility(R.id.tv_next, View.GONE);
        } else if(presenter.getUser2().isMan()) {
            setVisibility(R.id.tv_pullwires, View.GONE);
            setVisibility(R.id.tv_next, View.GONE);
        } else {
            setVisibility(R.id.tv_pullwires, View.VISIBLE);
            setVisibility(R.id.tv_next, View.VISIBLE);
        }

        if (user.getGuard_info() != null) {
            imageLoader.loadImageNoPlaceholder(user.getGuard_info().getAvatar_url(), guardAvatar);
            imageLoader.loadImage(user.getGuard_info().getTitle_url(), goldMedalIcon);
        }

        setText(R.id.tv_id, "陌聊号: " + user.getId());
        // Online status 0 hides the badge, 2 selects its busy look and text, and any other
        // non-zero value shows the online text. On the own profile the badge is always hidden. The
        // pronoun follows the profile's sex, with 0 giving the female form.
        if (user.getOnline_status() != 0 && !isSelf) {
            setVisibility(R.id.iv_online, View.VISIBLE);
            setSelected(R.id.iv_online, user.getOnline_status() == 2);
            setText(R.id.iv_online, (user.getSex() == 0 ? "她" : "他") + (user.getOnline_status() == 2 ? "当前忙碌" : "当前在线"));
        } else {
            setVisibility(R.id.iv_online, View.GONE);
        }

        // When the profile is the viewer's own, its audio status is copied into the presenter's
        // own-user object.
        if (user.getId() == presenter.getUser2().getId()) {
            presenter.getUser2().setAudio_status(user.getAudio_status());
        }
        // Gives the profile and the launch form to the info tab created in initViewPager.
        userInfoFragment.bindUser(user, userForm);
        setVisibility(R.id.rl_user_info, View.VISIBLE);

        // The nickname is parsed as HTML into all three nickname labels; an empty nickname leaves
        // their earlier text in place.
        if (!TextUtils.isEmpty(user.getNickname())) {
            setText(R.id.tv_title_nickname_one, Html.fromHtml(user.getNickname()));
            setText(R.id.tv_title_nickname, Html.fromHtml(user.getNickname()));
            setText(R.id.tv_nickname, Html.fromHtml(user.getNickname()));
        }
        setVisibility(R.id.iv_vip, user.isVip() ? View.VISIBLE : View.GONE);
        setSelected(R.id.tv_real_auth, user.isMan());

        if (user.isRealAuthPerson()) {
            setVisibility(R.id.iv_auth, View.VISIBLE);
        } else {
            setVisibility(R.id.iv_auth, View.GONE);
        }

        if (user.isAuthIdCard()) {
            setVisibility(R.id.tv_real_auth, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_real_auth, View.GONE);
        }


        if(!TextUtils.isEmpty(user.getDistance())) {
            setVisibility(R.id.tv_userdetail_distance, View.VISIBLE);
            setText(R.id.tv_userdetail_distance, "  ·  距离" + user.getDistance());
        } else {
            // A missing distance hides the label but keeps its space, so neighboring views stay
            // where they are.
            setVisibility(R.id.tv_userdetail_distance, View.INVISIBLE);
        }


        ageText.setText(user.getAge());
        ageText.setSelected(user.getSex() == 1);
        setVisibility(R.id.tv_vip, user.isVip() ? View.VISIBLE : View.GONE);

        // The level badge shows the fortune level for sex 1 and the charm level for sex 0, and is
        // selected only in the first case. When the needed level info is missing, the badge keeps
        // its earlier text.
        if (user.getSex() == 1 && user.getFortune_level_info() != null) {
            setText(R.id.tv_level, "Lv" + user.getFortune_level_info().getLevel());
            setSelected(R.id.tv_level, true);
        } else if (user.getSex() == 0 && user.getCharm_level_info() != null) {
            setText(R.id.tv_level, "Lv" + user.getCharm_level_info().getLevel());
            setSelected(R.id.tv_level, false);
        }


        // With an avatar, the banner and thumbnail strip replace the plain background, and the
        // strip is cleared and rebuilt with the avatar first.
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            bannerPager.setVisibility(View.VISIBLE);
            albumContainer.setVisibility(View.VISIBLE);
            userBackground.setVisibility(View.INVISIBLE);
            ArrayList<Album> albums = new ArrayList<>();
            albumContainer.removeAllViews();

            // The avatar thumbnail gets the selected frame, which matches banner page 0, the page
            // shown at the start.
            ImageView item = new AnsenImageView(mActivity, null);
            imageLoader.loadImage(user.getAvatar_url(), item);
            item.setBackground(getResources().getDrawable(R.drawable.item_image_bg));
            item.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(35), DisplayHelper.dp2px(35)));
            item.setPaddingRelative(5, 5, 5, 5);
            // Each thumbnail sits in a 40 dp slot with side margins of 6 raw pixels, not converted
            // from dp; the avatar image is 35 dp and album images are 32 dp.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
            lp2.leftMargin = 6;
            lp2.rightMargin = 6;
            albumContainer.addView(item, lp2);

            // set data user
            Album avatarAlbum = new Album();
            avatarAlbum.setFile_url(user.getAvatar_url());
            albums.add(avatarAlbum);
            if (user.getId() == presenter.getUser2().getId()) {
                // 同步到自己用户信息那
                presenter.getUser2().setAvatar_url(user.getAvatar_url());
                presenter.getUser2().setAvatar_status(user.getAvatar_status());
                presenter.getUser2().setAvatar_status_text(user.getAvatar_status_text());
            }
            // set albums
            if (user.getAlbums() != null && user.getAlbums().size() > 0 && bannerAdapter != null) {
                for (int i = 0; i < user.getAlbums().size(); i++) {
                    albums.add(user.getAlbums().get(i));
                }

                for (int i = 0; i < user.getAlbums().size(); i++) {
                    item = new AnsenImageView(mActivity, null);
                    imageLoader.loadImage(user.getAlbums().get(i).getSmall_url(), item);
                    item.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(32), DisplayHelper.dp2px(32)));
                    item.setBackground(getResources().getDrawable(R.drawable.item_image_bg_unselect));
                    item.setPaddingRelative(5, 5, 5, 5);
                    lp2 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
                    lp2.leftMargin = 6;
                    lp2.rightMargin = 6;
                    albumContainer.addView(item, lp2);
                }
            }
            // The same list goes to the presenter and to the banner adapter, so both index photos
            // the same way.
            presenter.setAlbums(albums);
            bannerAdapter.setAlbums(albums);
            // The list holds at least the avatar here, so every refresh with an avatar restarts
            // the banner timer; startBannerTimer cancels the previous task first.
            if (albums.size() > 0) {
                startBannerTimer();
            }

            // On the own profile, a trailing add button opens the album screen. It sits past the
            // photo indexes, so bindAlbumClicks and setImageBackground leave it alone.
            if (user.getId() == presenter.getUser2().getId()) {
                item = new ImageView(mActivity);
                item.setImageResource(R.mipmap.icon_more_pop);
                item.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(35), DisplayHelper.dp2px(35)));
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
                lp1.leftMargin = 6;
                lp1.rightMargin = 6;
                albumContainer.addView(item, lp1);
                item.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        presenter.getDataStore().openAlbum();
                    }
                });
            }
        } else {

            bannerPager.setVisibility(View.INVISIBLE);
            albumContainer.setVisibility(View.INVISIBLE);
            userBackground.setVisibility(View.VISIBLE);
        }

        // A select_tab of "feed" asks for the second page of the lower pager; any other value
        // shows the first.
        if (TextUtils.equals("feed", user.getSelect_tab())) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        dataLoaded = true;

        // A sealed account gets a dialog whose confirm button closes this screen through
        // sealDialogListener.
        if (user.isSealAccount()) {
            final SealAccountDialog dialog = new SealAccountDialog(getContext(), getString(R.string.user_seal_account));
            dialog.setPositiveText(getString(R.string.got_it));
            dialog.setListener(sealDialogListener);
            dialog.show();
        }


        setText(R.id.tv_top_attention, getString(user.isFollowing() ? R.string.userdetail_yi_follow : R.string.userdetail_follow));

        // Following swaps the follow button for the gift button; onFollowChanged applies the same
        // rule after a toggle.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow, View.GONE);
            setVisibility(R.id.tv_bottom_gift, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_follow, View.VISIBLE);
            setVisibility(R.id.tv_bottom_gift, View.GONE);
        }

        if (user.getTip_popup() != null) {
            ApiFactory.getInstance().showTipPopup(user.getTip_popup());
        }

        bindAlbumClicks();

        // If playback is already animating, the badge stays shown. Otherwise playback starts when
        // the user_voice_auto_play preference is unset or true.
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            if (voiceStatusSvga != null && voiceStatusSvga.isAnimating()) {
                voiceStatusLayout.setVisibility(View.VISIBLE);
                monologuePlayIcon.setVisibility(View.GONE);
            } else if (SPManager.getInstance().getBoolean("user_voice_auto_play", true))
                {
                toggleVoicePlay(true);
                voiceStatusLayout.setVisibility(View.VISIBLE);
                monologuePlayIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes each thumbnail jump the banner to its page. The loop covers the avatar plus every
     * album, so child i maps to banner page i, and indexes with no child are skipped.
     */
    public final void bindAlbumClicks(){
        List<Album> albums = presenter.getCurrentUser().getAlbums();
        //绑定点击事件
        for (int i = 0; i < (albums == null ? 0 : albums.size()) + 1; i++) {
            ImageView imageView = (ImageView) albumContainer.getChildAt(i);
            if (imageView == null) {
                continue;
            }
            final int position = i;
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    bannerPager.setCurrentItem(position);
                }
            });
        }

    }

    /**
     * Highlights the thumbnail whose index equals the banner page and resets the rest to the
     * unselected frame with 5 px padding. With 2 albums and page 1 selected, child 1 gets the
     * selected frame and children 0 and 2 the plain one. Children past the photo count are left
     * untouched.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < (presenter.getCurrentUser().getAlbums() == null ? 0 : presenter.getCurrentUser().getAlbums().size()) + 1; i++) {

            AnsenImageView imageView = (AnsenImageView) albumContainer.getChildAt(i);
            if (imageView != null) {
                // Clearing first removes the previous frame before the new one is set.
                imageView.setBackgroundDrawable(null);
                if (i == selectItems) {
                    imageView.setBackground(getResources().getDrawable(R.drawable.item_image_bg));
                } else {
                    imageView.setBackground(getResources().getDrawable(R.drawable.item_image_bg_unselect));
                    imageView.setPaddingRelative(5, 5, 5, 5);

                }
            }
        }
    }

    /**
     * Cancels the previous task before scheduling a new one, because a cancelled TimerTask cannot
     * be scheduled again and two live tasks would double the advance rate.
     */
    public final void startBannerTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (messageTimerTask != null) {
            messageTimerTask.cancel();
        }
        messageTimerTask = new MessageTimerTask(messageHandler);
        if (refreshTimer != null) {
            // 每隔2s执行
            refreshTimer.schedule(messageTimerTask, 2000, 2000);
        }
    }


    /**
     * Forwards each combo update to the gift panel as a sent gift, and registers itself again with
     * GiftComboUtil when the combo closes.
     */
    public GiftComboView.GiftComboCallback giftComboCallback = new GiftComboView.GiftComboCallback() {
        @Override
        public void onGiftUpdated(Gift gift) {
            giftView.onGiftSent(gift);
        }

        @Override
        public void onComboClosed() {
            GiftComboUtil.attachListener(this);
        }
    };

    /**
     * When a gift comes back, the panel is hidden and the combo view takes over, bound to this
     * profile's userId; the other events go to GiftCallbackHelper with this callback.
     */
    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onRecharge(Recharge recharge) {
            ApiFactory.getInstance().showRecharge(recharge);
        }

        @Override
        public void onGiftReceived(Gift gift) {
            giftView.setVisibility(View.GONE);
            giftComboView.bindGift(gift, null, null, userId);
        }

        @Override
        public void onGiftSend(Gift gift) {
            GiftCallbackHelper.onGiftSend(this, gift);
        }

        @Override
        public void onHide() {
            GiftCallbackHelper.onHide(this);
        }

        @Override
        public boolean onPreviewFinished() {
            return GiftCallbackHelper.onPreviewFinished(this);
        }
    };

    /**
     * Applies the same follow and gift button rule as refreshUser, after a follow toggle.
     */
    @Override
    public void onFollowChanged(User user) {
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow, View.GONE);
            setVisibility(R.id.tv_bottom_gift, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_follow, View.VISIBLE);
            setVisibility(R.id.tv_bottom_gift, View.GONE);
        }
    }

    @Override
    public void onGiftReceived(Gift gift) {
        presenter.loadInfoList(userId, fromSource);
    }

    /**
     * Stops the ticks but keeps the reference; calling it twice, or before any countdown exists,
     * does nothing extra.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void showRemark(String remark) {
        if (!TextUtils.isEmpty(remark)) {
            setText(R.id.tv_nickname, remark);
        }else {
            setText(R.id.tv_nickname, presenter.getCurrentUser().getNickname());
            remark = presenter.getCurrentUser().getNickname();
        }
        ChatListDM chatListDm = ChatListDM.findByUserId(presenter.getCurrentUser().getId());
        if (chatListDm != null) {
            chatListDm.setRemark(remark);
            chatListDm.update();
        }
    }

    public DialogListener sealDialogListener = new DialogListener() {
        // Used by the sealed-account dialog that refreshUser opens.
        @Override
        public void confirm(Dialog dialog) {
            // 关闭。
            finish();
        }
    };

    //===================================== 守护 =========================================//

    //打开守护弹框
    public final void showGuardOpenDialog() {
        // Both guard dialogs are keyed by the viewed userId.
        GuardOpenDialog dialog = new GuardOpenDialog(getContext(), userId);
        dialog.show();
    }

    //查看守护详情
    public final void showGuardInfo() {
        GroupChatService dialog = new GroupChatService(getContext(), userId);
        dialog.show();
    }

    //=============================================== 音频聊 ================================================//

    @Override
    public void onReportDone() {
        User targetUser = presenter.getCurrentUser();
        if (presenter.getTargetUser() != null) {
            if (presenter.getTargetUser().getId() == targetUser.getId()) {
                return;
            }
        }
        showChatUp(targetUser);
    }


    /**
     * Opens the call picker built from the presenter's group abilities. Choosing video or audio
     * calls at once, unless the profile asks for confirmation and has a non-zero price. In that
     * case the shared tip shows the price text, and its "config" confirm button starts the call
     * through showTipPopup.
     */
    public void showChargeConfirm() {
        final TipPopup tip = new TipPopup();

        List<Button> buttonList = new ArrayList<>();
        Button button = new Button();
        button.setContent("确认");
        button.setStyle("background");
        button.setClient_url("config");

        Button button2 = new Button();
        button2.setContent("取消");
        button2.setStyle("close");

        buttonList.add(button);
        buttonList.add(button2);

        tip.setButtons(buttonList);
        tip.setTitle("收费提醒");
        tip.setShow_close(false);


        CallChargeDialog dialog = new CallChargeDialog(getContext(), presenter.getGroupAbilities());
        dialog.setListener(new CallChargeDialog.ChargeListener() {
            @Override
            public void onVideoClick() {
                if (presenter.getCurrentUser() == null) {
                    return;
                }
                if(presenter.getCurrentUser().getVideo_confirm() && presenter.getCurrentUser().getVideo_price() != 0) {
                    tip.setContent("对方设置收费" + presenter.getCurrentUser().getVideo_price_text());
                    tip.setType("video");
                    showTipPopup(tip);
                }else {
                    callWithType("video", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice","拨打");
                }
            }

            @Override
            public void onAudioClick() {
                if (presenter.getCurrentUser() == null) {
                    return;
                }
                if(presenter.getCurrentUser().getAudio_confirm() && presenter.getCurrentUser().getAudio_price() != 0) {
                    tip.setContent("对方设置收费" + presenter.getCurrentUser().getAudio_price_text());
                    tip.setType("audio");
                    showTipPopup(tip);
                }else {
                    callWithType("audio", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice","拨打");
                }
            }

            @Override
            public void onTipClick() {
                // With no abilities loaded, the tip link does nothing.
                if (presenter.getAbilities() == null) {
                    return;
                }
                ChatTipDialog mDialog = null;
                mDialog = new ChatTipDialog(getContext(), presenter.getAbilities().getTip_popup());
                mDialog.show();
            }
        });

        // The presenter's auth-version flag picks which set of options the dialog shows.
        if (presenter.isAuthVersion()) {
            dialog.showVipOptions();
        } else {
            dialog.showNormalOptions();
        }


        dialog.show();
    }

    @Override
    public void showAbilities(AbilitiesP p) {
        if (p == null || p.getAbilities() == null) {
            return;
        }
        for (int i =0; i < p.getAbilities().size(); i++) {
            if(TextUtils.equals(p.getAbilities().get(i).getType(), "dialog/audio")) {
                presenter.getGroupAbilities().add(p.getAbilities().get(i));
            } else if (TextUtils.equals(p.getAbilities().get(i).getType(), "dialog/video")) {
                presenter.getGroupAbilities().add(p.getAbilities().get(i));
            }
        }
        showChargeConfirm();
    }

    /**
     * Reloads the gifts before showing the panel each time; showGiftPage does the same.
     */
    public void resetGiftView() {
        if (giftView != null) {
            giftView.loadGifts();
            giftView.show();
        }
    }


    //===================================== 便捷聊 =========================================//


    public void showChatUp(User user) {
        presenter.setTargetUser(user);
        imageLoader.loadImage(user.getAvatar_url(), (ImageView) bottomAvatar);
        accostNickname.setText(user.getNickname());
        bottomRootLayout.setVisibility(View.VISIBLE);

        Animation translate = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_open);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bottomRootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        bottomRootLayout.setAnimation(translate);
        translate.start();

    }

    /**
     * Hides the bar and clears the target only when the close animation ends, so the slide-out
     * stays visible.
     */
    public void closeChatUp() {
        Animation translate = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_close);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //隐藏通知
                presenter.setTargetUser(null);
                bottomRootLayout.setVisibility(View.GONE);
            }
        });
        bottomRootLayout.setAnimation(translate);
        translate.start();

    }

    @Override
    public void openChat(int userId) {
        finish();
        presenter.getDataStore().openUserChat(userId);
    }

    @Override
    public void onAfterCreate() {
        try {
            userForm = (UserForm) getParam();
            if (userForm == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        userId = userForm.userid;
        // getUser2 is the presenter's own-user object; comparing ids here decides isSelf for the
        // whole screen.
        isSelf = userId == presenter.getUser2().getId();
        fromSource = userForm.from;
        initViewPager();

        // An empty origin falls back to the user model's "open" temp data.
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = (String) presenter.getUserModel().getTempData("open", true);
        }

        // On the own profile, the more button turns into edit, the bottom action bar and the
        // title-bar more icon are hidden, and the edit-info button is shown.
        if (isSelf) {
            setImageResource(moreIcon, R.mipmap.icon_user_detail_edit);
            setText(R.id.tv_more_word, R.string.word_edit);
            setVisibility(R.id.ll_bottom, View.GONE);
            setVisibility(R.id.iv_title_more, View.GONE);
            setVisibility(R.id.tv_editinfo, View.VISIBLE);
        } else {
            setImageResource(moreIcon, R.mipmap.icon_userdetail_more);
            setText(R.id.tv_more_word, R.string.word_more);
            setVisibility(R.id.ll_bottom, View.VISIBLE);
            setVisibility(R.id.tv_editinfo, View.GONE);
        }

        //礼物发送界面
        giftView.init(mActivity, userId, "userdetail", false);
        // The chat-up animation asset is loaded once here.
        if (accostSvga != null) {
            accostSvga.load("chat_up_userdetail.svga");
        }
        viewPager.setCurrentItem(0, true);
        tabLayout.setCurrentTab(0);

        if (!isSelf) {
            // The highlight guide shows 500 ms later only when the viewer has sex 0, the app is
            // not the auth version, the details_guide flag is set and the guide has not yet
            // finished; showGuide clears show_guide_userdetail when done. The full-screen guide
            // from showUserGuide has no such preference check.
            if(!presenter.isAuthVersion() && presenter.getUser2().getSex() == 0 && presenter.getUser2().isDetails_guide() && SPManager.getInstance().getBoolean("show_guide_userdetail", true)) {
                pullWiresView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuide();
                    }
                }, 500);
            }
            if(!presenter.isAuthVersion() && presenter.getUser2().getSex() == 0) {
                showUserGuide();
            }
        }

        showProgress();
    }

    /**
     * Creates the info fragment once, installs it as the single titled page of the lower pager,
     * and links the tab strip to that pager; the offscreen limit of 2 keeps neighboring pages
     * alive.
     */
    public void initViewPager() {
        if (userInfoFragment == null) {
            userInfoFragment = new UserDataFragment();
        }
        pagerAdapter = new FragmentAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragmentWithTitle(userInfoFragment, getString(R.string.ta_userdetail_info));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Starts voice playback. The call controller can veto it while a call is busy, with a tip
     * string only when the screen was opened from live. Otherwise the player is created if needed,
     * the audio file is downloaded and played from its local path, and the playing animation
     * starts at once without waiting for the download.
     */
    public final void toggleVoicePlay(boolean manual) {
        boolean active = false;
        if (userForm != null && TextUtils.equals(userForm.from, "fromlive")) {
            active = true;

        }
        // A resource id of 0 is passed when the screen was not opened with the "fromlive" origin.
        if (CallDialogController.getInstance().checkBusyAndTip(manual, active ? R.string.video_audio_using : 0)) {
            return;
        }

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(audioListener);
        }

        DownloadUtil.load(presenter.getCurrentUser().getAudio_url(), new WeexCallbackListener() {
            @Override
            public void weexCallback(final String result, HttpResponse httpResponse) {
                // An empty result is ignored. Playback is posted to the view's thread and checks
                // audioPlayer again, because onPause or a stop tap may have released it while the
                // download ran.
                if (!TextUtils.isEmpty(result) && audioPlayer != null && voiceStatusSvga != null) {
                    voiceStatusSvga.post(new Runnable() {
                        @Override
                        public void run() {
                            if (audioPlayer != null) {
                                audioPlayer.play(getContext(), "file://" + result, null, false);
                            }
                        }
                    });

                }
            }
        });
        playVoiceAnimation();
    }

    /**
     * Loads the playing animation asset; the null check covers the view field bound in
     * onCreateContent.
     */
    public final void playVoiceAnimation() {
        if (voiceStatusSvga != null) {
                voiceStatusSvga.load("svga_user_detail_voice_play_new.svga");
        }

    }

    @Override
    public void showGiftPage() {
        if (giftView != null) {
            giftView.loadGifts();
            giftView.show();
        }
    }

    /**
     * These GiftView.GiftCallback methods serve the panel callback set to this widget in
     * onCreateContent, and each one delegates to GiftCallbackHelper.
     */
    @Override
    public void onRecharge(Recharge recharge) {
        GiftCallbackHelper.onRecharge(this, recharge);
    }

    @Override
    public void onGiftSend(Gift gift) {
        GiftCallbackHelper.onGiftSend(this, gift);
    }

    @Override
    public void onHide() {
        GiftCallbackHelper.onHide(this);
    }

    @Override
    public boolean onPreviewFinished() {
        return GiftCallbackHelper.onPreviewFinished(this);
    }

    /**
     * Expands the app bar, then highlights the tv_pullwires button with a one-step GuideOverlay.
     * On finish it calls presenter.loadDetails and stores show_guide_userdetail as false, which
     * stops onAfterCreate from scheduling the guide again.
     */
    public final void showGuide() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) coordinatorAppBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        // 引导前先把 AppBarLayout 复位
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // The offset is touched only when the bar has moved, so a bar that is already expanded
            // is left as it is.
            if(appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }


        if (guideViews.size() == 0) {
            guideViews.add(pullWiresView);
        }
        if (guideTips.size() == 0) {
            guideTips.add(HintView.Position.LEFT_TOP);
        }
        if (guideResIds.size() == 0) {
            guideResIds.add(R.mipmap.icon_guide_userdetail_finish);
        }
        GuideOverlay guideOverlay = new GuideOverlay(getActivity(),
                guideViews, guideImages, guideTips, guideResIds);
        guideOverlay.show(0);

        guideOverlay.setListener(new GuideOverlay.FinishListener() {
            @Override
            public void onFinish() {
                presenter.loadDetails();
                SPManager.getInstance().putBoolean("show_guide_userdetail", false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 26) {
            refreshUser(presenter.getUser2());
        }
        if (requestCode == 16) {
            presenter.loadInfoList(userId, fromSource);
        }
        if (requestCode == 25) {
            // A result with this code has to come with an Intent; a missing ADAPTER_POSITION extra
            // falls back to page 0.
            int bannerIndex = data.getIntExtra("ADAPTER_POSITION", 0);
            setImageBackground(bannerIndex);
            bannerPager.setCurrentItem(bannerIndex);
        }
    }

    @Override
    public void refreshItem(boolean isExpand, int newValue) {
    }

    @Override
    public void showGifts() {
        pullWiresView.setSelected(true);
    }
}
