/*
 * Shows one user's profile: personal details, tags, verification badges, fortune and charm levels,
 * gift wall and recent feeds. onCreateContent finds the views and builds three RecyclerView
 * adapters around the presenter. bindUser then stores the user on both fragment and presenter,
 * refreshes those adapters and sets each section's visibility, selection state and title, ending
 * in showUserInfo. The isSelf flag it computes switches the wording between my, his and her, and
 * shows the verification row only on one's own profile. Taps go through one listener that opens
 * level dialogs or data-store screens and does nothing until a user is bound.
 */
package app.userdata.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;
import com.app.model.protocol.bean.UserTag;
import com.app.svga.SVGAImageView;
import com.app.views.CustomGridLayoutManager;
import com.app.views.WGridLayoutManager;
import com.app.views.WLinearLayoutManager;
import com.cyretor.userdetail.R;
import com.bravatro.cyretor.view.TagGroup;

import app.presenter2.BaseRequestPresenter;
import app.userdetail.dynamic.GiftWallAdapter;
import app.userdetail.dynamic.UserDetailPresenter;
import app.userdetail.dynamic.UserDetailView;
import app.userdetail.dynamic.UserDynamicAdapter;
import app.userdetail.dynamic.UserInfoAdapter;

import dialog.CharmLevelDialog;
import dialog.FortuneLevelDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserDetailView so the presenter can push updates back, but only refreshItem and
 * refreshUser act on them.
 */
