/*
 * Shows an ad described by a Fish, either as a small floating square over a view group or as a
 * full-width banner. When the Fish is an image, its content loads through ImagePresenter;
 * otherwise it loads through loadUrl. Taps are passed to the FishAdPresenter given at
 * construction, and the activity variants target the activity's content view.
 */
package ui2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.presenter2.FishAdPresenter;
import app.presenter2.ImagePresenter;

import com.app.base.R;
import com.app.model.protocol.bean.Fish;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;

/**
 * 悬浮广告视图
 */
public class AdView extends SVGAImageView implements View.OnClickListener {
    public FishAdPresenter adListener;
    public Fish fish;

    public AdView(Activity activity, FishAdPresenter fishAdPresenter, Fish fish) {
        super(activity);
        adListener = fishAdPresenter;
        this.fish = fish;
        this.activity = activity;
    }

    /**
     * 固定大小悬浮
     */
    public void showInGroup(ViewGroup rootView, int adId) {

        MLog.i("trace", "show rootView:" + rootView);
        if (rootView instanceof ScrollView || rootView instanceof NestedScrollView) {
            return;
        }
        setId(adId);
        addFloatingView(rootView, adId);
        setOnClickListener(this);
        if (fish.isImage()) {
            new ImagePresenter(-1).loadImage(fish.getContent(), this);
        } else {
            loadUrl(fish.getContent());
        }
        setShown(true);
    }

    /**
     * 灵活大小与容器匹配，一般作为横幅显示
     */
    public void showAsBanner(ViewGroup ad_banner) {

        FrameLayout container = ad_banner.findViewById(R.id.fl_ad_banner);
        if (container == null) {
            return;
        }

        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        int banner_h = getResources().getDimensionPixelSize(R.dimen.ad_banner_height);
        container.addView(this, new FrameLayout.LayoutParams(-1, banner_h));
        setOnClickListener(this);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (fish.isImage()) {
            new ImagePresenter(-1).loadImage(fish.getContent(), this);
        } else {
            MLog.i("trace", "解析url:" + fish.getContent());
            loadUrl(fish.getContent());
        }
    }

    public Activity activity;

    public void showBannerOnActivity() {
        ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        showAsBanner(rootView);
    }


    public void showOnActivity(int adId) {
        ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        showInGroup(rootView, adId);
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    public void setShown(boolean isShown) {
        if (isShown) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    public final void addFloatingView(ViewGroup rootView, int adId) {
        removeExisting(rootView, adId);
        int width = getResources().getDimensionPixelSize(R.dimen.ad_float_height);
        // Roots whose layout params come from ViewPager get RelativeLayout params pinned
        // bottom-right, with a 10dp right margin and a 160dp bottom margin. The square's side
        // comes from ad_float_height in both branches.
        if (rootView.getLayoutParams() instanceof androidx.viewpager.widget.ViewPager.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            int right_margin = DisplayHelper.dp2px(10);
            int bottom_margin = DisplayHelper.dp2px(160);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.rightMargin = right_margin;
            layoutParams.bottomMargin = bottom_margin;
            rootView.addView(this, layoutParams);
        } else {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, width);
            // In the other branch, the position is absolute and derived from the screen size. At
            // 1080x2340 px and density 3, left is 1080-240=840 and top is 2340-675=1665.
            int leftMargin = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(80);
            int topMargin = DisplayHelper.getHeightPixels() - DisplayHelper.dp2px(225);
            frameLayoutParams.leftMargin = leftMargin;
            frameLayoutParams.topMargin = topMargin;
            rootView.addView(this, frameLayoutParams);
        }
    }

    public final void removeExisting(ViewGroup rootview, int adId) {
        if (rootview == null) {
            return;
        }
        // A null root is ignored. Any view already holding this id is hidden and detached before
        // the new one is added.
        View viewToDelete = rootview.findViewById(adId);
        MLog.i("trace", "deleteThis view:" + viewToDelete);
        if (viewToDelete != null) {
            viewToDelete.setVisibility(View.INVISIBLE);
            rootview.removeView(viewToDelete);
        }
    }

    @Override
    public void onClick(View v) {
        MLog.i("trace", "当前action:" + fish.getAction());
        adListener.onFishClicked(fish);
    }
}
