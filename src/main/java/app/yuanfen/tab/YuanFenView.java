package app.yuanfen.tab;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Avatars;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import app.view.BaseView;

// 首页 (缘分) 标签
public interface YuanFenView extends BaseView {
    // 首页数据 (子标签、群聊引导、任务弹窗、速配头像); 请求失败时为 null
    void onUserListLoaded(UserListP userListP);

    void onAvatarsLoaded(Avatars avatars);

    // 未读消息滚动条显示第 index 条, -1 表示没有
    void onMessageChanged(int index);

    void reInitFragments(List<TabMenu> menus);

    // 顶部头条广播
    void showHeadline();

    void onDataUpdated();

    void videoSpeedClick();
}
