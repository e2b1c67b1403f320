package ns;

import respondchat.RespondChatCallback;

/**
 * 快捷回复编辑页(文字/图片/语音)回调宿主 Activity: 标题显示回复语, 右上角按钮文字
 */
public interface ChatCallback extends RespondChatCallback {

    void showRightText(String text);

    void showTitle(String title);

    default void setButtonText(String text) {
        showRightText(text);
    }

    @Override
    default void showContent(String content) {
        showTitle(content);
    }
}
