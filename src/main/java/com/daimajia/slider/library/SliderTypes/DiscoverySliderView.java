package com.daimajia.slider.library.SliderTypes;

import android.content.Context;

import slider.BannerSliderView;

// 消息页顶部的发现广告轮播页
public class DiscoverySliderView extends BannerSliderView {
    public DiscoverySliderView(Context context) {
        super(context);
    }
}
