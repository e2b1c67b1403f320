// Stand-in for SVGAPlayer-Android (com.github.yyued): not served by any registry; holds no dynamic content.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public class SVGADynamicEntity {

    // replaces the image of layer forKey (the stand-in draws nothing)
    public void setDynamicImage(Bitmap bitmap, String forKey) {
    }
}
