/*
 * Lets the gift wall presenter tell its screen whether any gifts were loaded.
 */
package gift;

import app.view.BaseView;

public interface GiftWallView extends BaseView {

    void setEmpty(boolean empty);
}
