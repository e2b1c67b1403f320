/*
 * Lists one user's posts in a refreshable RecyclerView and plays the first visible video post
 * inline whenever scrolling settles. A DynamicListPresenter is created lazily and owns the data,
 * loading and paging. It calls back through the DynamicListView methods to update the empty hint
 * and the rows. The widget moves a single shared videoView into the chosen row's PrepareView and
 * container, and it tracks that row in currentHolder and playingPosition. The viewed user arrives
 * as the widget parameter in onCreateContent. Later calls depend on that, and EventBus
 * registration there is undone in onDestroy.
 */
package com.cyretor.userdynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.UserTa;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.DisplayHelper;
import com.cyretor.RecyclerViewVideoWidget;
import com.cyretor.dynamiclist.R;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.dynamic.list.DynamicAdapter;
import app.dynamic.list.DynamicListPresenter;
import app.dynamic.list.DynamicListView;
import app.presenter2.BaseRequestPresenter;

import adapter2.ItemViewHolder;

import album.RoundCornerOutline;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaUserDynamicWidget extends RecyclerViewVideoWidget implements DynamicListView
{

    /**
     * The widget parameter set in onCreateContent; loading, refreshing and the empty text all read
     * its user.
     */
    public UserTa userTa;
    public ImageView createDynamicButton;
    /**
     * Holder of the row that currently hosts the video view; its cover image is hidden while the
     * video plays there.
     */
    public ItemViewHolder currentHolder;
    //动态列表
    public DynamicListPresenter presenter;
    public DynamicAdapter adapter;

    public TaUserDynamicWidget(Context context)
    {
        super(context);
    }

    public TaUserDynamicWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TaUserDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction()
    {
        super.addViewAction();
        // createDynamicButton must already be found by onCreateContent, or this registers on null.
        setViewOnClick(createDynamicButton, clickListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    //选择视频
    public final void playVideoAt(RecyclerView recyclerView, final Dynamic dynamic, int position)
    {
        // Does nothing if this position is already playing, its row is not laid out, or the row
        // view carries no holder tag.
        if (playingPosition == position)
        {
            return;
        }
        View playItem = recyclerView.getLayoutManager().findViewByPosition(position);
        if (playItem == null)
        {
            return;
        }
        final ItemViewHolder holder = (ItemViewHolder) playItem.getTag(); //ViewHolder
        if (holder == null)
        {
            return;
        }
        // The swap is posted to the view's message queue, so playingPosition changes only when the
        // runnable runs.
        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                // 重新显示之前的item的iv_video
                if (currentHolder != null)
                {
                    currentHolder.setVisibilityValue(R.id.iv_video, VISIBLE);
                }
                // The previous row's cover is restored and the player released before the view
                // moves, so only one row shows the video at a time.
                releaseVideo();
                currentHolder = holder;
                if (currentHolder != null)
                {
                    currentHolder.setVisibilityValue(R.id.iv_video, GONE);
                }
                videoView.setUrl(dynamic.getVideoForm().url);

                final PrepareView prepareView = currentHolder.findView(R.id.prepare_view);
                // The outline provider plus setClipToOutline clips the preview to the rounded
                // shape; the player container below gets the same 5dp treatment.
                prepareView.setOutlineProvider(new RoundCornerOutline(DisplayHelper.dp2px(5)));
                prepareView.setClipToOutline(true);
                videoController.addControlComponent(prepareView, true);

                //将视频View添加到PrepareView中
                removeFromParent(videoView);
                // Index 0 puts the video underneath the PrepareView's own children, such as its
                // cover and controls.
                prepareView.addView(videoView, 0);

                VideoViewManager.instance().add(videoView, "list");

                // 当前item的播放器容器
                RelativeLayout mContainer = currentHolder.findView(R.id.player_container);
                mContainer.setOutlineProvider(new RoundCornerOutline(DisplayHelper.dp2px(5)));
                mContainer.setClipToOutline(true);
                videoView.setPlayerContainer(mContainer, false);

                // 播放器状态监听回调
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback()
                {
                    @Override
                    public void onPlayStateChanged(IjkVideoView videoView, int playState)
                    {

                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int playMode)
                    {

                    }

                    @Override
                    public void onStopped()
                    {
                        // Uses currentHolder at stop time, which is the row last chosen by
                        // playVideoAt.
                        currentHolder.findView(R.id.iv_video).setVisibility(VISIBLE);
                    }
                });

                videoView.start();
                playingPosition = position;
            }
        });
    }

    @Override
    public void finish()
    {
        // Tells the presenter the list may have changed before the widget closes.
        presenter.notifyDynamicChanged();
        super.finish();
    }

    @Override
    public BaseRequestPresenter getPresenter()
    {
        // Created once and reused, so every caller shares the same presenter and its list state.
        if (presenter == null)
        {
            presenter = new DynamicListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void refreshItem(boolean like, int position)
    {
        if (recyclerView != null)
        {
            View playItem = recyclerView.getLayoutManager().findViewByPosition(position);
            if (playItem == null)
            {
                return;
            }
            // Updates the count and like icon in place from the presenter's data, without
            // rebinding the row; nothing happens if the row is off screen.
            AnsenImageView iv_like = (AnsenImageView) playItem.findViewById(R.id.iv_like);
            AnsenTextView tv_like = (AnsenTextView) playItem.findViewById(R.id.tv_like);
            Dynamic data = presenter.getDynamic(position);
            tv_like.setText(data.getLike_num());
            iv_like.setSelected(true);
            iv_like.setVisibility(VISIBLE);
        }
    }

    public final void loadDynamics()
    {
        if (presenter == null)
        {
            this.getPresenter();
        }
        // Needs userTa, so it may only run after onCreateContent.
        presenter.loadByUser(userTa.getUser());
    }

    @Override
    public void initRecyclerView()
    {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged repaints rows without the default change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new DynamicAdapter(getContext(), presenter));
    }

    @Override
    public void onAfterCreate()
    {
        super.onAfterCreate();
        int userId = presenter.getUser2().getId();
        // The publish button and first-person empty text appear only when the presenter's getUser2
        // id equals the id set in onCreateContent; otherwise the text uses he or she from isMan.
        setVisibility(R.id.iv_create_dynamic, userId == presenter.getCurrentUserId());// 发布按钮只在自己的动态页
        if (userId == presenter.getCurrentUserId())
        {
            setText(R.id.tv_empty, "您还没有发布动态哦");
        }
        else
        {
            if (userTa.getUser().isMan())
            {
                setText(R.id.tv_empty, "他还没有发布动态哦");
            }
            else
            {
                setText(R.id.tv_empty, "她还没有发布动态哦");
            }
        }
    }

    @Override
    public void onCreateContent()
    {
        loadLayout(R.layout.wiget_tauser_dynamic);
        super.onCreateContent();
        userTa = (UserTa) getParam();
        // Assumes the presenter exists by this point; the viewed user's id is stored as the
        // presenter's current user id.
        presenter.setCurrentUserId(userTa.getUser().getId());
        createDynamicButton = (ImageView) findViewById(R.id.iv_create_dynamic);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Paired with unregister in onDestroy; without that the bus would keep calling a destroyed
        // widget.
        EventBus.getDefault().register(this);
        if(!TextUtils.isEmpty(userTa.getTitle()))
        {
            setText(R.id.txt_top_center,userTa.getTitle());
        }
        else
        {
            setText(R.id.txt_top_center,"TA的动态");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (adapter != null)
        {
            adapter.releaseAudio();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Object type)
    {
        int i = 0;
        try
        {
            // A payload that is not an Integer, including null, throws on the cast and is ignored.
            // Only value 18 merges local state and redraws the list.
            i = (int) type;
        }
        catch (Exception e)
        {
            return;
        }
        if (i == 18)
        {
            if (adapter != null)
            {
                presenter.mergeLocalState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout)
    {
        presenter.loadMore();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Audio is paused only if it is playing; onResume does not restart it.
        if (adapter != null && adapter.isAudioPlaying())
        {
            adapter.pauseAudio();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        presenter.loadByUser(userTa.getUser());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the list on every resume. A pending position other than -1 also asks the
        // presenter to refresh that post.
        loadDynamics();
        if (presenter.getPendingPosition() != -1)
        {
            presenter.refreshDynamic();
        }
    }

    @Override
    public void requestDataFinish()
    {
        super.requestDataFinish();
        // Passes whether the presenter's current page is the last one to the base overload.
        requestDataFinish(presenter.getListPage().isLastPaged());
    }

    @Override
    public void notifyDataChanged(boolean empty, int position)
    {
        // Both empty-state views follow the same flag.
        setVisibility(R.id.iv_empty, empty);
        setVisibility(R.id.tv_empty, empty);
        if (adapter == null)
        {
            return;
        }
        // Position -1 means redraw everything; any other value redraws that single row.
        if (position == -1)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyItemChanged(position);
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {

        private void playFirstVisibleVideo(RecyclerView recyclerView)
        {
            if (recyclerView == null)
            {
                return;
            }
            // 找到第一个可见的播放的视频并播放
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Scans visible rows top to bottom and plays only the first video post. For example,
            // with rows 3 to 6 visible, 3 an image post and 4 a video post, row 4 plays and the
            // scan stops.
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++)
            {
                Dynamic dynamic = presenter.getDynamic(i);// 能播放的Dynamic
                if (dynamic == null || (!dynamic.isVideo()))
                {
                    continue;
                }

                playVideoAt(recyclerView, dynamic, i);
                break;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            // Playback is chosen only once scrolling has stopped, not during drags or flings.
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                playFirstVisibleVideo(recyclerView);
            }
        }

    };

    public ViewClickListener clickListener = new ViewClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // The publish button is bound by reference and the back button by id; both end up here
            // and are told apart by view id.
            int id = v.getId();
            if (id == R.id.iv_create_dynamic)
            { //创建动态
                presenter.getDataStore().openSendFeed();
            }
            else if (id == R.id.view_top_left)
            {
                finish();
            }
        }
    };
}
