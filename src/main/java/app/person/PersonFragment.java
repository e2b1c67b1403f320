/*
 * Shows the current user's profile screen: avatar, name, id, level, follow counts, a banner, two
 * menu lists and a daily sign-in area whose layout depends on the user's reward status. Views are
 * found in onCreateContent, the menu and sign-in lists get their adapters in onAfterCreate, and
 * every load goes through PersonPresenter, which calls back updateUser and bindSignInList with
 * fresh data. Both callbacks choose among the real-person, annual-VIP and ordinary sign-in
 * layouts, so they must stay in step. Taps are routed by view id through one shared listener, and
 * a two-step onboarding overlay can lead the user to profile editing.
 */
package app.person;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ChatTipDialog;
import app.presenter2.ImagePresenter;
import guide.GuideOverlay;
import com.app.listener.ViewClickListener;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.model.CustomerCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.views.HtmlTextView;
import com.app.views.WGridLayoutManager;
import com.app.views.WLinearLayoutManager;
import com.cyretor.person.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravatro.cyretor.dialog.SignInAnnualVipDialog;
import com.bravatro.cyretor.dialog.SignInDialog;
import com.bravatro.cyretor.dialog.SignInRealityDialog;
import com.bravatro.cyretor.dialog.SignInSucceedDialog;
import com.bravatro.cyretor.dialog.SignInVipDialog;
import com.bravatro.cyretor.view.HintView;
import ui2.GuideHelper;

import java.util.ArrayList;
import java.util.List;

// 个人中心
public class PersonFragment extends BaseFragment implements PersonView {

    public AnsenImageView avatarView;
    /**
     * Created lazily in getPresenter(). onCreateContent already dereferences it, so getPresenter()
     * must have run before the content is built.
     */
    public PersonPresenter presenter;
    /**
     * Loads both the avatar and the image banner. It is created together with the presenter in
     * getPresenter().
     */
    public ImagePresenter avatarLoader;
    public RecyclerView menuList;
    /**
     * Both menu adapters read their items through the presenter's current user. They are refreshed
     * at the end of updateUser.
     */
    public MenuAdapter menuAdapter;
    public RecyclerView topMenuList;
    public MenuAdapter topMenuAdapter;
    /**
     * Fed from the presenter's daily bonus list. It is refreshed in bindSignInList only when the
     * ordinary sign-in layout is in use.
     */
    public BonusAdapter signAdapter;
    public RecyclerView signList;
    public AnsenTextView signButton;
    public HtmlTextView signTitle;
    public NestedScrollView scrollView;
    public AnsenRelativeLayout editLayout;

    /**
     * The guide collections run in parallel: entry i of each describes the same overlay step. Each
     * currently holds one step, which highlights the edit-profile row.
     */
    public int[] guideIcons = new int[]{R.mipmap.icon_guide_person};
    public List<View> guideViews = new ArrayList<>();
    public List<HintView.Position> guideHints = new ArrayList<>();
    public List<Integer> guideFinishIcons = new ArrayList<>();

    /**
     * At most one of the image banner and the SVGA banner is shown at a time. The divider is
     * switched on only when there is no banner.
     */
    public RoundedImageView bannerImage;
    public SVGAImageView bannerSvga;
    public View dividerLine;

