/*
 * A slide-up panel for picking a gift, choosing how many to send, and sending it to a target user,
 * or for playing the gift's SVGA animation as a preview. init inflates one of three layouts,
 * creates the GiftPresenter and wires every clickable view to clickListener. loadGifts asks the
 * presenter for data; onDataLoaded then builds the category tabs and a pager of 8-gift grids. The
 * chosen gift (selectedGift), the quantity (number) and the category index (selectedIndex) are set
 * by the grid, the number popup, the custom-count input and the tabs, and the send buttons read
 * them. init must run first, because presenter and every view field are created there.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.listener.ViewClickListener;

import com.braletia.chatinput.ChatInput4;
import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.base.R;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.svga.SVGAParser;
import com.app.util.MLog;
import com.app.util.WLog;
import com.flyco.tablayout.CommonTabLayout;

import app.view.BaseView;
import mvp.NetworkViewHelper;

import popup.NumberPopup;

import app.chat.input.ChatInput4Callbacks;

import java.util.ArrayList;
import java.util.List;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import adapter2.GiftAdapter;
import adapter2.NumberAdapter;

import pager.GiftPagerAdapter;

import ui2.GiftCallbackHelper;

import app.presenter2.GiftPresenter;
import app.presenter2.ImagePresenter;

import app.editinfo.model.NamedItem;

import app.api.Analytics;

/**
 * Implements GiftPresenter.GiftPanelView so the presenter created in init can call back here for
 * progress, toasts and network errors.
 */
public class GiftView extends LinearLayout implements GiftPresenter.GiftPanelView {
    /**
     * Selected while the number popup is open; cleared when a preset is picked, a custom count is
     * committed, or the popup is dismissed.
     */
    private AnsenImageView jiaoIcon;
    /**
     * Built lazily on the first tap of the number area from the presenter's number list at that
     * moment, then reused.
     */
    private NumberPopup numberPopup;
    /**
     * Stays "normal" unless init gets a non-empty from; passed to the presenter on every send and
     * on loadGifts.
     */
    private String fromType = "normal";
    /**
     * Quantity used by the two send buttons; starts at 1 and is replaced by a popup choice or a
     * committed custom count. A preview always sends 1.
     */
    private int number = 1;
    /**
     * 0 while a preview animation is running, -1 otherwise; a second preview is refused until
     * onPreviewFinished resets it.
     */
    private int previewState = -1;

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Host hooks for the panel; only onRecharge and onGiftReceived have no default body.
     */
    public interface GiftCallback {
        default void onGiftSend(Gift mGift) {
        }

        // false: nothing to send once the preview is over
        default boolean onPreviewFinished() {
            // A preview started from this panel overrides this and returns true only when a target
            // user id is set.
            return false;
        }

        /**
         * Receives presenter.getRecharge() when the recharge view is tapped.
         */
        void onRecharge(final Recharge recharge);

        /**
         * Called from onGiftSent after the diamond balance and any bag-gift count have been
         * updated.
         */
        void onGiftReceived(Gift mGift);

        /**
         * Called by dismissWithAnimation 200 ms after the exit animation starts, just before the
         * panel is set GONE.
         */
        default void onHide() {
        }

    }

