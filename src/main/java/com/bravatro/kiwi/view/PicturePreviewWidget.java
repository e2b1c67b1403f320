/*
 * Full-screen pager that previews either a list of album entries or a plain array of image URLs,
 * chosen once in onAfterCreate from the PreviewParam that loadParam reads. The page-change
 * callback keeps currentPosition in step with the pager, and each selection refreshes the page
 * counter, the like state and which action areas are shown. Likes and accosts go through the
 * presenter. onLikeSuccess updates the cached like data and either the album entry or an activity
 * result, then plays a one-shot like animation. Touches pass through a gesture detector that
 * watches for flings, and a downward one closes the preview.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Album;
import com.app.param.PreviewParam;
import com.app.presenter.BasePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.opensource.svgaplayer.SVGACallback;
import com.bravatro.iview.LikeCallback;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.adapter.PreviewAdapter;
import com.bravatro.kiwi.view.transformer.DepthPageTransformer;
import com.bravatro.presenter.PreviewPresenter;

import java.util.List;

public class PicturePreviewWidget extends BaseWidget implements
        LikeCallback,
        GestureDetector.OnGestureListener{

    private AnsenTextView likeCountView;
    private SVGAImageView accostSvgaView;

    private ViewPager2 pager;
    private PreviewAdapter pagerAdapter;
    /**
     * Index of the shown page: set from the param, then from onPageSelected, and passed to
     * likeAlbum when the like area is tapped.
     */
    private int currentPosition = 0;
    /**
     * Page count of the active source, either the album count or the URL count; used to detect the
     * last page.
     */
    private int pageCount = 0;
    private PreviewParam previewParam;
    private PreviewPresenter presenter;

    /**
     * 0 for none, or MOVE_LEFT or MOVE_RIGHT as recorded by onFling.
     */
    private int moveDirection;
    private String[] urls;
    private List<Album> albums;// Album bean类，包含相册图片的基本信息，如id、url等
    private String fromType;
    /**
     * Reused across likes, so the extras written in onLikeSuccess are the ones handed back with
     * the activity result.
     */
    private Intent resultIntent;
    private GestureDetector gestureDetector;
    private float offset;

    public PicturePreviewWidget(Context context) {
        super(context);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_picature_preview);
        likeCountView = findViewById(R.id.tv_preview_like);
        accostSvgaView = findViewById(R.id.svga_preview_accost);
        pager = findViewById(R.id.preview_pager);
        pager.setPageTransformer(new DepthPageTransformer());
        resultIntent = new Intent();
        gestureDetector = new GestureDetector(getContext(), this);
        MLog.i("pic_preview", "onCreateContent");
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        loadParam();
        // Album mode needs fromType "from_album" and a non-empty album list; otherwise the URL
        // array is used. For example, albums passed with fromType "from_dynamic" are shown from
        // the URLs instead.
        if (hasAlbumList()) {
            if (previewParam.getAlbums() == null) {
                finish();
                return;
            }
            pagerAdapter = new PreviewAdapter(previewParam.getAlbums(), adapterCallback);
            pager.setAdapter(pagerAdapter);
            pageCount = previewParam.getAlbums().size();
        } else if (urls != null) {
            pagerAdapter = new PreviewAdapter(urls, adapterCallback);
            pager.setAdapter(pagerAdapter);
            pageCount = urls.length;
        } else {
            finish();
            return;
        }
        // false skips the smooth scroll, so the pager opens directly on the start page.
        pager.setCurrentItem(currentPosition, false);
        setViewText(currentPosition);
        if (accostSvgaView != null) {
            accostSvgaView.b("svga_preview_accost_heart.svga");
        }
    }

    private void loadParam() {
        // A param of another type throws on the cast and closes the preview, as does a missing or
        // empty param.
        try {
            previewParam = (PreviewParam) getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        if (previewParam == null || previewParam.isEmpty()) {
            finish();
            return;
        }
        // presenter must already exist here, created through getPresenter.
        presenter.setPreviewParam(previewParam);
        albums = previewParam.getAlbums();
        urls = previewParam.getUrls();
        currentPosition = previewParam.getPosition();
        fromType = previewParam.getFrom();

        // If the start album's file URL does not begin with "http", the accost, masking and like
        // areas are hidden for the start page.
        if (albums != null && albums.size() > 0 && albums.size() > currentPosition) {
            if (!albums.get(currentPosition).getFile_url().startsWith("http")) {
                setVisibility(R.id.rl_accost, View.GONE);
                setVisibility(R.id.tv_masking, View.GONE);
                setVisibility(R.id.rl_preview_like, View.GONE);
            }
        }

        // Accost is hidden when the previewed user is the logged-in user; this check runs after
        // the block above, so it decides rl_accost in every case.
        if (previewParam.getUserId() == presenter.getUser().getId()) {
            setVisibility(R.id.rl_accost, GONE);
        } else {
            setVisibility(R.id.rl_accost, VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
       // Every touch passes through the detector first. The listener methods here that return a
       // value all return false, so the detector only observes and the pager keeps the gesture.
       return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        float beginX = event1.getX();
        float beginY = event1.getY();
        float endX = event2.getX();
        float endY=event2.getY();

        // Reset first, so on the last page a fling that matches neither horizontal branch leaves
        // no stale direction.
        setMoveDirection(0);
        // The horizontal branches come first, so a fling with more than 50 px sideways travel does
        // not close the preview. For example, start (300,200), end (310,420), velocityX 150: the
        // sideways gap is 10, the downward gap is 220 > 50, so the preview finishes. A fling with
        // velocityX exactly 0 matches no branch.
        if ((beginX-endX)>50&&(Math.abs(velocityX)>0)){
            setMoveDirection(MOVE_LEFT);
        }
        else if ((endX-beginX)>50&&(Math.abs(velocityX)>0)){
            setMoveDirection(MOVE_RIGHT);
        }else if((endY-beginY)>50&&(Math.abs(velocityX)>0)){ //向下滑动
            MLog.i("pic_preview", "向下滑动2");
            finish();
        }else if((endY-beginY)<50&&(Math.abs(velocityX)>0)){  //向上滑动
            MLog.i("pic_preview", "向上滑动2");
        }
        return false;
    }

    // The direction is only kept while the last page is shown
    private void setMoveDirection(int direction) {
        if (currentPosition == pageCount - 1) {
            moveDirection = direction;
        }
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        float beginX = event1.getX();
        float beginY = event1.getY();
        float endX = event2.getX();
        float endY=event2.getY();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    private void updateButtons(int currentPosition) {
        // An album entry with an empty id hides the accost, masking and like areas. For other
        // entries, masking and like stay hidden and accost follows the owner check.
        if (albums != null && albums.get(currentPosition) != null && TextUtils.isEmpty(albums.get(currentPosition).getId())) {
            setVisibility(R.id.rl_accost, View.GONE);
            setVisibility(R.id.tv_masking, View.GONE);
            setVisibility(R.id.rl_preview_like, View.GONE);
            return;
        } else {
            setVisibility(R.id.tv_masking, View.GONE);
            setVisibility(R.id.rl_preview_like, View.GONE);
            if (previewParam.getUserId() == presenter.getUser().getId()) {
                setVisibility(R.id.rl_accost, GONE);
            } else {
                setVisibility(R.id.rl_accost, VISIBLE);
            }
        }
    }

    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            if (previewParam != null && TextUtils.equals(previewParam.getFrom(), "from_dynamic")
                    && position == pageCount-1 && positionOffset == 0 && positionOffsetPixels == 0) {
                int direction = moveDirection;
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Stored before the refresh calls, because the click handler and onFling read this
            // field later.
            currentPosition = position;
            SVGAImageView svgaLike = findViewById(R.id.svga_like);
            svgaLike.e();
            updateButtons(currentPosition);
            setViewText(currentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    private void setViewText(int currentPosition) {
        if (hasAlbumList()) {
            // Titles are 1-based: position 0 of 5 albums shows "1/5".
            setText(R.id.tv_top_title, currentPosition + 1 + "/" + albums.size());
            if (currentPosition < albums.size() && currentPosition >= 0) {
                setSelected(R.id.iv_like, albums.get(currentPosition).isIs_like());
                setText(R.id.tv_preview_like, albums.get(currentPosition).getLike_num());
            }
        } else if (previewParam != null) {
            setSelected(R.id.iv_like, previewParam.isLike());
            setText(R.id.tv_preview_like, previewParam.getLikeNum());
            setText(R.id.tv_top_title, currentPosition + 1 + "/" + urls.length);
        }
    }

    private boolean hasAlbumList() {
        // All four conditions must hold; fromType alone is not enough when the album list is
        // missing or empty.
        return ("from_album".equals(fromType) && previewParam != null && previewParam.getAlbums() != null && !previewParam.getAlbums().isEmpty());
    }


    @Override
    protected void addViewAction() {
        pager.registerOnPageChangeCallback(pageChangeListener);
        setViewOnClick(R.id.rl_preview_like, clickListener);
        setViewOnClick(accostSvgaView, clickListener);
        setViewOnClick(R.id.iv_top_back, clickListener);
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_preview_like) {
                presenter.likeAlbum(currentPosition);
            } else if (id == R.id.svga_preview_accost) {
                presenter.accost();
            } else if (id == R.id.iv_top_back) {
                finish();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Created lazily once; loadParam and the click handler reach the same instance through the
        // field.
        if (presenter == null) {
            presenter = new PreviewPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onLikeSuccess(String num, int position) {
        // The param-level like data is updated in both modes, but only URL mode reports it back
        // through the activity result.
        previewParam.setLike(true);
        previewParam.setLikeNum(num);
        if (hasAlbumList()) {
            albums.get(position).setLike_num(num);
            albums.get(position).setIs_like(true);
        } else {
            if (resultIntent == null) {
                resultIntent = new Intent();
            }
            // The result carries the adapter position, like count and liked flag back to the
            // activity that started this one, with result code 200.
            resultIntent.putExtra("ADAPTER_POSITION", previewParam.getAdapterPosition());
            resultIntent.putExtra("LIKE_NUM", previewParam.getLikeNum());
            resultIntent.putExtra("IS_LIKE", previewParam.isLike());
            MLog.i("pic_like", " mActivity.setResult(200, intent)");
            mActivity.setResult(200, resultIntent);
        }
        AnsenTextView likeText = findViewById(R.id.tv_preview_like);
        if (likeText != null) {
            likeText.setSelected(true);
        }
        setText(R.id.tv_preview_like, num);
        playLikeAnimation();
    }

    private void playLikeAnimation() {
        SVGAImageView svgaView = findViewById(R.id.svga_like);
        AnsenImageView imageLike = findViewById(R.id.iv_like);
        if (svgaView == null) {
            return;
        }

        // The static icon is hidden while the SVGA plays once, then shown again in the selected
        // state by onFinished. If the SVGA view is missing, the method returns before touching the
        // icon.
        imageLike.setSelected(false);
        imageLike.setVisibility(INVISIBLE);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                imageLike.setVisibility(VISIBLE);
                imageLike.setSelected(true);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
        svgaView.setLoops(1);
        svgaView.b("svag_preview_like.svga");
    }

    @Override
    public void onAccostDone() {
    }


    /**
     * Values for moveDirection; 0 means no direction.
     */
    private static final int MOVE_LEFT = 0x1;
    private static final int MOVE_RIGHT = 0x2;
    /**
     * A tap on any page closes the preview.
     */
    private PreviewAdapter.AdapterCallback adapterCallback = new PreviewAdapter.AdapterCallback() {
        @Override
        public void onItemClick() {
            finish();
        }
    };

}
