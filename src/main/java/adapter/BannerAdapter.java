package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.RechargeBanner;

import java.util.List;

import app.presenter2.ImagePresenter;

/**
 * 会员充值弹窗顶部的轮播图
 */
public class BannerAdapter extends PagerAdapter {
    public List<RechargeBanner> banners;
    public Context context;
    public ImagePresenter imageLoader;
    public int count;

    public BannerAdapter(List<RechargeBanner> banners, Context context) {
        this.banners = banners;
        this.context = context;
        this.count = banners == null ? 0 : banners.size();
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.loadImage(banners.get(position).getImage_url(), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
