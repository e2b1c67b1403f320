package app.blacklist;

import base.BaseView;

public interface BlacklistView extends BaseView{
    void showEmptyState(boolean isEmpty);
}
