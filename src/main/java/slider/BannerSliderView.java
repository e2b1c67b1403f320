package slider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import app.presenter2.ImagePresenter;

// 广告轮播的一页: 一张图片, 点击回调 OnSliderClickListener, 带序号与跳转链接
public class BannerSliderView extends BaseSliderView implements SliderItem {
    public String imageUrl;
    public String url;
    public int index;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    public OnSliderClickListener listener;

    public BannerSliderView(Context context) {
        super(context);
    }

    public BannerSliderView image(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BannerSliderView setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(scaleType);
        new ImagePresenter(-1).loadImage(imageUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSliderClick(BannerSliderView.this);
            }
        });
        return imageView;
    }

    public interface OnSliderClickListener {
        void onSliderClick(BannerSliderView slider);
    }
}