    /**
     * Reloads user and sign-in state each time the fragment becomes visible. The transparent
     * status bar is reapplied on both show and hide.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            presenter.loadUser();
            presenter.loadSignIn();
        }
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent, true);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent, true);

        // Relies on topMenuList, menuList and signList having been found in onCreateContent. The
        // top menu is a vertical grid with four columns.
        topMenuAdapter = new MenuAdapter(presenter, true);
        GridLayoutManager manager = new WGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        topMenuList.setLayoutManager(manager);
        topMenuList.setItemAnimator(null);
        topMenuList.setHasFixedSize(true);
        topMenuList.setAdapter(topMenuAdapter);

        menuAdapter = new MenuAdapter(presenter, false);
        menuList.setItemAnimator(null);
        menuList.setHasFixedSize(true);
        LinearLayoutManager manager1 = new WLinearLayoutManager(getContext());
        menuList.setLayoutManager(manager1);
        menuList.setAdapter(menuAdapter);

        signAdapter = new BonusAdapter(getContext(),presenter);

        // Horizontal scrolling is switched off, so the sign-in row cannot be dragged and items
        // beyond the visible width cannot be scrolled into view.
        LinearLayoutManager mo1 = new WLinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        signList.setLayoutManager(mo1);
        signList.setAdapter(signAdapter);
    }


    /**
     * setContentView must come before super.onCreateContent and before every findViewById below.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.setContentView(R.layout.fragment_person);
        super.onCreateContent(savedInstanceState);


        avatarView = (AnsenImageView) findViewById(R.id.iv_avatar);
        AnsenTextView nameView = (AnsenTextView) findViewById(R.id.tv_nickname);
        AnsenTextView idView = (AnsenTextView) findViewById(R.id.tv_id);
        AnsenTextView levelView = (AnsenTextView) findViewById(R.id.tv_value);
        View editView = findViewById(R.id.iv_right_back);

        topMenuList = (RecyclerView) findViewById(R.id.rv_topmenu);
        bannerSvga = (SVGAImageView) findViewById(R.id.svg_iv);
        menuList = (RecyclerView) findViewById(R.id.rv_menu);
        AnsenImageView labelView = (AnsenImageView) findViewById(R.id.iv_authentication);
        bannerImage = (RoundedImageView) findViewById(R.id.iv_banner);
        dividerLine = findViewById(R.id.v_line2);
        SVGAImageView svgaView = (SVGAImageView) findViewById(R.id.svga_edit_info);
        signTitle = (HtmlTextView) findViewById(R.id.tv_sign_title);
        signButton = (AnsenTextView) findViewById(R.id.tv_sign);
        signList = (RecyclerView) findViewById(R.id.rv_sign);
        editLayout = (AnsenRelativeLayout) findViewById(R.id.rl_edit);
        scrollView = (NestedScrollView) findViewById(R.id.nsv_all);
        // The delayed guide is posted only for non-auth builds and users with sex 0 and mine_guide
        // set. The stored show_guide_person flag must also still be true; it defaults to true when
        // it was never written.
        if (!presenter.isAuthVersion() && presenter.getUser2().getSex() == 0 && presenter.getUser2().isMine_guide() &&
                SPManager.getInstance().getBoolean("show_guide_person", true)) {
            // Posting on editLayout runs showGuide on the UI thread 500 ms later.
            editLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 500);
        }
        // No stored flag is checked here. For these users showFirstGuide runs every time the
        // content is created, independently of the delayed guide above.
        if (!presenter.isAuthVersion() && presenter.getUser2().getSex() == 0) {
            showFirstGuide();
        }
    }

    /**
     * Scrolls to the top first so editLayout, the highlighted view, is on screen. Each list is
     * filled only when empty, so calling this again does not add a second copy of the step. The
     * overlay then starts at step 0.
     */
    public final void showGuide() {
        scrollView.scrollTo(0, 0);
        if (guideViews.size() == 0) {
            guideViews.add(editLayout);
        }
        if (guideHints.size() == 0) {
            guideHints.add(HintView.Position.LEFT_BOTTOM);
        }
        if (guideFinishIcons.size() == 0) {
            guideFinishIcons.add(R.mipmap.icon_guide_person_finish);
        }
        GuideOverlay overlay = new GuideOverlay(getActivity(), guideViews, guideIcons, guideHints, guideFinishIcons);
        overlay.show(0);
        // Finishing the guide calls refreshMine() and opens profile editing. It also writes
        // show_guide_person as false, so onCreateContent stops posting the delayed guide.
        overlay.setListener(new GuideOverlay.FinishListener() {
            @Override
            public void onFinish() {
                presenter.refreshMine();
                presenter.getDataStore().openEditProfile();
                SPManager.getInstance().putBoolean("show_guide_person", false);
            }
        });
    }

