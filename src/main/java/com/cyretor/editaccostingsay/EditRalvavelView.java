package com.cyretor.editaccostingsay;

import app.ralvavel.RalvavelView;

/**
 * 搭讪开场白编辑页视图: 在 app.ralvavel 列表视图上按条目更新审核状态 (position -1 = 整表刷新)
 */
public interface EditRalvavelView extends RalvavelView {

    void updateItemStatus(int position, int status);

    @Override
    default void refreshItems(int start, int end) {
        updateItemStatus(-1, 0);
    }
}
