package recommend;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import app.view.BaseView;

// 首页推荐列表页
public interface RecommendView extends BaseView {
    // 列表已刷新; show: 列表为空
    void showEmpty(boolean show);

    // 搭讪成功, 播放该条目的搭讪动画
    void onChatupAnimation(boolean should, int position);

    // 已打过招呼 (拉群), 置为选中
    void setPullWiresSelected(int position);

    void setTabMenus(List<TabMenu> tabMenus);
}
