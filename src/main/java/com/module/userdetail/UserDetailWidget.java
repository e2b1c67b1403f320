/*
 * Shows one user's profile page: a header with a photo banner and a thumbnail strip, two tabs
 * (info and dynamic), and bottom actions for messaging, greeting, calling, gifts and following.
 * onCreateContent binds the views and starts the location check, and onAfterCreate reads the
 * UserForm parameter, decides whether the profile is the viewer's own and builds the tab pager.
 * onResume, pull-to-refresh and some activity results ask the presenter for the user's details,
 * and the presenter reports back through the IUserDetailView methods updateUserInfo, updateFollow
 * and accostSuccess. The presenter, userId, the loaded flag and the asynchronously filled location
 * address are shared by the click handlers, dialogs and listeners, and finish releases the
 * presenter.
 */
package com.module.userdetail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.adapter.FragmentAdapter;
import com.app.activity.BaseWidget;
import com.app.controller.ActivityController;
import com.app.controller.ControllerFactory;
import com.app.dialog.CommonDialog;
import com.app.dialog.ExchangeWechatDialog;
import com.app.dialog.LocationDialog;
import com.app.dialog.MenuDialog;
import dialog.SealAccountDialog;
import com.app.dialog.UserDetailDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.menu.MenuItem;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionRequester;
import com.app.photo.PhotoParam;
import com.app.presenter.BasePresenter;
import com.app.presenter.PageParam;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.module.dynamic.DynamicFragment;
import com.module.userinfo.UserInfoFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.c.g;
import com.bravatro.kiwi.dialog.RechargeDialog;

import java.util.ArrayList;
import java.util.List;

public class UserDetailWidget extends BaseWidget implements GiftView.GiftViewListener, IUserDetailView {

    protected FragmentAdapter pagerAdapter;
    private UserForm userForm;

    private UserDetailPresenter presenter;

