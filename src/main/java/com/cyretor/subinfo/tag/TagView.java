package com.cyretor.subinfo.tag;

import app.view.BaseView;

/**
 * 标签选择页面
 */
public interface TagView extends BaseView {
    void notifyItemChanged(int position);
}
