/*
 * Callbacks the feed presenter uses to tell its screen about sent gifts, finished likes, tabs,
 * opened entries and list changes, mostly by list position.
 */
package dynamic.detail;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import app.view.BaseView;

import java.util.List;

public interface DynamicFeedView extends BaseView {
    void onGiftSent(boolean b , int position);
    /**
     * 打开动态内容
     */
    void openDynamicDetail(Dynamic feedInfo);

    /**
     * 点赞完成
     * @param b 是否成功
     */
    void onLikeFinished(boolean b, int position);

    void showTabs(List<TabMenu> tabMenus);

    void onFeedUpdated(boolean empty , int position);
}
