package imagechat;

import ns.ChatCallback;

/**
 * 图片快捷回复页的宿主回调
 */
public interface ImageChatCallback extends ChatCallback {
}