    /**
     * Hidden at init; the number popup's close listener shows it so a custom quantity can be
     * typed, and onCommit hides it again.
     */
    private ChatInput4 chatInput;
    /**
     * Most methods forward to the shared ChatInput4Callbacks handlers; only showToast and onCommit
     * have panel-specific behaviour.
     */
    private ChatInput4.ChatInputCallback chatCallback = new ChatInput4.ChatInputCallback() {


        @Override
        public void onTextChanged5(CharSequence text) {
            ChatInput4Callbacks.onTextChanged5(this, text);
        }

        @Override
        public void onSend(int viewId, String text) {
            ChatInput4Callbacks.onSend(this, viewId, text);
        }

        @Override
        public void onPanelShown(View view) {
            ChatInput4Callbacks.onPanelShown(this, view);
        }

        @Override
        public void onPanelHidden() {
            ChatInput4Callbacks.onPanelHidden(this);
        }

        @Override
        public void onExchangeLocation() {
            ChatInput4Callbacks.onExchangeLocation(this);
        }

        @Override
        public void onExchangeWechat() {
            ChatInput4Callbacks.onExchangeWechat(this);
        }

        @Override
        public void onCommonWordsClick() {
            ChatInput4Callbacks.onCommonWordsClick(this);
        }

        @Override
        public void onInputShown() {
            ChatInput4Callbacks.onInputShown(this);
        }

        @Override
        public void showToast(String toast) {

            // Routes the toast through the presenter's data store, not through this view's own
            // showToast.
            presenter.getDataStore().showToast(toast);

        }

        // Applies a typed quantity: entering 66 makes the next send use number 66 and shows "66"
        // in the count label. It also hides the input, clears the popup-open mark and closes the
        // popup if it exists.
        @Override
        public void onCommit(int count) {

            chatInput.setVisibility(View.GONE);
            number = count;

            jiaoIcon.setSelected(false);
            giftNumberText.setText(count+"");


            if(numberPopup !=null){
                numberPopup.dismiss();
            }



        }
    };
    private View giveView;
    private View lineTopView;
    /**
     * Selecting a tab rebuilds the pages for that category; reselecting the current tab does
     * nothing, so the current page and selection stay.
     */
    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {

        @Override
        public void onTabSelect(final int position) {
            selectTab(position);

        }

        @Override
        public void onTabReselect(int position) {
        }
    };


