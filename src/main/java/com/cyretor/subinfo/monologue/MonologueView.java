package com.cyretor.subinfo.monologue;

import app.view.BaseView;

/**
 * 独白页面
 */
public interface MonologueView extends BaseView {
}
