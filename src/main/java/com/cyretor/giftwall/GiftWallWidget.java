/*
 * Shows a user's gift wall: a header with the user's nickname and avatar, a four-column grid of
 * gifts, and the owned and total gift counts. onCreateContent loads the layout, finds the views
 * and sets the title. getPresenter lazily creates the GiftWallPresenter and the ImagePresenter.
 * onAfterCreate reads the User parameter, hands it to the presenter, fills the header, builds the
 * grid with a GiftAdapter backed by the presenter, and starts loading. When results arrive,
 * setEmpty refreshes the adapter and writes the counts from the presenter's gift wall. The back
 * icon finishes the page.
 */
package com.cyretor.giftwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.views.WGridLayoutManager;
import com.cyretor.userdetail.R;

import gift.GiftAdapter;
import gift.GiftWallPresenter;
import gift.GiftWallView;

import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;

public class GiftWallWidget extends BaseWidget implements GiftWallView {

    public TextView titleView;
    public RecyclerView recyclerView;
    public GiftAdapter giftAdapter;
    public GiftWallPresenter presenter;
    public ImagePresenter imageLoader;
    public User user;
    public TextView nicknameView;
    public AnsenImageView avatarView;

    public GiftWallWidget(Context context) {
        super(context);
    }

    public GiftWallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftWallWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_top_left, clickListener);
    }

    @Override
    public void setEmpty(boolean empty) {
        // The adapter exists only after onAfterCreate, so a callback before then skips the refresh
        // but still writes the counts.
        if (null != giftAdapter) {
            giftAdapter.notifyDataSetChanged();
        }

        // presenter.getGiftWall() must be non-null here. With 12 gifts owned out of 40, the two
        // views show "12" and "/40".
        setText(R.id.tv_user_gift_num, "" + presenter.getGiftWall().getUser_gift_num());
        setText(R.id.tv_gift_total, "/" + presenter.getGiftWall().getGift_total_num());
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (null == presenter) {
            presenter = new GiftWallPresenter(this);
        }
        if (null == imageLoader) {
            imageLoader = new ImagePresenter();
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The parameter must be a non-null User, because its nickname and avatar are read
        // immediately.
        user = (User) getParam();
        // The presenter gets the user before loadGiftWall is called at the end of this method.
        presenter.setUser(user);
        nicknameView.setText(user.getNickname());
        imageLoader.loadImage(user.getAvatar_url(), avatarView);
        // Four columns per row in the gift grid.
        WGridLayoutManager layoutManager = new WGridLayoutManager(getContext(), 4);
        // With a null item animator, notifyDataSetChanged redraws items without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built from the presenter rather than from a list, so it reads whatever
        // the presenter holds when it is notified.
        giftAdapter = new GiftAdapter(presenter);
        recyclerView.setAdapter(giftAdapter);
        presenter.loadGiftWall();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_giftwall);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        titleView = (TextView) findViewById(R.id.txt_top_center);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        avatarView = (AnsenImageView) findViewById(R.id.iv_avatar);
        ImageView iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        // Fixed page title text.
        titleView.setText("礼物墙");

    }

    /**
     * Only the top-left icon is handled, and it closes this page.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_top_left) {
                finish();
            }
        }
    };
}
