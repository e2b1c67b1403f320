/*
 * A full-screen photo preview page. onAfterCreate reads a PhotoPreviewRequest, chooses album mode
 * or plain URL mode, gives the pager its adapter and jumps to the requested index. Each page
 * selection updates the "n/total" title and stores the current index and like data as the activity
 * result. A GiftProfilePresenter backs the accost button and a bottom user card, which slides in
 * through showUser and out through closeWithAnimation. A GestureDetector fed from intercepted
 * touches finishes the page on a downward fling and records the fling direction on the last page.
 */
package com.bravatro.cyretor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.PhotoPreviewAdapter;
import views.GiftProfileView;
import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.bravatro.cyretor.R;

import app.api.Analytics;
import com.app.listener.ViewClickListener;
import preview.PhotoPreviewRequest;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;
import app.presenter.GiftProfilePresenter;

import java.util.List;

import transformer.PreviewPageTransformer;

public class PicturePreviewWidget extends BaseWidget implements GiftProfileView, GestureDetector.OnGestureListener {
    /**
     * Comes from getParam in loadParam; if it is missing, of the wrong type or invalid, the page
     * finishes.
     */
    public PhotoPreviewRequest previewParam;
    public List<Album> albums;
    public String[] urls;
    public String fromSource;
    /* 当前索引 */
    public int position = 0;
    public GiftProfilePresenter presenter;
    public ViewPager2 pager;
    /**
     * Page count, set in onAfterCreate from the album list or the URL array; used to detect the
     * last page.
     */
    public int count = 0;
    /**
     * 0 means no direction, 1 a left fling and 2 a right fling; it is only recorded while the last
     * page is shown.
     */
    public int moveDirection = 0;
    public Intent resultIntent;
    public ImagePresenter imageLoader;
    public GestureDetector gestureDetector;

    public SVGAImageView accostSvga;
    public TextView nicknameText;
    public AnsenImageView avatarImage;
    public RelativeLayout bottomLayout;

