package tool;

/**
 * 聊天输入框"更多"面板的一项: 键(类型), 图标, 名称
 */
public class ToolItem {
    public String key;
    public int icon;   // mipmap
    public int title;  // string

    public ToolItem(String key, int icon, int title) {
        this.key = key;
        this.icon = icon;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return key;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }
}
