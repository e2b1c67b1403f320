package app.ralvavel;

import base.BaseView;

public interface RalvavelView extends BaseView {
    void refreshItems(int start, int end);
}
