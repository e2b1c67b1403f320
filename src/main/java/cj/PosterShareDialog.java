package cj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.model.RuntimeData;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 分享海报: 把当前页面截成图片分享到微信
 */
public class PosterShareDialog extends LinkShareDialog {

    public PosterShareDialog(Context context, String shareType) {
        super(context, shareType, "");
        findViewById(com.app.core.R.id.tv_copy).setVisibility(View.GONE);
    }

    @Override
    public WXMediaMessage buildMessage() {
        View content = RuntimeData.getInstance().getCurrentActivity().getWindow().getDecorView();
        Bitmap poster = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1), Bitmap.Config.RGB_565);
        content.draw(new Canvas(poster));
        return new WXMediaMessage(new WXImageObject(poster));
    }
}