public class UserDataFragment extends BaseFragment implements UserDetailView {
    public TagGroup tagGroup;
    /**
     * Profile being shown. Only bindUser sets it, and while it is null both the click handler and
     * showUserInfo return at once.
     */
    public User user;
    /**
     * True when the shown user's id equals the id of the presenter's getUser2 user. It picks
     * first-person titles over 他/她 titles and shows or hides the verification row.
     */
    public boolean isSelf;
    /**
     * Created lazily by getPresenter. The adapters, the click handler and bindUser all work
     * through this one instance.
     */
    public UserDetailPresenter presenter;
    /**
     * Its selected state mirrors the verification status set in bindUser. A click opens
     * verification only while the icon is unselected.
     */
    public ImageView personRealIcon;
    public ImageView idRealIcon;
    /**
     * The three adapters are built once in initAdapters and re-notified on each bindUser and
     * refreshUser call.
     */
    public UserInfoAdapter infoAdapter;
    public UserDynamicAdapter dynamicAdapter;
    public GiftWallAdapter giftAdapter;
    public RecyclerView infoList;
    public RecyclerView dynamicList;
    public RecyclerView giftWallList;
    /**
     * Routes taps from the views registered in addViewAction by their id. Every branch is skipped
     * while no user is bound.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            v.getId();
            if (null == user) {
                return;
            }

            if (v.getId() == R.id.view_fortune) {
                // The level object of the presenter's current user is given that user's avatar and
                // id before the dialog opens, so the dialog receives them along with the level.
                // The object is changed in place rather than copied.
                Level fortune_level_info = presenter.getCurrentUser().getFortune_level_info();
                fortune_level_info.setAvatar(presenter.getCurrentUser().getAvatar_url());
                fortune_level_info.setUserid(presenter.getCurrentUser().getId());
                new FortuneLevelDialog(getActivity(), fortune_level_info).show();


            } else if (v.getId() == R.id.view_charm) {
                Level charm_level_info = presenter.getCurrentUser().getCharm_level_info();
                charm_level_info.setAvatar(presenter.getCurrentUser().getAvatar_url());
                charm_level_info.setUserid(presenter.getCurrentUser().getId());

                new CharmLevelDialog(getActivity(), charm_level_info).show();

            } else if (v.getId() == R.id.iv_person_real) {
                // Selected means already verified, as set in bindUser, so the verification flow
                // opens only while the icon is unselected.
                if (!personRealIcon.isSelected()) {
                    presenter.getDataStore().openRealPersonAuth();
                }

            } else if (v.getId() == R.id.iv_id_real) {
                if (!idRealIcon.isSelected()) {
                    presenter.getDataStore().openIdcardAuth();
                }

            } else if (v.getId() == R.id.iv_towall){
                //查看礼物墙
                if(presenter.getCurrentUser() != null){
                    // The arrow icon and the gift-wall list both open the same gift-wall screen,
                    // and only when the presenter has a current user.
                    presenter.getDataStore().openGiftWall(presenter.getCurrentUser());
                }

            } else if (v.getId() == R.id.rv_gift_wall){
                //查看礼物墙
                if(presenter.getCurrentUser() != null){
                    presenter.getDataStore().openGiftWall(presenter.getCurrentUser());
                }

            } else if (v.getId() == R.id.tv_dynamic_more){
                //查看全部动态
                UserTa userTa = new UserTa();
                userTa.setUser(presenter.getCurrentUser());
                if(isSelf){
                    // The title carries the feed count. For example, a feeds_num of 7 on one's own
                    // profile gives 我的动态（7); for other users isMan picks 他 or 她.
                    userTa.setTitle("我的动态（"+user.getFeeds_num()+")");
                }else if(user.isMan()){
                    userTa.setTitle("他的动态（"+user.getFeeds_num()+")");
                }else{
                    userTa.setTitle("她的动态（"+user.getFeeds_num()+")");
                }
                presenter.getDataStore().openUserFeeds(userTa);

            } else if (v.getId() == R.id.tv_dynamic_more_bottom){
                //查看全部动态
                UserTa userTa = new UserTa();
                // Identical to the tv_dynamic_more branch, so both "more" links open the same feed
                // list with the same title.
                userTa.setUser(presenter.getCurrentUser());
                if(isSelf){
                    userTa.setTitle("我的动态（"+user.getFeeds_num()+")");
                }else if(user.isMan()){
                    userTa.setTitle("他的动态（"+user.getFeeds_num()+")");
                }else{
                    userTa.setTitle("她的动态（"+user.getFeeds_num()+")");
                }
                presenter.getDataStore().openUserFeeds(userTa);
            }
        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.view_fortune, clickListener);
        setViewClickListener(R.id.view_charm, clickListener);
        setViewClickListener(R.id.iv_person_real, clickListener);
        setViewClickListener(R.id.iv_id_real, clickListener);
        setViewClickListener(R.id.iv_towall, clickListener);
        setViewClickListener(R.id.tv_dynamic_more_bottom, clickListener);
        setViewClickListener(R.id.tv_dynamic_more, clickListener);
        setViewClickListener(R.id.rv_gift_wall,clickListener);
    }

    /**
     * Makes one styled label-value line for each non-empty field, in a fixed order: age,
     * constellation, city, education, height, occupation, marriage, income. It then shows or hides
     * the tag block.
     */
    public final void showUserInfo() {
        if (null == user) {
            return;
        }

        //个人信息
        List<SpannableStringBuilder> infoList = new ArrayList<>();
        if (!TextUtils.isEmpty(user.getAge_text())) {
            addInfoItem(infoList, "年龄: ", user.getAge_text() + "");
        }
        if (!TextUtils.isEmpty(user.getConstellation())) {
            addInfoItem(infoList, "星座: ", user.getConstellation());
        }

        if (!TextUtils.isEmpty(user.getCity_name()) ) {
            addInfoItem(infoList, "所在地: ", user.getCity_name());
        }

        if (!TextUtils.isEmpty(user.getEducation())) {
            addInfoItem(infoList, "学历: ", user.getEducation());
        }
        if (!TextUtils.isEmpty(user.getHeight_text())) {
            addInfoItem(infoList, "身高: ", user.getHeight_text() + "");
        }
        if (!TextUtils.isEmpty(user.getOccupation()) ) {
            addInfoItem(infoList, "职业: ", user.getOccupation());
        }
        if (!TextUtils.isEmpty(user.getMarriage())) {
            addInfoItem(infoList, "情感状态: ", user.getMarriage());
        }
        if (!TextUtils.isEmpty(user.getIncome())) {
            addInfoItem(infoList, "收入: ", user.getIncome() + "");
        }

        // bindTags has the final say on whether rl_my_tags is visible, overriding the VISIBLE that
        // bindUser set just before this method runs.
        bindTags(R.id.rl_my_tags, user.getPersonal_tags(), tagGroup, false);

        // Lifestyle values (living, house, cohabitation, dating, car) are gathered as plain
        // strings with no label, and empty ones are skipped.
        List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(user.getLiving())) {
            list.add(user.getLiving() + "");
        }
        if (!TextUtils.isEmpty(user.getHouse())) {
            list.add(user.getHouse() + "");
        }
        if (!TextUtils.isEmpty(user.getCohabitation())) {
            list.add(user.getCohabitation() + "");
        }

        if (!TextUtils.isEmpty(user.getDating())) {
            list.add(user.getDating() + "");
        }

