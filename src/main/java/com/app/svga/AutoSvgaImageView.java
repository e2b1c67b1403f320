/*
 * SVGAImageView that resizes itself to the loaded entity. Once an entity is parsed, it sets its
 * own layout width and height to the entity's video size, truncated to int. Both load paths call
 * onEntityLoaded before displaying, so the size is set before the drawable is applied.
 */
package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * resizes itself to the size of the loaded svga entity
 */
public class AutoSvgaImageView extends SVGAImageView {
    public AutoSvgaImageView(Context context) {
        super(context);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onEntityLoaded(SVGAVideoEntity entity) {
        super.onEntityLoaded(entity);

        // A null entity leaves the current size unchanged.
        if(entity==null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The float size is truncated, so a width of 300.7 becomes 300.
        layoutParams.width = (int)(entity.getVideoSize().getWidth());
        layoutParams.height = (int)(entity.getVideoSize().getHeight());
        setLayoutParams(layoutParams);
    }


}
