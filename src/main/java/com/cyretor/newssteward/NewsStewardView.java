package com.cyretor.newssteward;

import app.view.BaseView;

/**
 * 消息管家页
 */
public interface NewsStewardView extends BaseView {
}
