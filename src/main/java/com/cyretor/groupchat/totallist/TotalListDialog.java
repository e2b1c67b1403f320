/*
 * Shows a bottom-sheet ranking with fortune and charm tabs, a header holding the top three
 * entries, and a paged list below it. The presenter, created lazily in getPresenter, owns the rank
 * type, the list and the page state. Switching tabs clears that list, updates the tab and header
 * selection, and requests the first page of the new type. When a load ends, the presenter calls
 * back refreshFinish or requestDataFinish, which stop the refresh-layout indicators, rebind the
 * header from the first three entries and redraw the adapter. Pull-down refresh is disabled, so
 * further pages arrive only through load-more.
 */
package com.cyretor.groupchat.totallist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.braletia.shape.AnsenConstraintLayout;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.UserTotal;
import com.cyretor.groupchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.dialog.BaseDialog;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import ranklist.TotalListAdapter;
import ranklist.TotalListPresenter;
import ranklist.TotalListRefreshView;

import app.api.Analytics;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

/**
 * @description: 排行榜
 */
public class TotalListDialog extends BaseDialog implements TotalListRefreshView, OnRefreshLoadMoreListener {

    public AnsenLinearLayout bottomLayout;
    public SmartRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;

    public TextView charmTab;
    public TextView fortuneTab;
    //加载了头部
    public AnsenConstraintLayout headerBody;
    public AnsenImageView headerBgImage;
    public ImageView goldMedalIcon;
    public TextView goldNicknameText;
    public AnsenTextView goldAgeText;
    public AnsenTextView goldCharmText;

    public ImageView silverMedalIcon;
    public TextView silverNicknameText;
    public AnsenTextView silverAgeText;
    public AnsenTextView silverCharmText;

    public ImageView bronzeMedalIcon;
    public TextView bronzeNicknameText;
    public AnsenTextView bronzeAgeText;
    public AnsenTextView bronzeCharmText;



    public TotalListAdapter rankAdapter;
    public TotalListPresenter presenter;
    /**
     * Created anew on every getPresenter call. bindTopThree loads avatars with it, so getPresenter
     * must have run before the first bind.
     */
    public ImagePresenter avatarLoader;
    /**
     * Inflated in initHeader and added to the list as a header, so it scrolls with the ranked
     * rows.
     */
    public View headerView;


