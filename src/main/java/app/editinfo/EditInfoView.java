/*
 * Callbacks the presenter uses to drive the fragment: show the hometown picker, redraw the list,
 * forward a clicked row, and report a saved profile.
 */
package app.editinfo;

import com.app.model.protocol.bean.EditInfoB;

import app.view.BaseView;

public interface EditInfoView extends BaseView {
    void showAddressPicker(int position,EditInfoB info);

    /**
     * 通知RecyclerView 数据发生了改动
     */
    void refreshList();

    /**
     * 条目被点击了
     */
    void onItemClick(int position);

    /**
     * 保存资料
     */
    void onSaveSuccess();
}