    /**
     * One listener for all clickable views from init, dispatched by view id.
     */
    private ViewClickListener clickListener = new ViewClickListener(){
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if(id == R.id.view_line_top){
                // The top line serves as the close handle.
                dismissWithAnimation();
            } else if(id == R.id.tv_replacement ){
                // Both this and the next branch open the same page with the presenter's selected
                // number, which init sets to the incoming id in group chat.
                presenter.getDataStore().openPage(presenter.getSelectedNumber(),"gift");
            } else if(id == R.id.tv_choice_send_gift ){
                presenter.getDataStore().openPage(presenter.getSelectedNumber(),"gift");
            } else if(id == R.id.view_recharge ){
                callback.onRecharge(presenter.getRecharge());
            } else if(id == R.id.tv_give) {
                // tv_give and v_give behave the same way: with no gift chosen only a toast
                // appears; otherwise the presenter checks and sends the current gift with number
                // and fromType.
                if(selectedGift == null){
                    presenter.showToastRes(R.string.please_select_gift);
                    return;
                }else {
                    WLog.i("gdavis","礼物弹窗 点击发送礼物");

                    WLog.i("gdavis","id: " + presenter.getTargetUserId() + "; fromType: " + fromType);
                    presenter.sendGiftWithCheck(selectedGift,number,fromType);
                }

            } else if(id == R.id.v_give){
                if(selectedGift == null){
                    presenter.showToastRes(R.string.please_select_gift);
                    return;
                }else {

                    WLog.i("gdavis","礼物弹窗 点击发送礼物");
                    WLog.i("gdavis","id: " + presenter.getTargetUserId() + "; fromType: " + fromType);

                    presenter.sendGiftWithCheck(selectedGift,number,fromType);
                }

            } else if(id == R.id.rl_number){
                // Marks the number area as open before the popup is shown.
                jiaoIcon.setSelected(true);

                if(numberPopup == null) {
                    numberPopup = new NumberPopup(getContext(), presenter.getSelectNumbersList());
                }
                numberPopup.show(numberLayout);
                // The listeners are set again on each open and replace the ones from the previous
                // open.
                numberPopup.setOnNumberClickListener(new NumberAdapter.OnNumberClickListener() {

                    @Override
                    public void onNumberClick(int position, SelectNumber selectNumber) {

                        // A preset choice replaces number directly and closes the popup.
                        number = selectNumber.getNum();

                        jiaoIcon.setSelected(false);
                        giftNumberText.setText(selectNumber.getNum()+"");
                        numberPopup.dismiss();

                    }
                });

                numberPopup.setOnCloseListener(new NumberPopup.OnCloseListener() {
                    // Closing the popup this way reveals chatInput for a custom count, which
                    // chatCallback.onCommit then applies.
                    @Override
                    public void onClose() {
                        chatInput.setVisibility(VISIBLE);
                    }
                });

                numberPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        jiaoIcon.setSelected(false);
                    }
                });
            } else if(view.getId() == R.id.iv_tip){
                // Opens the link of the current category, indexed by selectedIndex, which
                // selectTab sets or onDataLoaded sets to 0.
                presenter.getDataStore().openUrl(presenter.getGiftPs().get(selectedIndex).getApp_url());
            } else if(view.getId() == R.id.tv_preview_anim  || view.getId() == R.id.v_preview_gift){

                // Checks run in order: a preview already running, no gift chosen, then a gift
                // without an SVGA url; each stops with a toast.
                if(previewState == 0){
                    presenter.showToastRes(R.string.select_gift_previewing);
                    return;
                } else if (selectedGift == null) {
                    presenter.showToastRes(R.string.please_select_gift);
                } else if(TextUtils.isEmpty(selectedGift.getSvga_url())){
                        presenter.showToastRes(R.string.preview_gift_unsvga);
                } else {

                    // gift refers to the same object as selectedGift, so setting count 1 and
                    // highlight 0 also changes the gift the grid shows as selected.
                    Gift gift = selectedGift;
                    gift.setNum(1);
                    gift.setHighlight(0);

                    // The receiver carries only the target id, which is -1 when no user is
                    // targeted.
                    User mUser = new User();
                    mUser.setId(presenter.getTargetUserId());

                    gift.setReceiver(mUser);
                    gift.setTypeId(presenter.getSendStatSource());

                    // The panel closes before the animation plays, and previewState is set to 0
                    // after that.
                    dismissWithAnimation();

                    previewState = 0;
                    // The data store plays the animation; the callback sends one gift on request
                    // and clears previewState when the preview ends.
                    presenter.getDataStore().showGiftAnimation(gift, new GiftCallback() {
                        @Override
                        public void onGiftSend(Gift gift) {
                            presenter.sendGift(gift, 1, fromType);
                        }

                        // Returns false when the target id is -1, in which case the existing rule
                        // says nothing is sent after the preview.
                        @Override
                        public boolean onPreviewFinished() {
                            previewState = -1;
                            return presenter.getTargetUserId() != -1;
                        }

                        @Override
                        public void onRecharge(Recharge recharge) {
                            GiftCallbackHelper.onRecharge(this, recharge);
                        }

                        @Override
                        public void onGiftReceived(Gift gift) {
                            GiftCallbackHelper.onGiftReceived(this, gift);
                        }

                        @Override
                        public void onHide() {
                            GiftCallbackHelper.onHide(this);
                        }

                    });
                }
            }
        }
    };

    private AnsenRelativeLayout numberLayout;
    private TextView giftNumberText;


    /**
     * Makes category position current: the presenter records it, the pages are rebuilt for its
     * type, the index is stored and the tip icon is shown with the category icon or hidden. If
     * iconTip is absent from the layout the whole block is skipped, because the else belongs to
     * the inner if.
     */
    private void selectTab(int position) {
        GiftP giftP = presenter.getGiftPs().get(position);
        presenter.setSelectedGift(giftP);
        buildPages(giftP.getType());
        selectedIndex = position;
        if(iconTip != null)
            if(!TextUtils.isEmpty(giftP.getIcon_url())){
                iconTip.setVisibility(VISIBLE);
                imageLoader.loadImage(giftP.getIcon_url(),iconTip);
            }else
                iconTip.setVisibility(GONE);
    }

    /**
     * Set by a grid tap or by buildPages, and changed in place by a preview and by onGiftSent for
     * bag gifts.
     */
    private Gift selectedGift;
    private int selectedIndex;
    /**
     * Clears the select flag on every gift in the presenter's list, marks the tapped one and
     * refreshes the pager, so only one gift is highlighted across all pages. It also hides the
     * custom-count input.
     */
    private GiftAdapter.OnGiftClickListener giftSelectListener = new GiftAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(int position, Gift mGift, GiftAdapter.GiftViewHolder holder) {
            for (int i = 0; i < presenter.getGifts().size(); i++) {
                presenter.getGift(i).setSelect(false);
            }
            mGift.setSelect(true);
            pagerAdapter.notifyChanged();
            selectedGift = mGift;
            setViewVisibility(chatInput, GONE);

            WLog.i("gdavis","礼物弹窗 点击发送礼物");
            WLog.i("gdavis","id: " + presenter.getTargetUserId() + "; fromType: " + fromType);

        }
    };
    /**
     * Requested category from setGiftType; onDataLoaded uses it to pick the first tab, and
     * buildPages uses it with giftId to find a gift. It is cleared once that gift is found.
     */
    private String giftType;

    /**
     * Null-safe visibility change for views that may be missing from the inflated layout.
     */
    private void setViewVisibility(View view, int visibility) {
        if(view != null){
            view.setVisibility(visibility);
        }
    }

    // 更新目标id 和用户昵称头像
    public void updateUserInfo(int targetUserId, int fromType, User user) {
        // A null user means no target: the target id becomes -1, and for fromType 0 the layout for
        // choosing a recipient is shown instead of user info. With a user, the id is stored and,
        // for fromType 0 only, the avatar and nickname are filled in; other fromType values change
        // only the id. The int parameter hides the String field of the same name.
        if(user  == null){
            presenter.setTargetUserId(-1);
            if (fromType == 0){
                sendGiftLayout.setVisibility(VISIBLE);
                sendText.setSelected(false);
                replacementLayout.setVisibility(GONE);
                userInfoLayout.setVisibility(GONE);
            }
            return ;
        }
        presenter.setTargetUserId(targetUserId);
        if(fromType == 0){
            sendGiftLayout.setVisibility(GONE);
            sendText.setSelected(true);
            replacementLayout.setVisibility(VISIBLE);
            userInfoLayout.setVisibility(VISIBLE);
            imageLoader.loadImageWithSize(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
            nicknameText.setText(user.getNickname());
        }
    }

    /**
     * Splits the presenter's current gift list into pages of 8 and builds one 4-column GridView
     * per page.
     */
    private void buildPages(String type) {
        int size = presenter.getGifts().size();
        // gifts per page, shown in a 4-column grid
        int count = 8;
        // Both default to the first gift on the first page unless a requested gift is found below.
        int selectPage = 0;
        int selectpos = 0;

        // A requested gift is looked for only when its category matches giftType. Index 13 gives
        // selectPage 13 / 8 = 1. Both request fields are then cleared, so the preselection applies
        // once.
        if (!TextUtils.isEmpty(giftId)) {
            if (TextUtils.equals(type, giftType)) {
                List<Gift> giftList = presenter.getGifts();
                for (int i = 0; i < giftList.size(); i++) {
                    if (giftId.equals(giftList.get(i).getId())) {
                        selectpos = i;
                        selectPage = selectpos / count;
                        giftId = "";
                        giftType = "";
                        MLog.i("pnolan","selectPage----------" + selectPage + "selectpos------" +selectpos);
                        break;
                    }
                }
            }
        }
        // Ceiling division: 17 gifts give 2 + 1 = 3 pages, 16 give 2, and 0 give none.
        int pageSize = size / count + ((size % count == 0) ? 0 : 1);
        final GridView[] grids = new GridView[pageSize];
        for (int pageIndex = 0; pageIndex < pageSize; pageIndex++) {
            int startIndex = pageIndex * count;
            // The last page is clamped to size: with 17 gifts, page 2 covers index 16 only.
            int endIndex = startIndex + count > size ? size : startIndex + count;
            // Each adapter gets its own list, but the Gift objects are shared, so select flags set
            // anywhere show on every page.
            List<Gift> gifts = new ArrayList<>(presenter.getGifts().subList(startIndex, endIndex));
            GridView gridView = new GridView(getContext());
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // On the chosen page the gift at selectpos is marked and becomes selectedGift; with no
            // request that is gift 0 on page 0. With no gifts the loop does not run, so nothing is
            // marked.
            if (pageIndex == selectPage) {
                Gift gift = presenter.getGift(selectpos);
                gift.setSelect(true);
                selectedGift = gift;
            }

            // VIP display depends on the presenter's selected category type, which is empty when
            // no category is selected.
            String str = presenter.getSelectedGiftP() !=null ?  presenter.getSelectedGiftP().getType() : "";
            boolean vipGift = TextUtils.equals(str, "vip_gifts");
            GiftAdapter giftAdapter = new GiftAdapter(getContext(), gifts,vipGift,presenter);
            giftAdapter.setListener(giftSelectListener);
            gridView.setAdapter(giftAdapter);
            gridView.setNumColumns(4);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            grids[pageIndex] = gridView;
        }
        pagerAdapter = new GiftPagerAdapter(grids);
        giftPager.setAdapter(pagerAdapter);
        giftPager.setCurrentItem(selectPage);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.cpi);
        circlePageIndicator.setViewPager(giftPager);
        // The empty image shows only when there are no pages; the indicator is visible only with
        // more than one page and keeps its space otherwise.
        findViewById(R.id.iv_empty).setVisibility(pageSize == 0 ? VISIBLE : GONE);
        if (pageSize > 1) {
            circlePageIndicator.setVisibility(VISIBLE);
        } else {
            circlePageIndicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * Skips the request once onDataLoaded has run; the flag is set only there, so calls made
     * before data arrive still reach the presenter.
     */
    public void loadGifts() {
        if (dataRequested) {
            return;
        }
        presenter.loadGifts(fromType,fr);
    }

    /**
     * Shows the balance and builds pages for giftType, then fills the tabs with category titles.
     * If a category's type equals giftType, that tab is selected and selectTab rebuilds the pages
     * for it. Otherwise, when categories exist, the first one's tip icon is loaded and
     * selectedIndex becomes 0 without rebuilding.
     */
    public void onDataLoaded(int diamond) {
        dataRequested = true;
        setDiamonds(diamond);
        buildPages(giftType);
        final List<GiftP> giftPs = presenter.getGiftPs();
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        int selectIndex = -1;
        for (int i = 0; i < giftPs.size(); i++) {
            tabEntities.add(new NamedItem(giftPs.get(i).getTitle()));
            if (TextUtils.equals(giftType, giftPs.get(i).getType())) selectIndex = i;
        }
        tabLayout.setTabData(tabEntities);
        if (selectIndex != -1) {
            tabLayout.setCurrentTab(selectIndex);
            selectTab(selectIndex);
        }
        if(selectIndex == -1 && giftPs.size()>0){

            if(iconTip != null)
                if(!TextUtils.isEmpty(giftPs.get(0).getIcon_url()))
                    imageLoader.loadImage(giftPs.get(0).getIcon_url(),iconTip);

            selectedIndex = 0;
        }
    }

    private View rootView = null;
    private boolean dataRequested = false;
    private GiftPagerAdapter pagerAdapter;
    private GiftPresenter presenter;

    private View rechargeView;
    private AnsenImageView avatarView;
    private TextView nicknameText;
    private AnsenRelativeLayout userInfoLayout;
    private ImagePresenter imageLoader;
    private RelativeLayout replacementLayout;
    private LinearLayout sendGiftLayout;
    private AnsenTextView sendText;
    /**
     * Id of a gift to preselect, set through setGiftId and consumed by buildPages.
     */
    private String giftId;
    /**
     * Extra value passed with fromType when loading gifts.
     */
    private String fr = "";

    /**
     * Two app codes combined with an enabled auth version get their own layouts; every other case
     * uses the default one. For "groupchat" the incoming id becomes the presenter's selected
     * number and the target is -1; otherwise it is the target user id.
     */
    public void init(Context context, int targetUserId, String from, boolean firstLoad) {
        if (TextUtils.equals(BaseRuntimeData.getInstance().getAppConfig().xCode, "bjmojian") && isAuthEnabled()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fj_gift_view, this, true);
        }else if(TextUtils.equals(BaseRuntimeData.getInstance().getAppConfig().xCode, "bjtayh") && isAuthEnabled()){
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_auth_gift_view, this, true);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_view, this, true);
        }

        imageLoader = new ImagePresenter(-1);
        presenter = new GiftPresenter(this);
        if (TextUtils.equals(from, "groupchat")){
            presenter.setTargetUserId(-1);
            presenter.setSelectedNumber(targetUserId);
        }else {
            presenter.setTargetUserId(targetUserId);
        }



        // These lookups need the views in every layout; only the recharge view and the tip icon
        // are null-checked.
        TextView previewText = (AnsenTextView) findViewById(R.id.tv_preview_anim);
        previewText.setOnClickListener(clickListener);
        rootView.findViewById(R.id.v_preview_gift).setOnClickListener(clickListener);

        RelativeLayout relativeLayout = rootView.findViewById(R.id.rl_group_gift_send);
        // An empty from keeps "normal", and only "groupchat" shows the group send row.
        if(!TextUtils.isEmpty(from)){
            fromType = from;
            if (TextUtils.equals(from, "groupchat")){
                relativeLayout.setVisibility(VISIBLE);
            }
        }
        diamondNumText = (AnsenTextView) rootView.findViewById(R.id.tv_diamond_num);

        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.tl_type);
        giftPager = (ViewPager) rootView.findViewById(R.id.vp_gifts);
        rechargeView = rootView.findViewById(R.id.view_recharge);
        if(rechargeView  != null)
            rechargeView.setOnClickListener(clickListener);
        sendText = (AnsenTextView) rootView.findViewById(R.id.tv_send);
        sendText.setSelected(false);
        giveText = (AnsenTextView)  rootView.findViewById(R.id.tv_give);

        giveView = rootView.findViewById(R.id.v_give);
        giveView.setOnClickListener(clickListener);
        lineTopView = rootView.findViewById(R.id.view_line_top);
        giveText.setOnClickListener(clickListener);
        lineTopView.setOnClickListener(clickListener);

        replacementLayout = rootView.findViewById(R.id.tv_replacement);
        replacementLayout.setOnClickListener(clickListener);

        sendGiftLayout = rootView.findViewById(R.id.tv_choice_send_gift);
        sendGiftLayout.setOnClickListener(clickListener);



        userInfoLayout = rootView.findViewById(R.id.rl_user_info);
        avatarView = rootView.findViewById(R.id.iv_user_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);

        iconTip = (ImageView) rootView.findViewById(R.id.iv_tip);
        if(iconTip != null)
            iconTip.setOnClickListener(clickListener);
        tabLayout.setOnTabSelectListener(tabSelectListener);
        // Starts with presenter.getLastSendCount() until setDiamonds writes a balance.
        diamondNumText.setText(String.valueOf(presenter.getLastSendCount()));
        chatInput = (ChatInput4) rootView.findViewById(R.id.chat_input);

        chatInput.setVisibility(GONE);
        chatInput.setCallback(chatCallback);

        numberLayout = findViewById(R.id.rl_number);
        numberLayout.setOnClickListener(clickListener);

        giftNumberText = findViewById(R.id.tv_gift_number);
        jiaoIcon = findViewById(R.id.iv_jiao);

        jiaoIcon.setSelected(false);


        // The parser is created only once per view instance.
        if(svgaParser == null)
            svgaParser = new SVGAParser(getContext());

        // With firstLoad false, the host must call loadGifts itself.
        if (firstLoad) {
            loadGifts();
        }
    }

    private GiftCallback callback;
    private AnsenTextView diamondNumText;
    private CommonTabLayout tabLayout;
    private ViewPager giftPager;
    private AnsenTextView giveText;
    private ImageView iconTip;

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setGiftType(String type) {
        this.giftType = type;
    }

    /**
     * Needs init first because the presenter is created there; the value becomes the typeId of
     * preview gifts.
     */
    public void setTypeId(String typeId) {
        presenter.setSendStatSource(typeId);
    }

    public void setCallback(GiftCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing before init has found the label.
     */
    public void setDiamonds(int diamonds) {
        if (diamondNumText == null){return;}
        diamondNumText.setText(String.valueOf(diamonds));
    }

    /**
     * The sent gift carries the new balance in its diamond amount, which updates the cached user
     * and the label. Bag gifts also copy the remaining count onto selectedGift and refresh the
     * grids before the host is told.
     */
    public void onGiftSent(Gift mGift) {
        if(mGift == null) return;
        User user = presenter.getUser2();
        if(user != null){
            user.getDiamond_info().setAmount(mGift.getDiamond_amount());
        }
        setDiamonds(mGift.getDiamond_amount());
        if (mGift.isBagGift()) {
            selectedGift.setSurplus_num(mGift.getSurplus_num());
            pagerAdapter.notifyChanged();
        }
        if (callback != null) {
            callback.onGiftReceived(mGift);
        }
    }

    /**
     * Keeps the cached user's balance and the label in step with the new item amount; the label is
     * updated even without a cached user.
     */
    public void onUserItemChanged(UserItem userItem) {
        User user = presenter.getUser2();
        if(user != null && user.getDiamond_info() != null){
        user.getDiamond_info().setAmount(userItem.getAmount());
        }
        setDiamonds(userItem.getAmount());
    }


    /**
     * The top line hides when the exit animation starts and the input when it ends. The host's
     * onHide and the switch to GONE are posted after 200 ms, independent of the animation's end.
     */
    public void dismissWithAnimation() {
        Animation leaveAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.bottom_dialog_exit);
        startAnimation(leaveAnim);

        leaveAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lineTopView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chatInput.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onHide();
                }
                setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Refreshes the balance from the cached user, makes the panel visible and plays the enter
     * animation. The top line, which closes the panel, appears only when the animation ends.
     */
    public void show() {


        User user = presenter.getUser2();
        if(user.getDiamond_info() != null)
            setDiamonds(user.getDiamond_info().getAmount());
        setVisibility(View.VISIBLE);

        Animation enterAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.bottom_dialog_enter);
        startAnimation(enterAnim);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lineTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The network-related presenter callbacks delegate to NetworkViewHelper, except hideProgress
     * and the progress variant with options.
     */
    @Override
    public void netUnable() {
        NetworkViewHelper.netUnable(this);
    }

    @Override
    public void netUnablePrompt() {
        NetworkViewHelper.netUnablePrompt(this);
    }

    @Override
    public void requestDataFail(String error) {
        NetworkViewHelper.requestDataFail(this, error);
    }

    /**
     * Finishing a request only removes the progress indicator.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void showProgress() {
        NetworkViewHelper.showProgress(this);
    }

    /**
     * Acts only when the current activity is a BaseActivity; otherwise the call is ignored. The
     * next two methods follow the same rule.
     */
    @Override
    public void hideProgress() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || !(activity instanceof BaseActivity))return;
        BaseActivity baseActivity= (BaseActivity) activity;
        baseActivity.hideProgress();
    }

    @Override
    public void showProgress(int style, boolean isToastProgress, boolean showToast) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || !(activity instanceof BaseActivity))return;
        BaseActivity baseActivity= (BaseActivity) activity;
        baseActivity.showProgress(style, isToastProgress, showToast);
    }

    @Override
    public void showToast(String toast) {

        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || !(activity instanceof BaseActivity))return;
        BaseActivity baseActivity= (BaseActivity) activity;
        baseActivity.showToast(toast);
    }



    /**
     * Resolves the string resource and then uses the activity-based showToast.
     */
    @Override
    public void showToast(int resId) {
      showToast(getContext().getString(resId));
    }

    private SVGAParser svgaParser;
    /**
     * True only when an AuthVersion is stored under "auth_version" and its flag is set; any other
     * stored type would fail the cast.
     */
    public boolean isAuthEnabled() {
        AuthVersion data =  (AuthVersion)Analytics.getInstance().getValue("auth_version", false);

        if (data != null){
            if(data.isIs_auth_version())
            return true;
        }
        return false;
    }
}
