/*
 * Shows the detail screen for one post (a "dynamic"): a header with the author's avatar, nickname,
 * age and verification badge, a list bound to DynamicDetailAdapter, a tabbed pager holding the
 * comment fragment, and a chat input for writing comments or replies. onCreateContent loads the
 * layout, finds the views, registers on EventBus and calls initContent, which reads the UserForm
 * parameter, gives the post id to the presenter and starts loading. The presenter reports back
 * through the DynamicView callbacks, such as showEmptyState, onCommentPosted and onCommentDeleted.
 * Two fields carry state between callbacks: replyTarget decides whether sent text becomes a reply
 * or a top-level comment, and commentPosition remembers which comment's menu was opened so a
 * delete can pass it on. After a post or a delete the widget posts the integer 18 on EventBus and
 * also receives that event itself to refresh the list.
 */
package com.cyretor.dynamicdetail;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.UserForm;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.WLog;
import com.app.views.CustomGridLayoutManager;
import com.cyretor.dynamiclist.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import actionsheet.ActionSheetItem;

import app.dialog.ActionSheetDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import dynamic.detail.DynamicDetailAdapter;
import feed.DynamicPresenter;
import feed.DynamicView;

import adapter2.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter2.ImagePresenter;

import report.ReportDialog;

/**
 * Acts both as the presenter's view and as the listener for the comment fragment's callbacks, so
 * comment taps and long presses come back here.
 */
