// Stand-in for daimajia AndroidImageSlider: not served by any registry; a slide is a view the SliderLayout shows.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;

public abstract class BaseSliderView {
    public Context mContext;

    public BaseSliderView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract View getView();
}
