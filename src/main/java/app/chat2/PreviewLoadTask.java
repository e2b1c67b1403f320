/*
 * Runs on the app executor to load the image's preview URL into the row's image view. It passes an
 * ImageLoadDoneCallback that hides the indicator once loading succeeds.
 */
package app.chat2;

import com.cyretor.chat.R;

public class PreviewLoadTask implements Runnable {
    public final PreviewCheckCallback callback;

    public PreviewLoadTask(PreviewCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.getImageLoader().loadImageWithListener(callback.image.getPreview_url(),
                callback.holder.getImageView(R.id.imageview),
                new ImageLoadDoneCallback(this));
    }
}
