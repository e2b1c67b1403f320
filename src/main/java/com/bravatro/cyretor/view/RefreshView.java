package com.bravatro.cyretor.view;

import di.BaseView;

public interface RefreshView extends BaseView {

    public void onRefresh();
}