    public ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);
            // The index is stored first because setViewText and finishWithResult both read it.
            position = i;
            checkAlbumId(i);
            setViewText(position);
            // The result is refreshed on every selection, so whenever the page closes the caller
            // gets the latest index.
            finishWithResult();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float c, int i2) {
            super.onPageScrolled(position, c, i2);
            // Only for requests from "from_dynamic", and only when the pager has settled exactly
            // on the last page with zero offset and zero pixels.
            if (previewParam != null && TextUtils.equals(previewParam.getFrom(), "from_dynamic")) {
                if (position == count - 1 && c == 0 && i2 == 0) {
                    int direction = moveDirection;
                }
            }
        }
    };

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_top_back) {
                finish();
            } else if (id == R.id.rl_accost) {

                presenter.loadProfile();
            } else if (id == R.id.rl_root_bottom || id == R.id.tv_golook) {

                bottomLayout.setVisibility(View.GONE);
                // After the profile opens, the stored user is cleared so a later showReceiver for
                // the same user is not skipped.
                if (presenter.getUser() != null) {
                    presenter.getDataStore().openProfile(presenter.getUser().getId());
                    presenter.setUser(null);
                }
            } else if (id == R.id.view_close) {
                closeWithAnimation();
            }
        }
    };

    public PhotoPreviewAdapter.PhotoClickListener closeListener = new PhotoPreviewAdapter.PhotoClickListener() {
        @Override
        public void onPhotoClick() {
            finish();
        }
    };

    public PicturePreviewWidget(Context context) {
        super(context);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        // The presenter and the image loader are created lazily together, so both exist once the
        // presenter has been requested; loadParam and showUser depend on them.
        if (presenter == null) {
            presenter = new GiftProfilePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_picature_preview);
        accostSvga = (SVGAImageView) findViewById(R.id.svga_accost);
        nicknameText = findViewById(R.id.tv_nickname);
        avatarImage = findViewById(R.id.iv_avatar_bottom);
        bottomLayout = findViewById(R.id.rl_root_bottom);
        pager = (ViewPager2) findViewById(R.id.preview_pager);
        pager.setPageTransformer(new PreviewPageTransformer());
        // Created here so finishWithResult has an intent from the first page selection onward.
        resultIntent = new Intent();
        // Gets its events from onInterceptTouchEvent, with this widget as the listener.
        gestureDetector = new GestureDetector(getContext(), this);
        MLog.i("pmoss", "onCreateContent");
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        loadParam();
        // Album mode shows album entries; in every other case the URL array is used, and a null
        // array finishes the page.
        if (isAlbumMode()) {
            if (previewParam.getAlbums() == null) {
                finish();
                return;
            }
            PhotoPreviewAdapter adapter = new PhotoPreviewAdapter(previewParam.getAlbums(), closeListener);
            pager.setAdapter(adapter);
            // count must match what the adapter shows, or the last-page checks in setMoveDirection
            // and onPageScrolled would point at the wrong page.
            count = previewParam.getAlbums().size();
        } else {
            if (urls == null) {
                finish();
                return;
            }
            PhotoPreviewAdapter adapter = new PhotoPreviewAdapter(urls, closeListener);
            pager.setAdapter(adapter);
            count = urls.length;
        }
        MLog.i("lhart", position + "--------------");
        // false jumps straight to the page without a smooth scroll, and the title is then set
        // directly rather than left to the page callback.
        pager.setCurrentItem(position, false);
        setViewText(position);

        // 初始化打招呼动画
        playUserDetailSvga();

    }

    public final void loadParam() {
        try {
            // A param of another type throws ClassCastException here, and the page finishes
            // instead of crashing.
            previewParam = (PhotoPreviewRequest) getParam();
        } catch (Exception e) {
            finish();
            return;
        }

        if (previewParam == null || previewParam.isInvalid()) {
            finish();
            return;
        }

        // The presenter gets the request before any field is read; this needs the presenter
        // created by getPresenter.
        presenter.setTarget(previewParam);
        albums = previewParam.getAlbums();
        urls = previewParam.getUrls();
        position = previewParam.getPosition();
        fromSource = previewParam.getFrom();
        // When the auth-version flag is on, the accost button is hidden.
        if (isAuthVersionOn()) {
            setVisibility(R.id.rl_accost, isAuthVersionOn() ? View.GONE : View.VISIBLE);
        } else {
            // Otherwise visibility depends on comparing the request's user id and sex with the
            // current user from presenter.getUser2().
            setVisibility(R.id.rl_accost, previewParam.getUserId() == presenter.getUser2().getId() ? View.GONE : View.VISIBLE);
            setVisibility(R.id.rl_accost, previewParam.getSex() == presenter.getUser2().getSex() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void addViewAction() {
        // The page callback is registered here, so title updates and result updates start only
        // after addViewAction has run.
        pager.registerOnPageChangeCallback(pageListener);
        setViewOnClick(R.id.iv_top_back, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.rl_root_bottom, clickListener);
        setViewOnClick(R.id.view_close, clickListener);
        setViewOnClick(R.id.tv_golook, clickListener);
    }

    public final void checkAlbumId(int position) {
        if (albums == null || position >= albums.size() || albums.get(position) == null || !TextUtils.isEmpty(albums.get(position).getId())) {
            previewParam.getUserId();
            presenter.getUser2().getId();
        }
    }

    public final boolean isAlbumMode() {
        // Needs "from_album" as the source and a non-empty album list; a request from any other
        // source uses URL mode even if it carries albums.
        return "from_album".equals(fromSource) && previewParam != null && previewParam.getAlbums() != null && !previewParam.getAlbums().isEmpty();
    }

    private void setViewText(int position) {
        if (isAlbumMode()) {
            // The title shows a one-based index; for example, position 2 of 5 albums shows "3/5".
            setText(R.id.tv_top_title, (position + 1) + "/" + albums.size());
            albums.size();
            return;
        }
        // URL mode reads urls.length, which onAfterCreate has already checked for null.
        if (previewParam == null) return;

        setText(R.id.tv_top_title, (position + 1) + "/" + urls.length);
    }

    /**
     * 设置返回结果
     */
    public final void finishWithResult() {
        // The intent carries ADAPTER_POSITION, LIKE_NUM and IS_LIKE and is set with RESULT_OK on
        // the host activity, so the caller can restore its list position and like state.
        if (resultIntent == null) resultIntent = new Intent();
        resultIntent.putExtra("ADAPTER_POSITION", position);
        resultIntent.putExtra("LIKE_NUM", previewParam.getLikeNum());
        resultIntent.putExtra("IS_LIKE", previewParam.isLike());
        MLog.i("kdean", " mActivity.setResult(200, intent)");
        mActivity.setResult(Activity.RESULT_OK, resultIntent);
    }

    private void setMoveDirection(int dir) {
        // The direction is recorded only on the last page; a fling on any other page leaves
        // moveDirection unchanged.
        if (position == count - 1) {
            moveDirection = dir;
        }
    }

    @Override
    public void showReceiver(User user) {
        // If the card already shows a user with the same id, nothing happens, so the same card is
        // not animated in again.
        if (presenter.getUser() != null && presenter.getUser().getId() == user.getId()) {
            return;
        }
        showUser(user);
    }


    public void closeWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_close);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The stored user is cleared only after the close animation ends, so a tap during
                // the animation can still open the profile.
                presenter.setUser(null);
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        bottomLayout.startAnimation(animation);
    }


    public void showUser(User user) {
        // The presenter keeps the shown user; the card's click handler reads it to open that
        // user's profile.
        presenter.setUser(user);
        imageLoader.loadImage(user.getAvatar_url(), avatarImage);
        nicknameText.setText(user.getNickname());
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MLog.i("lhart", "onAnimationStart----------------");
                // The card becomes visible when the animation starts, so it is seen sliding in
                // rather than appearing after the animation.
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MLog.i("lhart", "onAnimationEnd----------------");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        bottomLayout.startAnimation(animation);
    }

    public final void playUserDetailSvga() {
        accostSvga.load("chat_up_userdetail.svga");
    }

    public boolean isAuthVersionOn() {
        //auth_version
        AuthVersion authVersion = (AuthVersion) Analytics.getAppController().getObject("auth_version", false);
        if (authVersion != null && authVersion.isIs_auth_version())
            return true;
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector sees touches before the children do; the gesture callbacks here return
        // false, so the pager still gets the touch stream.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float startX = e1.getX();
        float startY = e1.getY();
        float endX = e2.getX();
        float endY = e2.getY();

        // startX是刚开始点击屏幕的点    endX是滑动到的点
        // startY是刚开始点击屏幕的点    endY是滑动到的点

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x = e1.getX();
        float y = e1.getY();
        float endX = e2.getX();
        float endY = e2.getY();
        // The direction is reset to 0 first, so on the last page a fling that is not horizontal
        // clears the old direction.
        setMoveDirection(0);
        // The checks run in order with a 50-pixel threshold, so horizontal wins. For example, a
        // fling from (300,100) to (200,400) has x - endX = 100, so it counts as a left fling, not
        // a downward exit.
        if ((x - endX) > 50 && Math.abs(velocityX) > 0) {//向左滑动
            //判断滑动速率
            setMoveDirection(1);
        } else if ((endX - x) > 50 && Math.abs(velocityX) > 0) {//向右滑动
            //判断滑动速率
            setMoveDirection(2);
        } else if ((endY - y) > 50 && Math.abs(velocityX) > 0) {//向下滑动，退出
            //判断滑动速率
            MLog.i("pmoss", "向下滑动2");
            // A fling more than 50 pixels downward that is not horizontal closes the preview.
            finish();
        } else if ((endY - y) < 50 && Math.abs(velocityX) > 0) {//向上
            //判断滑动速率
            MLog.i("pmoss", "向上滑动2");
        }

        // Returning false leaves the fling unconsumed, so paging still works.
        return false;
    }

}
