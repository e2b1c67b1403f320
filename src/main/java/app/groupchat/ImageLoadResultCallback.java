/*
 * Completes the preview-URL retry. A true result hides the progress view of the holder, reached
 * through the retry task and its first callback; a failure leaves the progress view showing and
 * triggers no further retry.
 */
package app.groupchat;

import android.view.View;

import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.cyretor.groupchat.R;

public class ImageLoadResultCallback extends RequestDataCallback<Boolean> {

    public final ImageRetryTask retryTask;

    public ImageLoadResultCallback(ImageRetryTask retryTask) {

        this.retryTask = retryTask;
    }

    @Override
    public void dataCallback(Boolean result) {
        MLog.i("ansen", "图片加载结果:" + result);
        if (result != null && result == true) {
            // 加载成功
            retryTask.loadCallback.holder.setVisibilityValue(R.id.pb_image_load_state,
                    View.INVISIBLE);
        }
    }
}