    /**
     * Shows a guide image over rl_root_view. A click on it opens a tip dialog; confirming replays
     * showGuide after 300 ms, and cancelling does nothing.
     */
    public final void showFirstGuide() {
        GuideHelper.showOverlay(getActivity(), (RelativeLayout) findViewById(R.id.rl_root_view), R.mipmap.icon_guide_page, 145,
                18, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        TipPopup tipPopup = createTipPopup();
                        ChatTipDialog tipDialog = new ChatTipDialog(getContext(), tipPopup);
                        tipDialog.setTipListener(new ChatTipDialog.TipListener() {
                            @Override
                            public void onConfirm() {
                                editLayout.postDelayed(new Runnable() {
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
                        tipDialog.show();
                    }
                });
    }

    /**
     * Builds the tip dialog content locally: two buttons, the first styled as background, a title,
     * and HTML content in grey bold text with line breaks.
     */
    public TipPopup createTipPopup() {
        TipPopup tip = new TipPopup();
        ArrayList<Button> buttons = new ArrayList<>();
        Button button1 = new Button();
        button1.setContent("再次体验攻略");
        button1.setStyle("background");
        buttons.add(button1);
        Button button2 = new Button();
        button2.setContent("一会在看");
        buttons.add(button2);
        tip.setButtons(buttons);
        tip.setTitle("温馨提示");
        String color = "<font color='#666666'>";
        String content = color + " <b>赚不到钱？感觉有疑问？<br></br> "
                + "需要再次体验一次<br></br>赚钱攻略吗? </b></font>";
        tip.setContent(content);
        return tip;

    }

    /**
     * Every id listed here goes to the shared clickListener, which dispatches on the view id. An
     * id added here needs a matching branch there to do anything.
     */
    @Override
    public void addViewAction() {
        setViewClickListener(R.id.iv_right_back, clickListener);
        setViewClickListener(R.id.rl_edit, clickListener);
        setViewClickListener(R.id.iv_avatar, clickListener);
        setViewClickListener(R.id.tv_nickname, clickListener);
        setViewClickListener(R.id.rl_fans, clickListener);
        setViewClickListener(R.id.rl_like, clickListener);
        setViewClickListener(R.id.rl_friend, clickListener);
        setViewClickListener(R.id.tv_vip, clickListener);
        setViewClickListener(R.id.tv_annual_sign, clickListener);
        setViewClickListener(R.id.tv_reality_sign, clickListener);
        setViewClickListener(R.id.tv_sign, clickListener);
    }

    /**
     * getPresenter() makes sure the presenter exists before the first loads. loadUser's callback
     * calls requestDataFinish() after each response, whether or not it succeeded.
     */
    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        getPresenter();
        showProgress();
        presenter.loadUser();
        presenter.loadSignIn();
    }

    /**
     * Reloads on every resume, in addition to visibility changes. Each successful response
     * replaces the presenter's stored user or sign-in data.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadUser();
        presenter.loadSignIn();
    }

    /**
     * Ignores a null user. The sign-in layout gives the real-person reward precedence, then annual
     * VIP, then the ordinary row, and exactly one of the three containers stays visible. For
     * example, an annual VIP whose sign-in data has is_real_person_reward true sees only
     * rl_reality_vip. When the sign-in data is null, the real-person case is skipped.
     */
    @Override
    public void updateUser(User user) {
        if (user == null) {
            return;
        }
        avatarLoader.loadImageWithPlaceholder(user.getAvatar_url(),
                avatarView, R.mipmap.icon_circle_avatar_default);
        if (presenter.getSignInList() != null){
            if (presenter.getSignInList().isIs_real_person_reward()) {
                setVisibility(R.id.rl_reality_vip,View.VISIBLE);
                setVisibility(R.id.rl_annual_vip,View.GONE);
                setVisibility(R.id.rl_sign_ordinary,View.GONE);
            }else if (user.isAnnual_vip()){
                setVisibility(R.id.rl_annual_vip,View.VISIBLE);
                setVisibility(R.id.rl_sign_ordinary,View.GONE);
                setVisibility(R.id.rl_reality_vip,View.GONE);
                setText(R.id.tv_annual_tip,user.getAnnual_vip_text() );
                setText(R.id.tv_annual_describe,user.getAnnual_vip_desc() );
            }else {
                setVisibility(R.id.rl_reality_vip,View.GONE);
                setVisibility(R.id.rl_annual_vip,View.GONE);
                setVisibility(R.id.rl_sign_ordinary,View.VISIBLE);
            }
        }else {
            if (user.isAnnual_vip()){
                setVisibility(R.id.rl_annual_vip,View.VISIBLE);
                setVisibility(R.id.rl_sign_ordinary,View.GONE);
                setVisibility(R.id.rl_reality_vip,View.GONE);
                setText(R.id.tv_annual_tip,user.getAnnual_vip_text() );
                setText(R.id.tv_annual_describe,user.getAnnual_vip_desc() );
            }else {
                setVisibility(R.id.rl_reality_vip,View.GONE);
                setVisibility(R.id.rl_annual_vip,View.GONE);
                setVisibility(R.id.rl_sign_ordinary,View.VISIBLE);
            }
        }

        setText(R.id.tv_nickname, user.getNickname());
        // The id is appended to a localized prefix string.
        setText(R.id.tv_id, getString(R.string.person_id) + user.getId());

        ((TextView)findViewById(R.id.tv_center)).setText(Html.fromHtml(user.getVip_text()));


        AnsenTextView vipView = (AnsenTextView) findViewById(R.id.tv_vip);


        // Counts are turned into strings by appending an empty string.
        setText(R.id.tv_friend, user.getFriend_num() + "");
        setText(R.id.tv_like, user.getFollowing_num() + "");
        setText(R.id.tv_fans, user.getFan_num() + "");

        // VIP users get the renew label and everyone else gets the open label.
        if (user.isVip()) {
            vipView.setText("立即续费");
        } else {
            vipView.setText("立即开通");
        }
        // Sex 1 shows the fortune level and sex 0 shows the growth level under the charm prefix.
        // Any other sex, or missing level info, leaves tv_value as it was.
        if (user.getSex() == 1 && user.getFortune_level_info() != null) {
            setText(R.id.tv_value, getString(R.string.person_level_fortune) + user.getFortune_level_info().getLevel());
        } else if (user.getSex() == 0 && user.getGrowth_level_info() != null) {
            setText(R.id.tv_value, getString(R.string.person_level_charm_nv) + user.getGrowth_level_info().getLevel());
        }
        updateBanner(user);
        // loadUser stores the user in the presenter before calling updateUser. Refreshing the menu
        // adapters here therefore shows the new user's menus.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        if (topMenuAdapter != null) {
            topMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first banner is used, and its SVGA URL takes priority over its image URL. The
     * divider is set visible only when the list is null or empty; the other branches leave it
     * unchanged.
     */
    public final void updateBanner(User user) {
        List<Banner> list = user.getBanners();
        if (list == null || list.size() <= 0) {
            bannerSvga.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            Banner banner = list.get(0);
            if (!TextUtils.isEmpty(banner.getSvga_url())) {
                bannerSvga.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = bannerSvga.getLayoutParams();
                // The height keeps a 670:150 ratio to the screen width. For a 1080 px wide screen,
                // integer division gives 1080 * 150 / 670 = 241 px.
                params.height = DisplayHelper.getWidthPixels() * 150 / 670;
                bannerSvga.setLayoutParams(params);
                bannerSvga.loadUrlWithCallback(banner.getSvga_url(), new CustomerCallback() {
                    @Override
                    public void customerCallback(int code) {
                        // Callback code -1 hides the SVGA view again; any other code leaves it
                        // visible.
                        if (code == -1) {
                            bannerSvga.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(banner.getImage_url())) {
                bannerSvga.setVisibility(View.GONE);
                bannerImage.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
                // The image view wraps its content instead of using the computed SVGA height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bannerImage.setLayoutParams(params);
                avatarLoader.loadImage(banner.getImage_url(), bannerImage);
            } else {
                bannerSvga.setVisibility(View.GONE);
                bannerImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Avatar and nickname open the user's own profile, and both edit views open profile editing.
     * The fans, following and friend rows all open the same friends screen.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_avatar) {
                presenter.getDataStore().openProfile(presenter.getUser2().getId());
            } else if (v.getId() == R.id.iv_right_back) {
                presenter.getDataStore().openEditProfile();
            } else if (v.getId() == R.id.rl_edit) {
                presenter.getDataStore().openEditProfile();
            } else if (v.getId() == R.id.tv_nickname) {
                presenter.getDataStore().openProfile(presenter.getUser2().getId());
            } else if (v.getId() == R.id.rl_fans) {
                presenter.getDataStore().openFriends();
            } else if (v.getId() == R.id.rl_like) {
                presenter.getDataStore().openFriends();
            } else if (v.getId() == R.id.rl_friend) {
                presenter.getDataStore().openFriends();
            } else if (v.getId() == R.id.tv_vip) {
                presenter.openUrl(presenter.getUser2().getVip_url());
            } else if (v.getId() == R.id.tv_sign) {
                // A non-empty device_title blocks sign-in and is shown as a toast instead.
                // Otherwise, a user who already signed in today sees today's bonus in the success
                // dialog. A user who has not signed in gets the VIP or the ordinary sign-in
                // dialog.
                if (TextUtils.isEmpty(presenter.getSignInList().getDevice_title())) {
                    if (presenter.isSignedToday()) {
                        SignIn signIn = presenter.getTodayBonus();
                        // The success dialog receives the list's buttons and is flagged as opened
                        // from the person screen.
                        signIn.setButtons(presenter.getSignInList().getButtons());
                        signIn.setFr_person(true);
                        new SignInSucceedDialog(getContext(), signIn).show();
                        return;
                    }
                    if (presenter.getUser2().isVip()) {
                        SignInVipDialog inVipDialog = new SignInVipDialog(getContext());
                        // Closing a sign-in dialog reloads sign-in data, so bindSignInList
                        // refreshes the button's selected state and label.
                        inVipDialog.setListener(new SignInVipDialog.ActionListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void close() {
                                presenter.loadSignIn();
                            }
                        });
                        inVipDialog.show();
                    } else {
                        SignInDialog signInDialog = new SignInDialog(getContext());
                        signInDialog.setListener(new SignInDialog.ActionListener() {
                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public void close() {
                                presenter.loadSignIn();
                            }
                        });
                        signInDialog.show();
                    }
                } else {
                    showToast(presenter.getSignInList().getDevice_title());
                }

            }
            else if (v.getId() == R.id.tv_annual_sign){
                // The annual-VIP and real-person sign-ins each open their own dialog without
                // checking the signed state here. Both reload sign-in data when closed.
                SignInAnnualVipDialog annualVipDialog = new SignInAnnualVipDialog(getContext());
                annualVipDialog.setListener(new SignInAnnualVipDialog.ActionListener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void close() {
                        presenter.loadSignIn();
                    }
                });
                annualVipDialog.show();

            }

            else if (v.getId() == R.id.tv_reality_sign) {
                SignInRealityDialog realityDialog = new SignInRealityDialog(getContext());
                realityDialog.setListener(new SignInRealityDialog.ActionListener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void close() {
                        presenter.loadSignIn();
                    }
                });
                realityDialog.show();
            }
        }

    };

    /**
     * Creates the presenter and the image loader on the first call. Later calls return the same
     * presenter.
     */
    @Override
    public PersonPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PersonPresenter(this);
        }
        if (avatarLoader == null) {
            avatarLoader = new ImagePresenter(R.mipmap.icon_circle_avatar_default);
        }
        return presenter;
    }

    /**
     * Ignores null. Mirrors updateUser's layout choice: real-person reward first, then annual VIP,
     * else the ordinary sign-in row; only the views of that layout are updated. The annual check
     * uses getUserOrCurrent() because sign-in data can arrive before loadUser has stored a user.
     */
    @Override
    public void bindSignInList(SignInListP signInListP) {
        if (signInListP == null) {
            return;
        }
        if (signInListP.isIs_real_person_reward()){
            setText(R.id.tv_reality_describe, signInListP.getReal_person_reward_text());
            setText(R.id.tv_reality_tip, signInListP.getReal_person_reward_expired_at_text());
            // Both reward branches take their amount text from the first daily bonus entry.
            setText(R.id.tv_reality_diamond,"积分："+ signInListP.getDaily_bonus().get(0).getAmount() );
            setSelected(R.id.tv_reality_sign, presenter.isSignedToday());
        }else if (presenter.getUserOrCurrent().isAnnual_vip()){
            setSelected(R.id.tv_annual_sign, presenter.isSignedToday());
            setText(R.id.tv_annual_diamond,signInListP.getDaily_bonus().get(0).getAmount_text() );
        }
        else {
            if (signAdapter != null) {
                signAdapter.notifyDataSetChanged();
            }
            // The selected state and the label both follow isSignedToday(), which is the stored
            // response's is_complete flag.
            signButton.setSelected(presenter.isSignedToday());
            signButton.setText(presenter.isSignedToday() ? "已签到" : "签到");
            signTitle.setHtmlText(signInListP.getTop_title());
        }


    }
}
