package recommend;

import com.app.model.protocol.bean.User;

// 首页推荐/附近子页面回调外层: 选中(搭讪)了某个用户; 列表滚动状态 (0 滑动中, 1 停止)
public interface RecommendCallback {
    void onItemClick(User user);

    void onTabSelectedChange(int position);
}
