package respond;

import app.view.BaseView;

/**
 * 编辑快速回复语列表页视图
 */
public interface RespondChatView extends BaseView {

    // 数据已刷新; 一条都没编辑过时提示按顺序编辑
    void showFirstTipIfNeeded();

    // 点了不能编辑的条目: 提示先编辑下一条
    void showNextTip();
}
