/*
 * Checks whether an image message's preview is already available. On success it hides the
 * load-state indicator; otherwise it queues a PreviewLoadTask on the shared app executor to load
 * the preview into the row's image view.
 */
package app.chat2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Image;
import com.cyretor.chat.R;

import adapter2.ItemViewHolder;
import executor.AppExecutors;

public class PreviewCheckCallback extends RequestDataCallback<Boolean> {
    public final ItemViewHolder holder;
    public final Image image;

    public PreviewCheckCallback(ChatMessageAdapter adapter, ItemViewHolder holder, Image image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void dataCallback(Boolean isSuccess) {
        if (isSuccess != null && isSuccess) {
            // Preview already available: hide the loading indicator
            holder.setVisibilityValue(R.id.pb_image_load_state, 4);
            return;
        }
        AppExecutors.getInstance().getExecutor().execute(new PreviewLoadTask(this));
    }
}