public class DynamicDetailWidget extends BaseWidget implements DynamicView, DynamicCommentFragment.CommentActionListener {
    /**
     * initContent and most handlers use this without a null check, so getPresenter must have
     * created it before they run.
     */
    public DynamicPresenter presenter; //动态Presenter
    public FragmentAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;
    public RoundedImageView avatarView;
    public AnsenTextView ageView;
    public TextView titleView;
    public ViewPager viewPager;
    public ChatInput2 chatInput;
    public AppBarLayout appBarLayout;
    /**
     * -1 means no comment is selected. updateComment sets it, the delete menu item passes it to
     * deleteComment, and onCommentDeleted resets it.
     */
    public int commentPosition = -1;
    public String dynamicId;//动态ID
    /**
     * Y of the last ACTION_DOWN, in this view's pixels. dispatchTouchEvent measures each move from
     * here.
     */
    public float touchStartY;
    /**
     * Copied from the UserForm in initContent and read in onAfterCreate to decide whether to open
     * the input after a delay.
     */
    public boolean showSoftInputOnStart = false;
    public DynamicDetailAdapter listAdapter;//动态列表适配器
    /**
     * When non-null, onSendText sends the text as a reply to this comment. It is cleared after a
     * post or a delete, or when the panel hides with an empty input.
     */
    public DynamicComment replyTarget;//需要回复的评论
    public DynamicCommentFragment commentFragment;
    public ImagePresenter avatarLoader;
    public RecyclerView recyclerView;
    public DynamicCommentFragment likeFragment;
    /**
     * Shared by the back button, the more button and the chat-up view, which addViewAction wires
     * to it.
     */
    public View.OnClickListener clickListener = view -> handleClick(view);
    /**
     * Shared by both action sheets. It picks the action by the item's key string, so the "cancle"
     * items match no branch and do nothing here.
     */
    public ActionSheetDialog.OnItemClickListener menuListener = new ActionSheetDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ActionSheetItem bean) {
            if (TextUtils.equals(bean.getKey(), "report")) {//举报
                // Builds a report target that names the post's author, tagged with the source
                // "report_user".
                UserForm userForm = new UserForm();
                userForm.setUserid(presenter.getDynamicItem().getUser().getId());
                userForm.setFrom("report_user");
                new ReportDialog(getContext(), userForm).show();
            } else if (TextUtils.equals(bean.getKey(), "change_black")) {//拉黑
                presenter.toggleBlock(presenter.getDynamicItem().getUser());
            } else if (TextUtils.equals(bean.getKey(), "change_follow")) {//关注
                presenter.toggleFollow(presenter.getDynamicItem().getUser());
            } else if (TextUtils.equals(bean.getKey(), "look_person_info")) {//查看用户信息
                presenter.getDataStore().openProfile(presenter.getDynamicItem().getUser().getId());
            } else if (TextUtils.equals(bean.getKey(), "dynamic_reply")) {//回复评论
                // Reply and delete items carry the comment as their data object, so it is cast
                // back here.
                DynamicComment comment = (DynamicComment) bean.getData();
                prepareReply(comment);
            } else if (TextUtils.equals(bean.getKey(), "dynamic_delete")) {//删除评论
                DynamicComment comment = (DynamicComment) bean.getData();
                // The position comes from the earlier updateComment call that opened this menu.
                presenter.deleteComment(comment.getId(), commentPosition);
            }
        }
    };
    public ChatInput2.SimpleChatInputCallback inputCallback = new ChatInput2.SimpleChatInputCallback() {
        @Override
        public void onSendText(int i, String str) {
            // Offline sends return before posting or hiding the keyboard, so the typed text stays
            // in the input.
            if (NetworkUtil.isOffline()) {
                return;
            }
            // The reply ids become strings by concatenation. A top-level comment passes empty
            // strings for both the user id and the comment id.
            if (replyTarget != null) {
                presenter.postComment(replyTarget.getUser_id() + "", replyTarget.getId() + "", str);
            } else {
                presenter.postComment("", "", str);
            }
            chatInput.hideSoftInput();
        }

        @Override
        public void onPanelHidden() {
            chatInput.setHint("有爱的评论，说点好听的!");
            // The reply target survives a hide only while text is still typed, so reopening the
            // panel keeps replying to the same comment.
            if (chatInput.isInputEmpty()) {
                replyTarget = null;
            }
        }
    };

    public DynamicDetailWidget(Context context) {
        super(context);
    }

    public DynamicDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls showKeyboardInput on the chat input. prepareReply runs it after a 300 ms delay.
     */
    private void hideInput() {
        chatInput.showKeyboardInput();
    }

    /**
     * More opens the user menu; back goes through finish, so the presenter is notified; chat-up
     * calls sendGift with 0.
     */
    private void handleClick(View v) {
        if (v.getId() == R.id.view_top_right) {//点击更多按钮
            showUserMenu();
        } else if (v.getId() == R.id.view_top_left) {//返回
            finish();
        } else if (v.getId() == R.id.ll_chatup) {//搭讪
            presenter.sendGift(0);
        }
    }


    private void hideInputOnCreate() {
        chatInput.showKeyboardInput();
    }

    /**
     * 重置滚动控件原始状态。
     */
    private void resetScroll() {
        // Returns the pager and tab strip to the first page and collapses the app bar. The
        // appBarLayout check guards all three steps.
        if (appBarLayout != null) {
            viewPager.setCurrentItem(0, true);
            tabLayout.setCurrentTab(0);
            appBarLayout.setExpanded(false);
        }
    }

    /**
     * Registering this widget as the refresh listener is what routes pull-to-refresh to onRefresh
     * and load-more calls back here.
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.ll_chatup, clickListener);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        chatInput.setCallback(inputCallback);
        chatInput.setHint("写评论...");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
    }

    @Override
    public void onDynamicLoaded(Dynamic dynamic) {
        if (likeFragment != null) {
            likeFragment.onDynamicLoaded(dynamic);
        }
        if (commentFragment != null) {
            commentFragment.onDynamicLoaded(dynamic);
        }
    }

    @Override
    public void onDynamicRemoved(int position) {
        // Resets reply state: prepareReply(null) either hides an open panel or clears the target
        // and restores the default hint.
        prepareReply(null);
    }


    /**
     * 初始化
     */
    public void initContent() {
        // getParam may hold another type, and the cast would then throw. The exception is logged,
        // and the finally block closes the screen whenever userForm stays null; its return also
        // ends initContent.
        UserForm userForm = null;
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            WLog.e("lihua", "DynamicDetailWidget " + e.getMessage());
        } finally {
            if (userForm == null) {
                finish();
                return;
            }
        }
        dynamicId = userForm.dynamicid;
        showSoftInputOnStart = userForm.isNeedStartShowSofterInput;
        // The id must be set on the presenter before loadDynamic, which fetches the post.
        presenter.setDynamicId(dynamicId);
        presenter.loadDynamic();//获取用户个人动态
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged from showEmptyState updates a row without the
        // default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        listAdapter = new DynamicDetailAdapter(getContext(), presenter);
        recyclerView.setAdapter(listAdapter);
        // The fragment is built only once. The 1 passed here is the same value updateCommentCount
        // treats as the comments tab, titled "评论".
        if (commentFragment == null) {
            commentFragment = new DynamicCommentFragment();
            commentFragment.init(1, dynamicId, this);
        }
        // Only the comment fragment is added, so the pager holds a single page titled "评论".
        pagerAdapter = new FragmentAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragmentWithTitle(commentFragment, "评论");
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * If the panel is already open, this only hides the soft input and leaves replyTarget and the
     * hint unchanged. Otherwise it stores the target, clears any draft, calls hideInput after 300
     * ms and sets the hint to "回复@" plus the nickname, or to "写评论..." for a null comment.
     */
    public void prepareReply(DynamicComment comment) {
        if (chatInput != null && chatInput.isPanelShowing()) {
            chatInput.hideSoftInput();
        } else {
            replyTarget = comment;
            if (chatInput != null) {
                chatInput.setContent("");
            }
            postDelayed(() -> hideInput(), 300);
            if (comment != null) {
                chatInput.setHint("回复@" + comment.getNickname());
            } else {
                chatInput.setHint("写评论...");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The chat input gets each event first; if it consumes it, the header logic and super are
        // skipped.
        if (chatInput != null && chatInput.handleTouchEvent(ev)) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = ev.getX();
                touchStartY = ev.getY();
                break;
            // Drag distance is measured from the last ACTION_DOWN. Example: down at y=800 and move
            // to 500 gives -300, below -240, so the user bar shows and the title hides; a move to
            // 600 gives -200 and changes nothing. Moving down to 840 gives +40, above 30, so the
            // bar hides and the title returns.
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float deltaY = moveY - touchStartY;
                MLog.i("滑动", deltaY + "性别" + presenter.getDynamicItem().getUser().getSex());
                if (deltaY < 0) {
                    if (deltaY < -240) {
                        setVisibility(R.id.ll_user, View.VISIBLE);
                        // The chat-up button shows only when the viewer's sex differs from the
                        // author's.
                        if (presenter.getUser2().getSex() == presenter.getDynamicItem()
                                .getUser().getSex()) {
                            setVisibility(R.id.ll_chatup, View.GONE);
                        } else {
                            setVisibility(R.id.ll_chatup, View.VISIBLE);
                        }
                        titleView.setVisibility(View.INVISIBLE);
                    }
                } else if (deltaY > 0) {
                    //向下滑动
                    if (deltaY > 30) {
                        setVisibility(R.id.ll_user, View.GONE);
                        setVisibility(R.id.ll_chatup, View.GONE);
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Every event still reaches super, so the page keeps scrolling while the header toggles.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 用户右上角menu
     */
    public void showUserMenu() {
        // The follow and block items appear only when the viewer's sex differs from the author's.
        // Their labels flip on isFollowing and isBlacking. Report and cancel are always present,
        // so a same-sex viewer sees just those two.
        List<ActionSheetItem> mList = new ArrayList<>();
        if (presenter.getUser2().getSex() != presenter.getDynamicItem().getUser().getSex()) {
            mList.add(new ActionSheetItem(getString(presenter.getDynamicItem().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        }
        mList.add(new ActionSheetItem(getString(R.string.report), "report", -1));
        if (presenter.getUser2().getSex() != presenter.getDynamicItem().getUser().getSex()) {
            mList.add(new ActionSheetItem(getString(presenter.getDynamicItem().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        }
        mList.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1));
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(getActivity(), mList);
        mActionSheetDialog.setOnItemClickListener(menuListener);
        mActionSheetDialog.show();
    }

    @Override
    public void onCommentDeleted(int commentId) {
        if (commentFragment != null) {
            commentFragment.onCommentDeleted(commentId);
        }
        replyTarget = null;
        commentPosition = -1;
        chatInput.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    @Override
    public void finish() {
        presenter.notifyDynamicChanged();
        super.finish();
    }

    @Override
    public void notifyDataChanged() {
        if (likeFragment != null) {
            likeFragment.notifyDataChanged();
        }
    }

    @Override
    public void bindComment(DynamicComment comment, int position) {
        if (comment.getUser_id() == presenter.getUser2().getId()) {
            prepareReply(null);
        } else {
            prepareReply(comment);
        }
    }

    @Override
    public void onLikeChanged(boolean isLike, int position) {
        // findViewByPosition returns null for rows that are not laid out, so only a visible row is
        // updated. It shows the presenter's current like count and a selected like icon.
        if (recyclerView != null) {
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView != null) {
                SVGAImageView svga_like = (SVGAImageView) itemView.findViewById(R.id.svga_like);
                AnsenImageView iv_like = (AnsenImageView) itemView.findViewById(R.id.iv_like);
                AnsenTextView tv_like = (AnsenTextView) itemView.findViewById(R.id.tv_like);
                tv_like.setText(presenter.getDynamic(position).getLike_num());
                iv_like.setSelected(true);
                iv_like.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.notifyDynamicChanged();
        if (likeFragment != null) {
            likeFragment.refreshCommentCount();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Starts on the first tab. With the flag set, hideInputOnCreate runs after 500 ms and
        // calls showKeyboardInput.
        viewPager.setCurrentItem(0, true);
        tabLayout.setCurrentTab(0);
        if (chatInput != null && showSoftInputOnStart) {
            postDelayed(() -> hideInputOnCreate(), 500);
        }
    }

    @Override
    public void onCreateContent() {
        // The views must be found before initContent, which uses viewPager and tabLayout. The
        // EventBus registration here is paired with the unregister in onDestroy.
        loadLayout(R.layout.widget_dynamic_detail);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        RelativeLayout titie = (RelativeLayout) findViewById(R.id.titie);
        titleView = (TextView) findViewById(R.id.txt_top_center);
        avatarView = (RoundedImageView) findViewById(R.id.iv_avatar);
        AnsenTextView tv_nickname_top = (AnsenTextView) findViewById(R.id.tv_nickname_top);
        ageView = (AnsenTextView) findViewById(R.id.tv_age_top);
        ImageView iv_auth_top = (ImageView) findViewById(R.id.iv_auth_top);
        AnsenRelativeLayout ll_chatup = (AnsenRelativeLayout) findViewById(R.id.ll_chatup);
        EventBus.getDefault().register(this);
        initContent();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 处理刷新动态列表的事件
     */
    @Subscribe
    public void onEventMainThread(Object result) {
        int i = (int) result;
        switch (i) {
            case 18:
                if (listAdapter != null) {
                    presenter.restoreCachedState();
                    listAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadDynamic();
        if (commentFragment != null) {
            commentFragment.requestComments();
        }
        if (likeFragment != null) {
            likeFragment.requestComments();
        }
    }

    @Override
    public void updateComment(DynamicComment comment, int position) {
        commentPosition = position;
        showCommentMenu(comment);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void updateCommentCount(int count, int type) {
        TextView title = null;
        String origin = "";
        if (type == 1) {
            title = tabLayout.getTitleView(0);
            origin = "评论";
        } else {
            title = tabLayout.getTitleView(1);
            origin = "点赞";
        }
        SpannableString spannableString = new SpannableString(origin + "(" + count + ")");
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), origin.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);
    }

    @Override
    public void onDynamicDeleted() {
        getActivity().finish();
    }

    public void scrollToTopDelayed() {
        // Runs resetScroll after 300 ms.
        postDelayed(() -> resetScroll(), 300);
    }

    /**
     * 评论操作菜单
     */
    public void showCommentMenu(DynamicComment comment) {
        // Three cases: the post's author viewing someone else's comment gets reply and delete;
        // anyone viewing their own comment gets delete only; anyone else gets reply only. Cancel
        // is always appended.
        List<ActionSheetItem> mList = new ArrayList<>();
        if (presenter.getDynamicItem().getUser().getId() == presenter.getUser2().getId() && presenter.getUser2().getId() != comment.getUser_id()) {//动态发布者看他人评论
            mList.add(new ActionSheetItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            mList.add(new ActionSheetItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else if (comment.getUser_id() == presenter.getUser2().getId()) {//自己看自己的评论
            mList.add(new ActionSheetItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else {//看他人评论只能回复
            mList.add(new ActionSheetItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
        }
        mList.add(new ActionSheetItem(getString(R.string.cancel), "cancle", -1, comment));
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(getActivity(), mList);
        mActionSheetDialog.setOnItemClickListener(menuListener);
        mActionSheetDialog.show();
    }

    @Override
    public void onGiftSent(boolean isVideo, int giftId) {
    }

    @Override
    public void onCommentPosted(DynamicComment data) {
        // Clears the draft and reply target, then returns to the first tab with the app bar
        // collapsed after 300 ms. Posting 18 afterwards refreshes the list through
        // onEventMainThread.
        chatInput.setContent("");
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.hideSoftInput();
        scrollToTopDelayed();
        replyTarget = null;
        if (commentFragment != null) {
            commentFragment.onCommentPosted(data);
        }
        EventBus.getDefault().post(18);
    }

    @Override
    public void showEmptyState(boolean forceNotifyAll, int startPosition) {
        if (listAdapter == null) {
            return;
        }
        Dynamic dynamic = presenter.getDynamicItem();
        ageView.setSelected(dynamic.getUser().getSex() == 1);
        avatarLoader.loadImageWithPlaceholder(dynamic.getUser().getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        setText(R.id.tv_nickname_top, dynamic.getUser().getNickname());
        setText(R.id.tv_age_top, dynamic.getUser().getAge());
        setVisibility(R.id.iv_auth_top, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        if (startPosition == -1 || startPosition == -2) {
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyItemChanged(startPosition);
        }
        // The input's length limit is applied only when the post gives a positive comment length.
        if (presenter.getDynamicItem().getComment_length() > 0) {//动态设置评论长度
            chatInput.setMaxEms(presenter.getDynamicItem().getComment_length());
        }
        // The top-right menu's visibility changes only on another user's post, hidden for the same
        // sex and shown otherwise; on one's own post the layout's setting stays.
        if (presenter.getUser2().getId() != presenter.getDynamicItem().getUser().getId()) {
            if (presenter.getUser2().getSex() == presenter.getDynamicItem()
                    .getUser().getSex()) {
                setVisibility(R.id.view_top_right, View.GONE);
                setVisibility(R.id.iv_top_right, View.GONE);
            } else {
                setVisibility(R.id.view_top_right, View.VISIBLE);
                setVisibility(R.id.iv_top_right, View.VISIBLE);
            }
        }
    }

    @Override
    public DynamicPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        avatarLoader = new ImagePresenter(-1);
        return presenter;
    }
}