    protected ViewPager viewPager;
    /**
     * Created with -1 in getPresenter alongside the presenter and used in updateUserInfo to load
     * each thumbnail image through displayImage, so getPresenter must run before any user data
     * arrives.
     */
    private PageParam imageLoader;
    /**
     * Checked as a group in getPermissions; they decide whether the widget fetches a location at
     * once or first shows the enable-location dialog.
     */
    protected String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION

    };
    private ImageView moreIcon;
    private ViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    private ImageView userBgImage;
    private ViewGroup avatarContainer;
    private AnsenTextView ageText;
    private AppBarLayout appBar;
    private ImageView giftIcon;
    private GiftView giftView;
    private AnsenLinearLayout accostLayout;
    private SVGAImageView accostSvga;
    private SVGAImageView accostGuideSvga;
    private SlidingTabLayout tabLayout;
    private UserInfoFragment infoFragment;
    private DynamicFragment dynamicFragment;

    private SVGAImageView audioGuideView;

    /**
     * Stays null until the location callback in getLocation delivers an address;
     * showLocationDialog receives whatever value it holds when the dialog is opened.
     */
    private String locationAddress;
    /**
     * Set to true at the end of updateUserInfo; until then the edit-profile button on the viewer's
     * own page ignores taps.
     */
    private boolean hasUserLoaded = false;
    private GiftComboView giftComboView;
    private int userId;
    /**
     * Comes from UserForm.from, or from the "open" temp data when that is empty; only the value
     * "feed" changes behaviour, in scrollToFeedTab.
     */
    private String fromSource;
    /**
     * Computed once in onAfterCreate by comparing ids, whereas updateUserInfo compares the loaded
     * user's id against the current user again on every load.
     */
    private boolean isSelf;


    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_user_detail);
        // A transparent status bar lets the header art show behind it until appBarListener
        // switches it to white.
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        giftComboView = (GiftComboView) findViewById(R.id.gift_combo_view);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        userBgImage = (ImageView) findViewById(R.id.iv_user_bg);
        avatarContainer = (ViewGroup) findViewById(R.id.ll_page);
        ageText = (AnsenTextView) findViewById(R.id.tv_age);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        giftIcon = (ImageView) findViewById(R.id.iv_gift);
        giftView = (GiftView) findViewById(R.id.giftview);
        // addViewAction registers giftListener on the same GiftView as well, so two listeners are
        // set on this view.
        giftView.setCallback(this);
        accostLayout = (AnsenLinearLayout) findViewById(R.id.rl_accost);
        accostSvga = (SVGAImageView) findViewById(R.id.svga_accost);
        accostGuideSvga = (SVGAImageView) findViewById(R.id.svga_accost_guide);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        audioGuideView = (SVGAImageView) findViewById(R.id.svga_audio_guide);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.c(false);
        smartRefreshLayout.b(false);
        // Runs last so the location request, or the dialog asking to enable location, starts as
        // soon as the views exist, giving the address time to arrive before the send-location
        // dialog is opened.
        getPermissions();


    }

    @Override
    protected void onAfterCreate() {
        // The cast throws if the parameter is not a UserForm; a missing or wrong parameter closes
        // the widget because without it there is no user id to load.
        try {
            this.userForm = (UserForm) getParam();
        } catch (Exception ex) {
            finish();
            return;
        }

        if (userForm == null) {
            finish();
            return;
        }
        this.userId = userForm.userid;
        // presenter is created lazily in getPresenter, so getPresenter must already have run or
        // this line throws.
        isSelf = userId == presenter.getCurrentUser().getId();
        fromSource = userForm.from;
        // Built before the tab selection calls below, because both the ViewPager and the tab
        // layout need the adapter first.
        this.initPagers();
        // When the form carries no source, the value stored under "open" is used instead, which
        // scrollToFeedTab then tests for "feed".
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = (String) presenter.getAppController().getTempData("open", true);
        }
        // The viewer's own page turns the more icon into an edit button and hides the bottom
        // action bar and the title-bar menu; other pages show the bottom bar.
        if (isSelf) {
            this.setImageResource(moreIcon, R.mipmap.icon_edit_profile);
            this.setVisibility(R.id.ll_bottom, View.GONE);
            setVisibility(R.id.iv_title_more, View.GONE);
        } else {
            this.setImageResource(moreIcon, R.mipmap.icon_more);
            setVisibility(R.id.ll_bottom, View.VISIBLE);
        }
        // Gifts chosen in the panel are tied to this profile's userId.
        giftView.init(mActivity, userId, null, false);
        if (accostSvga != null) {
            accostSvga.play("chat_up_userdetail.svga");
        }
        // Starts on the first tab; scrollToFeedTab may move to the second one 300 ms later, and
        // each updateUserInfo run picks the tab again from the user's select_tab.
        viewPager.a(0, true);
        tabLayout.a(0);
        scrollToFeedTab();
    }

    @Override
    public void onResume() {
        // Details are requested on every resume, so changes made on other screens (profile edits,
        // albums) appear on return; each result runs updateUserInfo again, which clears and
        // rebuilds the thumbnail strip.
        super.onResume();

        showProgress();
        presenter.getUserDetail(userId);

        if (bannerAdapter != null) {
            bannerAdapter.resume();
        }

    }

    /**
     * Page 0 is the info fragment and page 1 the dynamic fragment; code elsewhere selects index 1
     * to show the feed. Existing fragment instances are reused if this runs again, and an
     * offscreen limit of 2 keeps both pages alive while switching.
     */
    protected void initPagers() {
        if (infoFragment == null) {
            infoFragment = new UserInfoFragment();
        }
        if (dynamicFragment == null) {
            dynamicFragment = new DynamicFragment();
        }
        pagerAdapter = new FragmentAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(infoFragment, getString(R.string.ta_userdetail_info));
        pagerAdapter.addFragment(dynamicFragment, getString(R.string.ta_userdetail_dynamic));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }


    @Override
    protected void addViewAction() {
        // All listed views share clickListener, which dispatches on the clicked view's id.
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
        setViewOnClick(R.id.tv_exchange_weixin, clickListener);
        setViewOnClick(R.id.ll_no_real, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);

        smartRefreshLayout.a((g) this);
        giftView.setCallback(giftListener);
        appBar.a(appBarListener);
        bannerPager.a(pageChangeListener);
        viewPager.a(pageListener);
        // The banner adapter starts with no data; updateUserInfo fills it with the avatar followed
        // by the albums each time the user loads.
        bannerAdapter = new BannerAdapter(mActivity, null);
        bannerAdapter.setOnItemClickListener(albumListener);
        // Keeps up to three banner pages on each side of the current one alive while swiping.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);

    }


    /**
     * Handlers that need the loaded user return early while presenter.getUser() is still null, so
     * taps before the first load do nothing.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // view_top_left is handled here but is not registered in addViewAction.
            if (view.getId() == R.id.iv_back || view.getId() == R.id.view_top_left || view.getId() == R.id.iv_title_back) {
                finish();
            } else if (view.getId() == R.id.tv_private_message) {
                if (presenter.getUser() != null) {
                    presenter.getRouter().toChat(presenter.getUser().getId());
                }
            } else if (view.getId() == R.id.tv_bottom_call) {
                // The bottom call button always starts an audio call, without the tip-popup check
                // that the menu's audio item performs.
                callWithPermission("audio");

            } else if (view.getId() == R.id.tv_bottom_gift) {//礼物
                giftView.refresh();
                giftView.show();
            } else if (view.getId() == R.id.rl_accost) {//打招呼
                if (presenter.getUser() == null) return;
                // ring_status 0 sends a greeting through the presenter, 1 only shows a toast, and
                // 2 opens the chat with this user; any other value does nothing.
                if (presenter.getUser().getRing_status() == 0) {
                    presenter.accost();
                } else if (presenter.getUser().getRing_status() == 1) {
                    showToast(getString(R.string.old_chatup));
                } else if (presenter.getUser().getRing_status() == 2) {
                    presenter.getRouter().toChat(presenter.getUser().getId());
                }
            } else if (view.getId() == R.id.tv_exchange_weixin) {//申请查看微信、定位
                // The chooser dialog closes itself before opening the exchange dialog or the
                // location dialog, so only one dialog is on screen at a time.
                final UserDetailDialog userDetailDialog = new UserDetailDialog(getContext());
                userDetailDialog.setCallback(new UserDetailDialog.OnActionListener() {
                    @Override
                    public void onExchangeWechat() {
                        userDetailDialog.dismiss();
                        showExchangeWechatDialog();
                    }

                    @Override
                    public void onSendLocation() {
                        userDetailDialog.dismiss();
                        showLocationDialog(locationAddress);
                    }
                });
                userDetailDialog.show();

            } else if (view.getId() == R.id.tv_follow) {
                // A blacklisted user cannot be followed from the bottom bar; a toast is shown and
                // changeFollow is not called.
                if (presenter.getUser() != null && presenter.getUser().isBlacking()) {//黑名单
                    showToast("你已经拉黑了TA");
                    return;
                }
                presenter.changeFollow();
            } else if (view.getId() == R.id.iv_more) {
                // The same icon edits the viewer's own profile once data has loaded, or opens the
                // report/black/follow menu on someone else's page.
                if (isSelf) {
                    if (!hasUserLoaded) {
                        return;
                    }
                    presenter.getRouter().toEditProfile();
                } else {
                    if (presenter.getUser() == null) return;
                    showMoreMenu();
                }
            } else if (view.getId() == R.id.iv_title_more) {
                if (presenter.getUser() == null) {
                    return;
                }
                showMoreMenu();
            } else if (view.getId() == R.id.iv_create_dynamic) {
                presenter.getRouter().toCreateDynamic();
            } else if (view.getId() == R.id.ll_no_real) {
                presenter.getRouter().toRealAuth();
            } else if (view.getId() == R.id.iv_gift) {
                showGiftPanel();
            }

        }
    };
    /**
     * Reached only from menus built by showMoreMenu, whose callers first check that
     * presenter.getUser() is non-null. The "cancle" item matches no branch, so choosing it does
     * nothing here.
     */
    private MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onItemClick(int position, MenuItem item) {
            if (TextUtils.equals(item.getType(), "report")) {
                presenter.getRouter().toReport(presenter.getUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.changeBlack();
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.changeFollow();
            } else if ("video".equals(item.getType())) {
                // If the call ability carries a tip popup, the call is not placed; the ability is
                // marked with error code -2 and handed to checkCallbackData. Otherwise the call
                // goes through the permission request.
                GroupAbilitie group = presenter.getAbility("video");
                if (group != null && group.getTip_popup() != null) {
                    group.setError_code(-2);
                    presenter.checkCallbackData(group, false);
                } else {
                    callWithPermission("video");
                }
            } else if ("audio".equals(item.getType())) {
                GroupAbilitie group = presenter.getAbility("audio");
                if (group != null && group.getTip_popup() != null) {
                    group.setError_code(-2);
                    presenter.checkCallbackData(group, false);
                } else {
                    callWithPermission("audio");
                }
            }
        }
    };

    /**
     * Refreshing before showing makes the panel reflect current gift data each time it opens.
     */
    public void showGiftPanel() {
        if (giftView != null) {
            giftView.refresh();
            giftView.show();
        }
    }


    /**
     * The text entered in the dialog goes to the presenter only when the dialog reports a confirm.
     */
    public void showExchangeWechatDialog() {
        ExchangeWechatDialog dialog = new ExchangeWechatDialog(getContext());
        dialog.setCallback(new ExchangeWechatDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String wechat) {
                presenter.exchangeWechat(wechat);
            }
        });
        dialog.show();
    }

    /**
     * presenter.call runs only after the call permissions are granted; a denial or forced denial
     * does nothing, so the call is silently dropped.
     */
    private void callWithPermission(final String type) {
        PermissionRequester.getInstance().requestCallPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.call(type);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        });
    }

    /**
     * With permission, the location is requested straight away; without it the enable-location
     * dialog is shown, and its grant path calls this method again, which then reaches getLocation.
     */
    private void getPermissions() {
        if (!PermissionRequester.getInstance().checkPermissions(locationPermissions)) {
            showLocationPermissionDialog("请在手机设置中开启定位服务来使用附近功能");
        } else {
            getLocation();
        }
    }

    protected void getLocation() {
        // A null result leaves locationAddress and the runtime location unchanged.
        RequestDataCallback callback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location locationInfo) {
                if (locationInfo != null) {
                    locationAddress = locationInfo.getAddrStr();
                    RuntimeData.getInstance().updateLocation(locationInfo);
                }
            }
        };
        // The no-permission row is hidden before requesting, since reaching this method means
        // permission was already granted.
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        ControllerFactory.getLocationController().requestLocation(callback);
    }

    /**
     * The address is captured when the dialog is built; if it is still null or empty,
     * onShowAddress keeps the default view, while confirming still sends that value to the
     * presenter.
     */
    public void showLocationDialog(final String address) {
        LocationDialog dialog = new LocationDialog(getContext());
        final AnsenTextView contentView = ((AnsenTextView) dialog.findViewById(R.id.tv_content));
        final AnsenTextView defaultView = ((AnsenTextView) dialog.findViewById(R.id.tv_default));
        dialog.setCallback(new LocationDialog.OnLocationListener() {
            @Override
            public void onConfirm() {
                presenter.sendLocation(address);
            }

            @Override
            public void onShowAddress() {
                if (!TextUtils.isEmpty(address)) {
                    defaultView.setVisibility(GONE);
                    contentView.setVisibility(VISIBLE);
                    contentView.setText(address);
                }
            }
        });
        dialog.show();

    }



    /**
     * Back closes the widget first and is then still passed to the base class, so both handle the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();


    }


    /**
     * The black and follow labels reflect the loaded user's state at the moment the menu opens;
     * each item's type string is matched in menuListener.
     */
    private void showMoreMenu() {
        List<MenuItem> list = new ArrayList<MenuItem>();
        list.add(new MenuItem(getString(R.string.report), "report", -1));
        list.add(new MenuItem(getString(presenter.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        list.add(new MenuItem(getString(presenter.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        list.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog dialog2 = new MenuDialog(mActivity, list);
        dialog2.setCallback(menuListener);
        dialog2.show();
    }

    /**
     * Rebuilds the same order used for the banner data, avatar first and then the albums, so the
     * tapped banner position indexes the right photo; for example, position 0 is the avatar and
     * position 2 is the second album.
     */
    private BannerAdapter.OnItemClickListener albumListener = new BannerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            ArrayList<Album> list = new ArrayList<>();
            Album album = new Album();
            album.setFile_url(presenter.getUser().getAvatar_url());
            list.add(album);
            if (presenter.getUser().getAlbums() != null) {
                list.addAll(presenter.getUser().getAlbums());
            }
            presenter.getRouter().toPhotoPreview(new PhotoParam(presenter.getUser().getId(), "from_album", position, list));
        }
    };

    /**
     * Called by the presenter with freshly loaded details; each call fully redraws the header,
     * tabs, actions and thumbnails, so it is safe to repeat on every resume or refresh.
     */
    @Override
    public void updateUserInfo(User user) {
        // Results that arrive after the activity is no longer usable are ignored so that no views
        // are touched.
        if (!Util.isActivityUseable(mActivity)) return;

        /** 重新定义tabLayout样式 **/
        if (user.getId() != presenter.getCurrentUser().getId()) {
            // The gift icon appears only on other users' pages.
            giftIcon.setVisibility(View.VISIBLE);
            // Tab labels depend on whose page it is: own pages use the _me strings, other users
            // with sex 0 use the plain strings, and any other sex value uses the _nan strings.
            // Each label gets a 12sp size span from the base string's length onward.
            if (user.getSex() == 0) {
                TextView tv1 = tabLayout.c(0);
                SpannableString first_text = new SpannableString(getString(R.string.ta_userdetail_info));
                first_text.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), (getString(R.string.ta_userdetail_info)).length(), first_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv1.setText(first_text);
                TextView tv2 = tabLayout.c(1);
                SpannableString second_text = new SpannableString(getString(R.string.ta_userdetail_dynamic));
                second_text.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), (getString(R.string.ta_userdetail_dynamic)).length(), first_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv2.setText(second_text);
            } else {
                TextView tv1 = tabLayout.c(0);
                SpannableString first_text = new SpannableString(getString(R.string.ta_userdetail_info_nan));
                first_text.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), (getString(R.string.ta_userdetail_info_nan)).length(), first_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv1.setText(first_text);
                TextView tv2 = tabLayout.c(1);
                SpannableString second_text = new SpannableString(getString(R.string.ta_userdetail_dynamic_nan));
                second_text.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), (getString(R.string.ta_userdetail_dynamic_nan)).length(), first_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv2.setText(second_text);
            }
        } else {
            giftIcon.setVisibility(View.GONE);
            TextView tv1 = tabLayout.c(0);
            SpannableString first_text = new SpannableString(getString(R.string.ta_userdetail_info_me));
            first_text.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), (getString(R.string.ta_userdetail_info_me)).length(), first_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv1.setText(first_text);
            TextView tv2 = tabLayout.c(1);
            SpannableString second_text = new SpannableString(getString(R.string.ta_userdetail_dynamic_me));
            second_text.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), (getString(R.string.ta_userdetail_dynamic_me)).length(), first_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv2.setText(second_text);
        }
        /** 重新定义tabLayout样式完毕 **/
        dynamicFragment.loadData(user.getId(), dynamicListener);
        // Both tabs are fed the loaded user; the dynamic fragment loads that user's posts, and the
        // info fragment also receives the original form.
        infoFragment.setData(user, userForm);
        setVisibility(R.id.rl_user_info, View.VISIBLE);
        // The nickname is parsed as HTML and written to both title bars and the header; an empty
        // nickname leaves the previous text.
        if (!TextUtils.isEmpty(user.getNickname())) {
            setText(R.id.tv_title_nickname_one, Html.fromHtml(user.getNickname()));
            setText(R.id.tv_title_nickname, Html.fromHtml(user.getNickname()));
            setText(R.id.tv_nickname, Html.fromHtml(user.getNickname()));
        }
        if (user.isVip()) {
            setSelected(R.id.tv_nickname, true);
        } else {
            setSelected(R.id.tv_nickname, false);
        }
        // A verified user shows the real-person badge; an unverified user shows the verify prompt
        // only on the viewer's own page, and the prompt opens real-name auth.
        if (user.getReal_person_status() == 1) {
            setVisibility(R.id.tv_real_auth, View.VISIBLE);
            setVisibility(R.id.ll_no_real, View.GONE);
        } else {
            setVisibility(R.id.tv_real_auth, View.GONE);
            if (user.getId() == presenter.getCurrentUser().getId()) {
                setVisibility(R.id.ll_no_real, View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(user.getDistance())) {
            setVisibility(R.id.tv_userdetail_distance, View.VISIBLE);
            setText(R.id.tv_userdetail_distance, user.getDistance());
        } else {
            // INVISIBLE rather than GONE keeps the distance slot's space, so the header layout
            // does not shift when there is no distance.
            setVisibility(R.id.tv_userdetail_distance, View.INVISIBLE);
        }
        // The greet button mirrors the three ring_status values used in clickListener, and the
        // looping greet animation is visible only for status 0.
        if (user.getRing_status() == 0) {
            setText(R.id.tv_chatup, getString(R.string.chat_up));
            accostLayout.setSelected(false);
            setVisibility(R.id.svga_accost, true);
        } else if (user.getRing_status() == 1) {
            setText(R.id.tv_chatup, getString(R.string.str_yetaccost_chatup_yi));
            setVisibility(R.id.svga_accost, false);
            accostLayout.setSelected(true);
        } else if (user.getRing_status() == 2) {
            setText(R.id.tv_chatup, getString(R.string.goto_chat));
            accostLayout.setSelected(false);
            setVisibility(R.id.svga_accost, false);
        }

        ageText.setText(user.getAge());
        // The selected state of the age badge follows sex: selected when sex is 1.
        ageText.setSelected(user.getSex() == 1);
        setVisibility(R.id.tv_height, TextUtils.isEmpty(user.getHeight_text()) ? View.GONE : View.VISIBLE);
        setText(R.id.tv_height, user.getHeight_text());

        setVisibility(R.id.tv_vip, user.isVip() ? View.VISIBLE : View.GONE);
        // Sex 1 shows the fortune level in the selected style and sex 0 the charm level
        // unselected; if the matching info is null, or sex is another value, the previous level
        // text stays.
        if (user.getSex() == 1 && user.getFortune_level_info() != null) {
            setText(R.id.tv_level, "Lv" + user.getFortune_level_info().getLevel());
            setSelected(R.id.tv_level, true);
        } else if (user.getSex() == 0 && user.getCharm_level_info() != null) {
            setText(R.id.tv_level, "Lv" + user.getCharm_level_info().getLevel());
            setSelected(R.id.tv_level, false);
        }
        // With an avatar, the banner and thumbnail strip replace the plain background image; with
        // no avatar, only the background image is shown.
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            bannerPager.setVisibility(VISIBLE);
            avatarContainer.setVisibility(View.VISIBLE);
            userBgImage.setVisibility(INVISIBLE);
            ArrayList<Album> list = new ArrayList<>();
            // Clearing first stops thumbnails from piling up, because this method runs again on
            // every load.
            avatarContainer.removeAllViews();
            // Each thumbnail is a 35dp image inside a 40dp slot with 5px padding; only the avatar
            // starts with a white background, matching the highlight that setImageBackground gives
            // to position 0.
            ImageView avatarImg0 = new ImageView(mActivity);
            imageLoader.displayImage(user.getAvatar_url(), avatarImg0);
            avatarImg0.setBackgroundColor(Color.WHITE);
            avatarImg0.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(35), DisplayHelper.dp2px(35)));
            avatarImg0.setScaleType(ImageView.ScaleType.FIT_XY);
            avatarImg0.setPaddingRelative(5, 5, 5, 5);
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
            // The margins are raw pixels, not dp, so the gap between thumbnails does not scale
            // with screen density.
            layoutParams0.leftMargin = 6;
            layoutParams0.rightMargin = 6;
            avatarContainer.addView(avatarImg0, layoutParams0);

            Album album0 = new Album();
            album0.setFile_url(user.getAvatar_url());
            list.add(album0);

            //如果是自己，更新自己的头像
            if (user.getId() == presenter.getCurrentUser().getId()) {
                // On the viewer's own page, the cached current user's avatar fields are refreshed
                // from the server copy so other code that reads getCurrentUser sees the same
                // avatar.
                presenter.getCurrentUser().setAvatar_url(user.getAvatar_url());
                presenter.getCurrentUser().setAvatar_status(user.getAvatar_status());
                presenter.getCurrentUser().setAvatar_status_text(user.getAvatar_status_text());
            }

            // Albums follow the avatar in both the banner list and the strip, so thumbnail child i
            // matches banner page i.
            if (user.getAlbums() != null && user.getAlbums().size() > 0 && bannerAdapter != null) {
                for (int i = 0; i < user.getAlbums().size(); i++) {
                    list.add(user.getAlbums().get(i));
                }
                for (int i = 0; i < user.getAlbums().size(); i++) {
                    ImageView avatarImg = new ImageView(mActivity);
                    imageLoader.displayImage(user.getAlbums().get(i).getFile_url(), avatarImg);
                    avatarImg.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(35), DisplayHelper.dp2px(35)));
                    avatarImg.setPaddingRelative(5, 5, 5, 5);
                    avatarImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
                    layoutParams.leftMargin = 6;
                    layoutParams.rightMargin = 6;
                    avatarContainer.addView(avatarImg, layoutParams);
                }
            }
            // The presenter and the banner receive the same list: for a user with 3 albums, that
            // is 4 entries, with the avatar at index 0.
            presenter.setAlbums(list);
            bannerAdapter.setData(list);
            // The viewer's own page gets one extra tile after the photos that opens album editing;
            // setImageBackground never reaches it because its loop stops after the photo tiles.
            if (user.getId() == presenter.getCurrentUser().getId()) {
                ImageView avatarImg = new ImageView(mActivity);
                avatarImg.setImageResource(R.mipmap.icon_more_pop);
                avatarImg.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(35), DisplayHelper.dp2px(35)));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(40), DisplayHelper.dp2px(40)));
                layoutParams.leftMargin = 6;
                layoutParams.rightMargin = 6;
                avatarContainer.addView(avatarImg, layoutParams);
                avatarImg.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        presenter.getRouter().toEditAlbum();
                    }
                });
                avatarEditable = false;
            }

        } else {
            bannerPager.setVisibility(INVISIBLE);
            avatarContainer.setVisibility(View.INVISIBLE);
            userBgImage.setVisibility(View.VISIBLE);
        }

        // The heart guide plays once, 3 seconds after load, only on other users' pages whose data
        // sets guide_ring; it is scheduled again on every load that has the flag.
        if (accostGuideSvga != null && user.isGuide_ring() && !isSelf) {
            accostGuideSvga.setLoops(1);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    accostGuideSvga.play("svga_userdetail_accost_heart_ guide.svga");
                }
            }, 3000l);

        }
        // The server's select_tab value overrides the earlier tab choice on each load: "feed"
        // selects the dynamic tab and anything else selects the info tab.
        if (TextUtils.equals("feed", user.getSelect_tab())) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        hasUserLoaded = true;
        // A sealed account shows a dialog whose confirm button closes the whole widget through
        // sealAccountListener.
        if (user.isSealAccount()) {
            SealAccountDialog dialog = new SealAccountDialog(getContext(), getString(R.string.user_seal_account));
            dialog.setConfirmText(getString(R.string.got_it));
            dialog.setCallback(sealAccountListener);
            dialog.show();
        }

        // The follow button's text and selected state are set together so they stay consistent
        // with isFollowing.
        setText(R.id.tv_follow, getString(user.isFollowing() ? R.string.userdetail_yi_follow : R.string.userdetail_follow));
        setSelected(R.id.tv_follow, user.isFollowing());
        if (presenter.getCurrentUser().getId() != user.getId()) {
            // The audio guide animation appears only on other users' pages and only when
            // dialog_tip is set.
            setVisibility(R.id.svga_audio_guide, user.isDialog_tip());
            if (user.isDialog_tip()) {
                showAudioGuide();
            }
        }

        // Any tip popup on the loaded user is handed to ActivityController to display.
        if (user.getTip_popup() != null) {
            ActivityController.getInstance().showTipPopup(user.getTip_popup());

        }


    }

    /**
     * The guide view is given a fixed 120x50dp size when the animation starts.
     */
    private void showAudioGuide() {
        ViewGroup.LayoutParams layoutParams = audioGuideView.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(120);
        layoutParams.height = DisplayHelper.dp2px(50);
        audioGuideView.play("audio_guide.svga");
        audioGuideView.setLayoutParams(layoutParams);
    }


    /**
     * Lets the presenter update only the follow button after a follow change, without redrawing
     * the whole page.
     */
    @Override
    public void updateFollow(User user) {
        if (user.isFollowing()) {
            setSelected(R.id.tv_follow, true);
            setText(R.id.tv_follow, getString(R.string.userdetail_yi_follow));
        } else {
            setSelected(R.id.tv_follow, false);
            setText(R.id.tv_follow, getString(R.string.userdetail_follow));
        }
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The null check covers a request that finishes before onCreateContent has looked up the
        // refresh layout.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.c();
        }

    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////// 下拉刷新
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.a.f refreshLayout) {
        // A pull refetches the user details and reloads the dynamic tab; the refresh layout is
        // notified in requestDataFinish once the request completes.
        presenter.getUserDetail(userId);
        if (dynamicFragment != null) {
            dynamicFragment.refresh();
        }

    }

    /**
     * Puts the greet button into the same state that ring_status 1 produces in updateUserInfo,
     * without waiting for a reload.
     */
    @Override
    public void accostSuccess() {
        accostLayout.setSelected(true);
        setText(R.id.tv_chatup, getString(R.string.str_yetaccost_chatup_yi));
        setVisibility(R.id.svga_accost, false);
    }


    /**
     * Confirming the sealed-account dialog closes the profile.
     */
    private ConfirmListener sealAccountListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    /**
     * Passed to the dynamic fragment on each load; post count changes are ignored.
     */
    private DynamicFragment.DynamicListener dynamicListener = new DynamicFragment.DynamicListener() {
        @Override
        public void onCountChanged(int count) {
        }
    };


    /**
     * Entry point for the presenter to open the gift panel, with the same refresh-then-show order
     * as showGiftPanel.
     */
    @Override
    public void showGiftView() {
        if (giftView != null) {
            giftView.refresh();
            giftView.show();
        }
    }

    private boolean avatarEditable = true;

    /**
     * Loops over the avatar plus the album count. For example, with 3 albums children 0 to 3 are
     * visited; for currentPosition 2, child 2 gets a white background and 3px padding and the
     * others lose their background and get 5px padding. Missing children are skipped.
     */
    private void setImageBackground(int currentPosition) { // 切换的是否是当前
        for (int i = 0; i < (presenter.getUser().getAlbums() == null ? 0 : presenter.getUser().getAlbums().size()) + 1; i++) {
            ImageView pinTu = ((ImageView) avatarContainer.getChildAt(i));
            if (pinTu != null) {
                pinTu.setBackgroundDrawable(null);
                if (i == currentPosition) {
                    pinTu.setBackgroundColor(Color.WHITE);
                    pinTu.setPaddingRelative(3, 3, 3, 3);
                } else {
                    pinTu.setPaddingRelative(5, 5, 5, 5);
                }
            }
        }
    }

    /**
     * The one-argument a receives the new banner position and moves the thumbnail highlight to
     * match; the other callbacks do nothing.
     */
    private ViewPager.e pageChangeListener = new ViewPager.e() {
        @Override
        public void a(int position) {
            setImageBackground(position);
        }

        @Override
        public void a(int arg0, float arg1, int arg2) {

        }

        @Override
        public void b(int state) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 26:
                // Request code 26 redraws the page from the locally cached current user, while 16
                // fetches this user's details from the server again.
                updateUserInfo(presenter.getCurrentUser());
                break;
            case 16:
                presenter.getUserDetail(userId);
                break;
            default:
                break;
        }
    }

    /**
     * When i drops below -649, the title bar is shown with a white status bar; at -649 or above,
     * the title bar is hidden and the status bar is transparent again.
     */
    private AppBarLayout.b_2 appBarListener = new AppBarLayout.b_2() {
        @Override
        public void a(AppBarLayout appBarLayout, int i) {
            if (i < -649) {
                StatusBarHelper.setStatusBarColor(mActivity, R.color.white_normal);
                setVisibility(R.id.rl_title, View.VISIBLE);
            } else {
                StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
                setVisibility(R.id.rl_title, View.INVISIBLE);
            }
        }
    };


    /**
     * Creates the presenter and the image loader lazily, exactly once; onAfterCreate and
     * updateUserInfo both depend on them already existing.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserDetailPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new PageParam(-1);
        }
        return presenter;
    }


    /**
     * Waits 300 ms and then, if the page was opened from "feed", selects the dynamic tab and
     * collapses the header so the feed is visible.
     */
    protected void scrollToFeedTab() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appBar != null && TextUtils.equals(fromSource, "feed")) {
                    viewPager.setCurrentItem(1);
                    appBar.setExpanded(false);
                }
            }
        }, 300);
    }

    /**
     * Registered on the tab pager in addViewAction; all three callbacks are empty.
     */
    ViewPager.e pageListener = new ViewPager.e() {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void a(int position) {

        }

        @Override
        public void b(int state) {

        }
    };

    /**
     * Sending a gift hides the panel and starts the combo display for this profile's userId, and a
     * recharge request from the panel opens a recharge dialog.
     */
    GiftView.GiftViewListener giftListener = new GiftView.GiftViewListener() {
        @Override
        public void onSendGift(Gift gift) {
            giftView.setVisibility(View.GONE);
            giftComboView.showCombo(gift, null, null, userId);
        }

        @Override
        public void onRecharge(Recharge recharge) {
            RechargeDialog dialog = new RechargeDialog(getContext());
            dialog.setRecharge(recharge);
            dialog.show();
        }
    };

    /**
     * Confirming the dialog requests the location permission only when the flag it reports matches
     * the "open_location" flag given to the dialog; cancelling does nothing.
     */
    protected void showLocationPermissionDialog(String content) {
        CommonDialog.DialogListener listener = new CommonDialog.DialogListener() {
            @Override
            public void onConfirm(String flag, String str) {
                if ("open_location".equals(flag)) {
                    requestLocationPermission();
                }
            }

            @Override
            public void onCancel(String flag) {

            }
        };
        CommonDialog dialog = new CommonDialog(getContext(), "定位未开启", content, "开启定位", "确定", "open_location", listener);
        dialog.setConfirmColor(0xFF9543FE);
        dialog.setCancelColor(0xFF9543FE);
        dialog.show();
    }

    private void requestLocationPermission() {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // After a grant, getPermissions runs again, and now that the check passes it
                // continues to getLocation.
                setVisibility(R.id.ll_location_no_permission, GONE);
                getPermissions();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        };
        // On denial nothing happens, so locationAddress stays null and the location dialog later
        // shows its default text.
        PermissionRequester.getInstance().requestLocationPermission(callback, false);
    }

    /**
     * The widget's own gift callback reloads the user details so that gift-related data on the
     * page is current.
     */
    @Override
    public void onSendGift(Gift gift) {
        presenter.getUserDetail(userId);
    }

    /**************************************************************************
     *******************************************礼物结束
     *******************************************************************************/

    public UserDetailWidget(Context context) {
        // The constructors only forward to BaseWidget; all setup happens in onCreateContent,
        // addViewAction and onAfterCreate.
        super(context);
    }


    public UserDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The presenter is released before the base finish on every closing path: the back button,
        // the back icons, the sealed-account confirm and a bad parameter.
        presenter.release();
        super.finish();
    }

}
