package gift;

import mvp.BaseView;

public interface GiftWallView extends BaseView {

    void setEmpty(boolean empty);
}
