package emoticon;

/**
 * 一个表情: 发送/显示的文字 (这里是 Unicode emoji 本身, 不需要图片资源)
 */
public class EmoticonItem {
    public String text;

    public EmoticonItem() {
    }

    public EmoticonItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
