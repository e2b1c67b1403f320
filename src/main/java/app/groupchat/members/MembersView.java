/*
 * Callbacks the member presenter uses to toggle the empty label and to return a chosen user.
 */
package app.groupchat.members;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface MembersView extends BaseView {

    void setEmptyVisible(boolean b);

    void finishWithUser(User user);
}
