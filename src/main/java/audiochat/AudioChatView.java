package audiochat;

import ns.ChatCallback;

/**
 * 语音快捷回复页的宿主回调
 */
public interface AudioChatView extends ChatCallback {
}
