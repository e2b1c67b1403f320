package speed;

// 首页速配入口的选择回调: type 为 "video" / "audio"
public interface SpeedDatingListener {
    void onchoiceclick(String type);
}
