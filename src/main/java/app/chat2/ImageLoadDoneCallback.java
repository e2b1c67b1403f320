/*
 * Hides the image load-state indicator once a preview load reports success. A null or false result
 * leaves the indicator showing.
 */
package app.chat2;

import com.app.model.net.RequestDataCallback;
import com.cyretor.chat.R;

public class ImageLoadDoneCallback extends RequestDataCallback<Boolean> {
    public final PreviewLoadTask task;

    public ImageLoadDoneCallback(PreviewLoadTask task) {
        this.task = task;
    }

    @Override
    public void dataCallback(Boolean success) {
        if (success != null && success) {
            task.callback.holder.setVisibilityValue(R.id.pb_image_load_state, 4);
        }
    }
}
