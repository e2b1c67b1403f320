package com.bravatro.cyretor.view;

import app.view.BaseView;

public interface MessageView  extends BaseView {
    public void  showMessage(String msg);

    public void  onDismiss();
}
