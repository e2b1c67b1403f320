package com.cyretor.subinfo.nickname;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 昵称页面: 内容由页面带回编辑资料页保存, 这里无需请求
 */
public class NicknamePresenter extends BasePresenter {
    public NicknameView view;

    public NicknamePresenter(NicknameView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
