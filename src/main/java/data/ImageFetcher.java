package data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;

import app.api.Analytics;

// 取网络图片的 Bitmap (如给 SVGA 动画替换头像), 失败时回调 null
public class ImageFetcher {
    public void loadBitmap(String url, boolean center, RequestDataCallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.dataCallback(null);
            return;
        }
        Analytics.getImageLoader(-1).fetchBitmap(url, center, callback);
    }
}
