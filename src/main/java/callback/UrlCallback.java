package callback;

/**
 * 网页对话框的链接回调
 */
public interface UrlCallback {

    // 返回 true 表示链接已处理
    boolean handleUrl(String url);

    void onDismiss(String url);
}