        if (!TextUtils.isEmpty(user.getCar())) {
            list.add(user.getCar() + "");
        }
    }

    /**
     * Returns label followed by value as one string, with a color span and a 12dp size span over
     * each part. For example, the label "年龄: " (4 chars) and the value "25" give label spans [0,4)
     * and value spans [4,6). An empty value leaves valueLen at 0, so the value spans cover
     * nothing.
     */
    public final SpannableStringBuilder buildLabelSpan(String label, String value) {
        int labelLen = label.length();
        int valueLen = 0;
        if (!TextUtils.isEmpty(value)) {
            valueLen = value.length();
        }

        int labelEnd = labelLen;
        int valueEnd = labelLen + valueLen;

        SpannableStringBuilder ssb = new SpannableStringBuilder(label + value);

        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#B33F4557"));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#B33F4557"));

        ssb.setSpan(greenSpan, 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(blackSpan, labelEnd, valueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The true flag makes 12 a size in density-independent pixels, so the text scales with
        // screen density.
        ssb.setSpan(new AbsoluteSizeSpan(12, true), 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(12, true), labelEnd, valueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new UserDetailPresenter(this);
        }
        return presenter;
    }

    /**
     * Maps a level to a badge in bands of ten: 1–10, 11–20, 21–30, 31–40, 41–50. For example,
     * level 27 fails the first two tests and gets bg_charm_33. A level above 50 matches no band
     * and keeps the starting bg_charm_11.
     */
    public final int charmLevelIcon(int level) {
        int res = R.mipmap.bg_charm_11;
        if (level > 0 && level <= 10) {
            res = R.mipmap.bg_charm_11;
        } else if (level <= 20) {
            res = R.mipmap.bg_charm_22;
        } else if (level <= 30) {
            res = R.mipmap.bg_charm_33;
        } else if (level <= 40) {
            res = R.mipmap.bg_charm_44;
        } else if (level <= 50) {
            res = R.mipmap.bg_charm_55;
        }
        return res;
    }

    /**
     * onReportDone, showGiftPage, showRemark, showAbilities, onFollowChanged, showGifts and
     * openChat are left empty, so those presenter events change nothing on this screen.
     */
    @Override
    public void onReportDone() {

    }

    @Override
    public void showGiftPage() {

    }

    @Override
    public void showRemark(String str) {

    }

    @Override
    public void showAbilities(AbilitiesP abilitiesP) {


    }

    @Override
    public void onFollowChanged(User user1) {

    }

    @Override
    public void showGifts() {

    }

    /**
     * 动态点赞
     */
    @Override
    public void refreshItem(boolean isLike, int position) {
        // Updates only a row that is laid out right now. If that position is off screen,
        // findViewByPosition returns null and nothing changes here. The like count comes from the
        // presenter's dynamic at the same position, so the presenter must already hold the new
        // value.
        if (null != dynamicList) {
            View view = dynamicList.getLayoutManager().findViewByPosition(position);
            if (null != view) {
                SVGAImageView svga = view.findViewById(R.id.svga_like);
                AnsenImageView ivLike = view.findViewById(R.id.iv_like);
                AnsenTextView tvlike = view.findViewById(R.id.tv_like);
                tvlike.setText(presenter.getDynamic(position).getLike_num());
                ivLike.setSelected(isLike);
            }
        }
    }

    @Override
    public void openChat(int pos) {

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The views must be found before initAdapters runs, because it calls methods on all three
        // RecyclerViews.
        setContentView(R.layout.fragment_user_data);
        tagGroup = findViewById(R.id.tag_my_tags);
        //初始化认证
        personRealIcon = findViewById(R.id.iv_person_real);
        idRealIcon = findViewById(R.id.iv_id_real);
        ImageView phoneRealIcon = findViewById(R.id.iv_phone_real);
        infoList = findViewById(R.id.recyclerview_user_info);
        dynamicList = findViewById(R.id.recyclerview_dynamic);
        giftWallList = findViewById(R.id.recyclerview_gift_wall);
        initAdapters();
    }

    /**
     * Adds a line only when the value is non-empty, so missing fields leave no blank row in the
     * list.
     */
    public final void addInfoItem(List<SpannableStringBuilder> list, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            SpannableStringBuilder item = buildLabelSpan(label, value);
            list.add(item);
        }
    }

    /**
     * Shows the rlMyTags container when the tag list has at least one entry, and hides it
     * otherwise. A null UserTag or a null list counts as empty.
     */
    public final void bindTags(int rlMyTags, UserTag userTagP, TagGroup tagGroup1, boolean isSelf) {
        if (null != userTagP && null != userTagP.getList() && userTagP.getList().size() > 0) {
            tagGroup1.setTags(userTagP.getList());
            setVisibility(rlMyTags, View.VISIBLE);

        } else {
            setVisibility(rlMyTags, View.GONE);
        }
    }


    /**
     * Main entry for showing a profile. user must not be null, and neither may its feed list, its
     * gift list, its two level objects or the presenter's getUser2 user, because each is
     * dereferenced with no check.
     */
    public void bindUser(User user, UserForm userdetail) {
        if (presenter == null) {
            // getPresenter creates a presenter if there is none. The check below returns early
            // only if that still leaves it null.
            getPresenter();
        }

        if (presenter == null) {
            return;
        }
        this.user = user;
        // The user is set on the presenter before the adapters are notified, because initAdapters
        // handed each adapter this presenter.
        presenter.setUser(this.user);
        //设置适配
        if (dynamicAdapter != null) {
            dynamicAdapter.notifyDataSetChanged();
        }
        if(infoAdapter != null){
            infoAdapter.notifyDataSetChanged();
        }
        if(giftAdapter != null){
            giftAdapter.notifyDataSetChanged();
        }
        // Compares by id. For example, a shown user with id 1001 and a getUser2 id of 1001 makes
        // isSelf true.
        isSelf = this.user.getId() == presenter.getUser2().getId();
        setVisibility(R.id.ll_user, View.VISIBLE);
        // The tag block is made visible here, but showUserInfo runs last and bindTags hides it
        // again when the user has no tags.
        setVisibility(R.id.rl_my_tags, View.VISIBLE);

        // The feed section shows only when the feed list has at least one entry.
        if(this.user.getFeeds().size() > 0){
            setVisibility(R.id.rl_dynamic,View.VISIBLE);
        }else{
            setVisibility(R.id.rl_dynamic,View.GONE);
        }

        if(this.user.getUser_gifts().size() > 0){
            setVisibility(R.id.rv_gift_wall,View.VISIBLE);
        }else{
            setVisibility(R.id.rv_gift_wall,View.GONE);
        }
        //根据是否自己添加个人信息
        if (isSelf) {
            //实名制;
            setVisibility(R.id.tv_real, View.VISIBLE);
            // The verification row and its divider views appear only on one's own profile and are
            // hidden for anyone else.
            setVisibility(R.id.ll_identification, View.VISIBLE);
            setVisibility(R.id.view_line, View.VISIBLE);
            setVisibility(R.id.view_center, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_real, View.GONE);
            setVisibility(R.id.ll_identification, View.GONE);
            setVisibility(R.id.view_line, View.GONE);
            setVisibility(R.id.view_center, View.GONE);
        }

        if (this.user.isAuthIdCard()) {
            // Icon and label share one selected state, and the click handler reads the icon's
            // state to decide whether to open ID verification.
            setSelected(R.id.iv_id_real, true);
            setSelected(R.id.tv_id_real, true);
        } else {
            setSelected(R.id.iv_id_real, false);
            setSelected(R.id.tv_id_real, false);
        }

        if (this.user.isRealAuthPerson()) {
            setSelected(R.id.iv_person_real, true);
            setSelected(R.id.tv_person_real, true);
        } else {
            setSelected(R.id.iv_person_real, false);
            setSelected(R.id.tv_person_real, false);
        }

        // Phone verification counts only when mobile_auth is exactly 1. Any other value leaves the
        // icon and label unselected.
        if (this.user.getMobile_auth() == 1) {
            setSelected(R.id.iv_phone_real, true);
            setSelected(R.id.tv_phone_real, true);
        } else {
            setSelected(R.id.iv_phone_real, false);
            setSelected(R.id.tv_phone_real, false);
        }

        if (isSelf) {
            // Same self/male/female choice as the other section titles: 我的 for oneself, 他的 or 她的
            // for others.
            setText(R.id.tv_my_tags_title, "我的标签");
        } else {
            if(user.isMan()){
                setText(R.id.tv_my_tags_title,"他的标签");
            }else{
                setText(R.id.tv_my_tags_title,"她的标签");
            }
        }

        if(isSelf){
            setText(R.id.tv_gift_wall,"我收到的礼物");
        }else{
            if(user.isMan()){
                setText(R.id.tv_gift_wall,"他收到的礼物");
            }else{
                setText(R.id.tv_gift_wall,"她收到的礼物");
            }
        }

        // The gift count is split across two views. For example, user_gift_num 3 and
        // gift_total_num 20 render as "3" and "/20)".
        setText(R.id.tv_user_gift_num,user.getUser_gift_num()+"");
        setText(R.id.tv_gift_total,"/"+user.getGift_total_num()+")");

        // The monologue block shows only when the text is non-empty.
        if(TextUtils.isEmpty(user.getMonologue())){
            setVisibility(R.id.ll_monologue,View.GONE);
        }else{
            setText(R.id.tv_monologue,user.getMonologue());
            setVisibility(R.id.ll_monologue,View.VISIBLE);
        }

        if (isSelf) {
            setText(R.id.tv_level_title, "我的等级");
        } else {
            if (user.isMan()) {
                setText(R.id.tv_level_title, "他的等级");
            } else {
                setText(R.id.tv_level_title, "她的等级");
            }
        }

        ImageView ivfortune = findViewById(R.id.iv_fortune);
        ImageView icharm = findViewById(R.id.iv_charm);


        //任一等级等于0时隐藏财富等级和魅力等级
        if(user.getFortune_level_info().getLevel() == 0 || user.getCharm_level_info().getLevel() == 0){
            setVisibility(R.id.rl_level, View.GONE);
            setVisibility(R.id.tv_level_title, View.GONE);
            setVisibility(R.id.view_userinfo,View.GONE);

        }else{
            setVisibility(R.id.rl_level, View.VISIBLE);
            setVisibility(R.id.tv_level_title, View.VISIBLE);
            setVisibility(R.id.view_userinfo,View.VISIBLE);

            // The badge comes from the banded icon methods. For example, fortune level 12 picks
            // bg_fortune_22 and the label reads 财富等级12. This branch runs only when both levels are
            // nonzero.
            ivfortune.setImageResource(fortuneLevelIcon(user.getFortune_level_info().getLevel()));
            icharm.setImageResource(charmLevelIcon(user.getCharm_level_info().getLevel()));
            setText(R.id.tv_fortune, "财富等级" + user.getFortune_level_info().getLevel());
            setText(R.id.tv_charm, "魅力等级" + user.getCharm_level_info().getLevel());
        }

        if(isSelf){
            setText(R.id.tv_dynamic,"我的动态（"+ user.getFeeds_num() + ")");
        }else{
            if(user.isMan()){
                setText(R.id.tv_dynamic, "他的动态（"+ user.getFeeds_num() + ")");
            }else{
                setText(R.id.tv_dynamic, "她的动态（"+ user.getFeeds_num() + ")");
            }
        }

        // Same test as isSelf. On one's own profile, the bound user's audio_url is copied onto the
        // presenter's getUser2 object.
        if (user.getId() == presenter.getUser2().getId()) {
            presenter.getUser2().setAudio_url(user.getAudio_url());
        }

        // Runs last so bindTags can override the tag-block visibility set earlier in this method.
        showUserInfo();
    }

    /**
     * Same bands of ten as charmLevelIcon. For example, level 45 gets bg_fortune_55, and a level
     * above 50 keeps bg_fortune_11.
     */
    public final int fortuneLevelIcon(int level) {
        int res = R.mipmap.bg_fortune_11;
        if (level > 0 && level <= 10) {
            res = R.mipmap.bg_fortune_11;
        } else if (level <= 20) {
            res = R.mipmap.bg_fortune_22;
        } else if (level <= 30) {
            res = R.mipmap.bg_fortune_33;
        } else if (level <= 40) {
            res = R.mipmap.bg_fortune_44;
        } else if (level <= 50) {
            res = R.mipmap.bg_fortune_55;
        }
        return res;
    }



    /**
     * Must run after onCreateContent has found the three RecyclerViews. Each adapter receives the
     * presenter field as it stands at this moment.
     */
    public final void initAdapters() {
        //动态
        dynamicList.setItemAnimator(null);
        // A grid with span count 1 lays the feed items out in a single column.
        CustomGridLayoutManager dynamiclm = new CustomGridLayoutManager(getContext(),1);
        dynamicList.setLayoutManager(dynamiclm);
        dynamicAdapter = new UserDynamicAdapter(getContext(), presenter);
        dynamicList.setAdapter(dynamicAdapter);

        //基本信息
        infoAdapter = new UserInfoAdapter(presenter);
        // The info list is a grid of three columns.
        WGridLayoutManager lm = new WGridLayoutManager(getActivity(), 3);
        infoList.setLayoutManager(lm);
        infoList.setAdapter(infoAdapter);

        //礼物墙
        giftAdapter = new GiftWallAdapter(presenter);
        // The gift wall scrolls horizontally in normal, not reversed, order.
        WLinearLayoutManager manageru = new WLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        giftWallList.setLayoutManager(manageru);
        giftWallList.setAdapter(giftAdapter);
    }

    @Override
    public void refreshUser(User user1) {
        //设置适配
        if (dynamicAdapter != null) {
            dynamicAdapter.notifyDataSetChanged();
        }
        if(infoAdapter != null){
            infoAdapter.notifyDataSetChanged();
        }
        if(giftAdapter != null){
            giftAdapter.notifyDataSetChanged();
        }
    }


}
