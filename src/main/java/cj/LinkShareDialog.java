package cj;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.app.core.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.dialog.BaseDialog;
import app.wechat.WeChatManager;

/**
 * 分享链接: 微信好友、朋友圈或复制链接
 */
public class LinkShareDialog extends BaseDialog implements View.OnClickListener {
    public String shareType;
    public String shareUrl;

    public LinkShareDialog(Context context, String shareType, String shareUrl) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_share);
        this.shareType = shareType;
        // app://invite?type=link&url=...: the caller hands on the link's query; the shared link is its url
        this.shareUrl = shareUrl != null && shareUrl.contains("url=") ? android.net.Uri.parse("app://invite?" + shareUrl).getQueryParameter("url") : shareUrl;
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_moments).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_wechat) {
            shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        } else if (id == R.id.tv_moments) {
            shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.tv_copy) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("share", shareUrl));
            showToast(R.string.share_link_copied);
        }
    }

    public WXMediaMessage buildMessage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = getContext().getString(R.string.app_name);
        return message;
    }

    public void shareToWeChat(int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = shareType + System.currentTimeMillis();
        req.message = buildMessage();
        req.scene = scene;
        WeChatManager.getInstance(getContext()).api.sendReq(req);
    }
}
