package com.cyretor.subinfo.nickname;

import app.view.BaseView;

/**
 * 昵称页面
 */
public interface NicknameView extends BaseView {
}
