/*
 * Shows a paged, pull-to-refresh list of common phrases that WordsPresenter loads and holds, while
 * this widget binds views and forwards events. Refresh and load-more gestures call the presenter's
 * first-page and next-page loaders, and the presenter calls back through onWordsLoaded,
 * onDataChanged and requestDataFinish so the adapter redraws. Swiping a non-system row shows a red
 * delete button that passes the row to presenter.deleteWord. The top-right button opens the add
 * screen, and a successful return with request code 30 reloads the first page. Picking a phrase
 * both posts an EventBus event and sets the hosting activity's result.
 */
package com.module.commond_words;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.bean.CommendWordEventBus;
import com.app.model.protocol.bean.CommondWordsInfo;
import com.app.presenter.BasePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class CommondWordsWidget extends BaseWidget implements WordsView{
    private WordsPresenter presenter;
    /**
     * Handles clicks from the two top-bar views registered in addViewAction: back closes the
     * widget, the right button routes to the add screen, and any other id is ignored.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if(view.getId()==R.id.iv_top_left){
                finish();
            }
            else if(view.getId()==R.id.btn_top_right){
                presenter.getRouter().toAddCommonWord();
            }
        }
    };
    private WordListAdapter adapter;
    private TextView rightButton;
    private TextView titleView;
    private ImageView topLeftIcon;
    private SwipeRecyclerView recyclerView;
    //创建菜单  菜单：右侧按钮，系统常用语不可删除
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            CommondWordsInfo info = presenter.getWords().get(position);
            if (info.isIs_system()) return;
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .a(getResources().getColor(R.color.color_red))
                    .a("删除")
                    .b(Color.WHITE)
                    .c(16)
                    .d(200)
                    .e(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.a(deleteItem); // 在Item右侧添加一个菜单。
        }
    };

    /**
     * Runs when the swipe delete button is tapped; the bridge is acted on first, then a value
     * taken from it is passed to the presenter's deleteWord.
     */
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.b();
            presenter.deleteWord(menuBridge.a());
        }
    };

    public CommondWordsWidget(Context context) {
        super(context);
    }

    public CommondWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommondWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_commond_words);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        initSwipeMenu();
        // With no item animator, the full notifyDataSetChanged redraws used in this widget happen
        // without change animations.
        recyclerView.setItemAnimator(null);
        // Declares that the list's own bounds do not depend on adapter contents, so data changes
        // can skip a full relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the presenter field as it stands at this moment, so getPresenter must
        // already have created it.
        recyclerView.setAdapter(adapter=new WordListAdapter(presenter));
        topLeftIcon=(ImageView)findViewById(R.id.iv_top_left);
        topLeftIcon.setBackgroundResource(R.mipmap.icon_back_black);
        titleView=(TextView)findViewById(R.id.txt_top_center);
        rightButton=(TextView)findViewById(R.id.btn_top_right);

    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        titleView.setText(getString(R.string.common_words));
        rightButton.setText(getString(R.string.add));
        // Loads the first page once the titles are set; later reloads come from pull-to-refresh
        // and from onActivityResult.
        presenter.loadFirstPage();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_top_left,clickListener);
        setViewOnClick(R.id.btn_top_right,clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed return leaves the list untouched; only request code 30 restarts it
        // from the first page.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode==30){
            presenter.loadFirstPage();
        }
    }
    private void initSwipeMenu(){
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // After the base handling, passes the presenter's last-page flag to the base overload, so
        // the end of paging is tied to the data the presenter last received.
        requestDataFinish(presenter.getWordsData().isLastPaged());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first request and reused afterwards; the listeners and the adapter
        // all read this single instance.
        if (presenter==null){
            presenter=new WordsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onWordsLoaded(CommondWordP p) {
        // The empty hint is shown only when the response has no fast_words list at all; an empty
        // but non-null list keeps it hidden.
        setVisibility(R.id.tv_empty,p.getFast_words()==null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWordSelected(String id) {
        // Posts the chosen id on the default EventBus with 30 as the second argument, then also
        // returns it as the activity result, so both subscribers and the screen that started this
        // one receive the same id.
        EventBus.getDefault().post(new CommendWordEventBus(id,30));
        getActivity().setResult(id);
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
