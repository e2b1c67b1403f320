package com.cyretor.subinfo.monologue;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 独白页面: 内容由页面带回编辑资料页保存, 这里无需请求
 */
public class MonologuePresenter extends BasePresenter {
    public MonologueView view;

    public MonologuePresenter(MonologueView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
