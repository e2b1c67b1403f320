package app.api;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * 图片加载服务
 */
public interface SessionStore {

    void display(String url, ImageView iv, int loadingId, boolean useCache, boolean center, boolean corners, RequestDataCallback<Boolean> callback);

    void displayResource(int resourceId, ImageView view, int type);

    void displayWithCallback(String url, ImageView view, int radius, RequestDataCallback<Boolean> callback);

    void displayDefault(String url, ImageView iv, int loadingId);

    void fetchBitmap(String url, boolean center, RequestDataCallback<Bitmap> callback);

    void loadLocal(String path, ImageView iv);

    void displayFile(String filePath, ImageView imageView);

    void loadBitmap(int resId, ViewTarget<ImageView, Bitmap> target);
}
