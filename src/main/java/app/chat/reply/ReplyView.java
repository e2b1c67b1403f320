/*
 * Callbacks the reply presenter uses to close, send or show an edit hint.
 */
package app.chat.reply;

import com.app.model.protocol.bean.Respond;

import app.view.BaseView;

import java.util.ArrayList;

public interface ReplyView extends BaseView {

    void onSkip();

    void onSend(ArrayList<Respond> respondList);

    void showEditTip();

}
