package respondchat;

/**
 * 快捷回复编辑页回调宿主: 显示当前回复语内容
 */
public interface RespondChatCallback {

    void showContent(String content);
}
