package entity;

import android.graphics.Bitmap;

import com.opensource.svgaplayer.SVGADynamicEntity;

import java.util.HashMap;
import java.util.Map;

// SVGA 动画的动态内容: 按图层 key 替换的图片
public class DynamicImageEntity extends SVGADynamicEntity {
    public Map<String, Bitmap> images = new HashMap<>();

    public void setImage(Bitmap bitmap, String key) {
        images.put(key, bitmap);
    }
}
