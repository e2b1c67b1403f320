/*
 * Handles the first load of a message image from its local file. Success hides the progress view;
 * a null or false result posts ImageRetryTask to the main thread, which loads the preview URL
 * instead.
 */
package app.groupchat;

import android.view.View;

import adapter2.ItemViewHolder;
import executor.AppExecutors;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Image;
import com.cyretor.groupchat.R;

public class ImageLoadCallback extends RequestDataCallback<Boolean> {

    public final ItemViewHolder holder;
    public final Image image;

    public ImageLoadCallback(ChatMessageAdapter adapter, ItemViewHolder holder, Image image) {

        this.holder = holder;
        this.image = image;
    }

    @Override
    public void dataCallback(Boolean result) {
        if (result != null && result == true) {
            // 加载成功
            holder.setVisibilityValue(R.id.pb_image_load_state, View.INVISIBLE);
        } else {
            AppExecutors.getInstance().getMainThread().execute(new ImageRetryTask(this));
        }
    }
}
