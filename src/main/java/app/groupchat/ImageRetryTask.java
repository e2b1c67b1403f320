/*
 * Main-thread step of the image retry. It loads the image's preview URL into the same holder's
 * image view and reports to ImageLoadResultCallback, which does not retry again.
 */
package app.groupchat;

import com.cyretor.groupchat.R;

public class ImageRetryTask implements Runnable {

    public final ImageLoadCallback loadCallback;

    public ImageRetryTask(ImageLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        loadCallback.holder.getImageLoader().loadImageWithListener(
                loadCallback.image.getPreview_url(),
                loadCallback.holder.getImageView(R.id.imageview),
                new ImageLoadResultCallback(this));
    }
}
