package push;

// 厂商通道送达的一条推送: 标题、内容与点击后打开的链接
public class PushMessage {
    public String title;
    public String content;
    public String clientUrl;

    public PushMessage(String title, String content, String clientUrl) {
        this.title = title;
        this.content = content;
        this.clientUrl = clientUrl;
    }
}