    public TotalListDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    /**
     * The window is stretched to full width at content height and pinned to the bottom, so the
     * dialog opens as a bottom sheet that closes on back or on an outside tap.
     */
    public TotalListDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_totallist);
        // 把属性设置在对话框window上
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        charmTab = (TextView) findViewById(R.id.tv_charm);
        fortuneTab = (TextView) findViewById(R.id.tv_fortune);
        bottomLayout = (AnsenLinearLayout) findViewById(R.id.ll_bottom);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Refresh is off, so only load-more triggers a callback. First pages come from explicit
        // refreshRank calls.
        refreshLayout.setEnableRefresh(false);
        initHeader();

        // Only the fortune tab starts selected. The header and bottom layout keep their default
        // look until updateTabs runs.
        fortuneTab.setSelected(true);
        charmTab.setOnClickListener(itemClickListener);
        fortuneTab.setOnClickListener(itemClickListener);
    }
    /**
     * 加载刷新完成数据
     */
    @Override
    public void refreshFinish(boolean result) {
        // The result flag is not read. The last-page state alone decides between ending load-more
        // normally and marking no more data, which stops further load-more triggers.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            if (presenter.getRankPage().isLastPaged()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // The header is rebound before the adapter redraws, so the top three and the list reflect
        // the same rank list.
        if (null != recyclerView) {
            bindTopThree();
        }
        if (rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 切换类型并重新加载财富榜
     */
    public void switchRank(int type){
        // type is a presenter setting separate from the rank type. Whatever tab was showing, the
        // rank type is reset to fortune before the tabs update and the first page reloads.
        presenter.setType(type);
        presenter.setRankType(TotalListPresenter.TYPE_FORTUNE);
        updateTabs();
        presenter.refreshRank(presenter.getRankType());
    }

    public void finishLoad(boolean lastPage){
        // Runs the base request-finish step, then ends the indicators according to the given flag.
        // Unlike refreshFinish, it leaves the header and adapter untouched.
        super.requestDataFinish();
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            if (lastPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
    public final void initHeader() {
        // Inflated against recyclerView without attaching, so the layout params come from the list
        // while addHeaderView does the insertion.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_groupchat_rank_new, recyclerView, false);//头部
        headerBody = (AnsenConstraintLayout) headerView.findViewById(R.id.rl_body);
        headerBgImage = (AnsenImageView) headerView.findViewById(R.id.iv_bg);
        goldMedalIcon = (ImageView) headerView.findViewById(R.id.iv_gold_medal);
        silverMedalIcon = (ImageView) headerView.findViewById(R.id.iv_silver_medal);
        bronzeMedalIcon = (ImageView) headerView.findViewById(R.id.iv_bronze_medal);
        bronzeAgeText = (AnsenTextView) headerView.findViewById(R.id.tv_bronze_medal_age);
        goldAgeText = (AnsenTextView) headerView.findViewById(R.id.tv_gold_medal_age);
        silverAgeText = (AnsenTextView) headerView.findViewById(R.id.tv_silver_medal_age);
        bronzeNicknameText = (TextView) headerView.findViewById(R.id.tv_bronze_medal_nickname);
        goldNicknameText = (TextView) headerView.findViewById(R.id.tv_gold_medal_nickname);
        silverNicknameText = (TextView) headerView.findViewById(R.id.tv_silver_medal_nickname);
        bronzeCharmText = (AnsenTextView) headerView.findViewById(R.id.tv_bronze_medal_charm_value);
        goldCharmText = (AnsenTextView) headerView.findViewById(R.id.tv_gold_medal_charm_value);
        silverCharmText = (AnsenTextView) headerView.findViewById(R.id.tv_silver_medal_charm_value);

        LinearLayout goldLayout = (LinearLayout) headerView.findViewById(R.id.ll_gold);
        LinearLayout silverLayout = (LinearLayout) headerView.findViewById(R.id.ll_silver);
        LinearLayout bronzeLayout = (LinearLayout) headerView.findViewById(R.id.ll_bronze);
        // The header is added before the adapter is set. The adapter is built from the presenter
        // field as it stands at this point in the constructor.
        recyclerView.addHeaderView(headerView);
        rankAdapter = new TotalListAdapter(presenter);
        recyclerView.setAdapter(rankAdapter);

    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new TotalListPresenter(this);
        }
        avatarLoader=new ImagePresenter(-1);

        return presenter;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both refresh-layout callbacks pass the current rank type, so paging continues the
        // selected tab.
        presenter.loadMoreRank(presenter.getRankType());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshRank(presenter.getRankType());
    }


    /**
     * Shared by the tabs and the three medal icons. Each tab branch sets the rank type first
     * because updateTabs and refreshRank both read it back from the presenter. The medal icons map
     * to list indexes 0, 1 and 2.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_root) {
                TotalListDialog.this.dismiss();
            } else if (view.getId() == R.id.tv_fortune) {
                presenter.setRankType(TotalListPresenter.TYPE_FORTUNE);
                updateTabs();
                presenter.refreshRank(presenter.getRankType());
            } else if (view.getId() == R.id.tv_charm) {
                presenter.setRankType(TotalListPresenter.TYPE_CHARM);
                updateTabs();
                presenter.refreshRank(presenter.getRankType());
            } else if (view.getId() == R.id.iv_gold_medal) {
                openProfile(0);
            } else if (view.getId() == R.id.iv_silver_medal) {
                openProfile(1);
            } else if (view.getId() == R.id.iv_bronze_medal) {
                openProfile(2);
            }
        }
    };
    public final void updateTabs(){
        // Clearing the list and redrawing removes the previous type's rows before the new page
        // arrives. The list stays invisible until a known rank type is matched below.
        presenter.getRankList().clear();
        if (rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
        fortuneTab.setSelected(false);
        charmTab.setSelected(false);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
        }


        // The header, background and bottom layout use selected = true for charm and false for
        // fortune. Any other rank type leaves the header and background state unchanged.
        if (headerBody != null) {
            if (TextUtils.equals(presenter.getRankType(), TotalListPresenter.TYPE_FORTUNE)) {
                headerBody.setSelected(false);
            } else if (TextUtils.equals(presenter.getRankType(), TotalListPresenter.TYPE_CHARM)) {
                headerBody.setSelected(true);
            }
        }
        if (headerBgImage != null) {
            if (TextUtils.equals(presenter.getRankType(), TotalListPresenter.TYPE_FORTUNE)) {
                headerBgImage.setSelected(false);
            } else if (TextUtils.equals(presenter.getRankType(), TotalListPresenter.TYPE_CHARM)) {
                headerBgImage.setSelected(true);
            }

        }

        // If the rank type is neither fortune nor charm, both tabs stay deselected and the list
        // stays invisible.
        if (TextUtils.equals(presenter.getRankType(), TotalListPresenter.TYPE_FORTUNE)) {
            bottomLayout.setSelected(false);
            fortuneTab.setSelected(true);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(presenter.getRankType(), TotalListPresenter.TYPE_CHARM)) {
            bottomLayout.setSelected(true);
            charmTab.setSelected(true);
            fortuneTab.setSelected(false);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }
    @Override
    public void requestDataFinish() {
        // Ends the base state, then finishLoad closes the indicators using the presenter's
        // last-page flag. The header and adapter are handled only by refreshFinish.
        super.requestDataFinish();
        finishLoad(presenter.getRankPage().isLastPaged());
    }

    public final void bindTopThree() {
        List<UserTotal> total=presenter.getRankList();
        // Every slot is first reset to the placeholder nickname with its icon, age and amount
        // hidden, so any slot beyond the list size shows as empty. Example: two entries fill gold
        // and silver, while bronze keeps the placeholder and its icon stays hidden.
        goldMedalIcon.setVisibility(View.GONE);
        silverMedalIcon.setVisibility(View.GONE);
        bronzeMedalIcon.setVisibility(View.GONE);
        bronzeNicknameText.setText("虚位以待");
        silverNicknameText.setText("虚位以待");
        goldNicknameText.setText("虚位以待");
        goldAgeText.setVisibility(View.GONE);
        silverAgeText.setVisibility(View.GONE);
        bronzeAgeText.setVisibility(View.GONE);
        goldCharmText.setVisibility(View.GONE);
        silverCharmText.setVisibility(View.GONE);
        bronzeCharmText.setVisibility(View.GONE);

        // A null list leaves every slot in its reset state.
        if (total == null) {
            return;
        }
        if (total.size() > 0) {//金牌
            UserTotal user = total.get(0);
            goldMedalIcon.setVisibility(View.VISIBLE);
            avatarLoader.loadImageNoPlaceholder(user.getAvatar_url(), goldMedalIcon);
            goldNicknameText.setText(user.getNickname());
            goldAgeText.setVisibility(View.VISIBLE);
            goldAgeText.setText(user.getAge() + "");
            goldCharmText.setVisibility(View.VISIBLE);
            // The age badge's selected flag follows isMan. The amount fills the charm text view on
            // both rank types.
            goldAgeText.setSelected(user.isMan());
            goldCharmText.setText(user.getAmount() + "");
            // The click listener is set only on filled slots, and it stays set after a later bind
            // hides the icon.
            goldMedalIcon.setOnClickListener(itemClickListener);
        }

        if (total.size() > 1) {//银牌
            UserTotal user = total.get(1);
            silverMedalIcon.setVisibility(View.VISIBLE);
            avatarLoader.loadImageNoPlaceholder(user.getAvatar_url(), silverMedalIcon);
            silverNicknameText.setText(user.getNickname());
            silverAgeText.setVisibility(View.VISIBLE);
            silverCharmText.setVisibility(View.VISIBLE);
            silverAgeText.setText(user.getAge() + "");
            silverAgeText.setSelected(user.isMan());
            silverCharmText.setText(user.getAmount() + "");
            silverMedalIcon.setOnClickListener(itemClickListener);
        }

        if (total.size() > 2) {//铜牌
            UserTotal user = total.get(2);
            bronzeMedalIcon.setVisibility(View.VISIBLE);
            avatarLoader.loadImageNoPlaceholder(user.getAvatar_url(), bronzeMedalIcon);
            bronzeNicknameText.setText(user.getNickname());
            bronzeAgeText.setVisibility(View.VISIBLE);
            bronzeCharmText.setVisibility(View.VISIBLE);
            bronzeAgeText.setText(user.getAge() + "");
            bronzeAgeText.setSelected(user.isMan());
            bronzeCharmText.setText(user.getAmount() + "");
            bronzeMedalIcon.setOnClickListener(itemClickListener);
        }
    }
    /**
     * medal is 0, 1 or 2, from the medal icon clicks. A null or empty list, or a null entry, ends
     * the call silently. The profile opens, after an analytics event, only when the ranked user's
     * sex differs from the current user's, so a tap on a same-sex entry does nothing.
     */
    public final void openProfile(int medal) {
        List<UserTotal> charmListItemBeans= presenter.getRankList();
        if(charmListItemBeans == null || charmListItemBeans.isEmpty()){
            return;
        }
        UserTotal userCharmRankScord=charmListItemBeans.get(medal);
        if(userCharmRankScord == null){
            return;
        }
        if (userCharmRankScord.getSex() != presenter.getUser().getSex()) {
            //状态统计分析
            Analytics.getInstance().track("open","group");
            presenter.getNavigator().openProfile(userCharmRankScord.getId());

        }


    }
}
