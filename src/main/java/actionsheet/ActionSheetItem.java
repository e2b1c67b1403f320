package actionsheet;

/**
 * 底部菜单的一项: 标题、标识 key、文字颜色资源、副标题、附带数据
 */
public class ActionSheetItem {
    public String title;
    public String key = "";
    public int color = -1;
    public int icon = -1;
    public String subTitle = "";
    public Object data;

    public ActionSheetItem(String title) {
        this.title = title;
    }

    public ActionSheetItem(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public ActionSheetItem(String title, int color, String subTitle) {
        this(title, color);
        this.subTitle = subTitle;
    }

    public ActionSheetItem(String title, String key, int icon) {
        this.title = title;
        this.key = key;
        this.icon = icon;
    }

    public ActionSheetItem(String title, String key, int icon, Object data) {
        this(title, key, icon);
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return key;
    }

    public int getColor() {
        return color;
    }

    // 提示文字, 显示为副标题
    public void setTip(String tip) {
        this.subTitle = tip;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Object getData() {
        return data;
    }
}
