/*
 * View contract that adds a single onRefresh callback to the base view.
 */
package com.bravatro.cyretor.view;

import app.view.BaseView;

public interface RefreshView extends BaseView {

    public void onRefresh();
}
