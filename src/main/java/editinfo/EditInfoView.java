/*
 * Callbacks the edit-profile presenter uses to open pickers or editors, redraw, and report saves.
 */
package editinfo;

import com.app.model.protocol.bean.EditInfoB;

import app.view.BaseView;

/**
 * 编辑资料页视图接口
 */
public interface EditInfoView extends BaseView {

    void showItemPicker(int selectedIndex);

    void refreshView();

    void showItemEditor(final int selectedIndex, EditInfoB item);

    void onSaveFinished();
}
