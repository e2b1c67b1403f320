// Stand-in for daimajia AndroidImageSlider: not served by any registry; only the visibility enum the app uses.
package com.daimajia.slider.library.Indicators;

public class PagerIndicator {
    public enum IndicatorVisibility {
        Visible, Invisible
    }
}
