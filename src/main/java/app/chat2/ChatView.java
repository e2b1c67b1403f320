/*
 * Declares the operations a chat screen exposes to the code that drives it. These include adding
 * and refreshing messages, scrolling, loading and empty states, dialogs for gifts, payment and
 * recharge, and updates to balance, remaining time, counts and progress. Because it extends
 * BaseView, any implementer must also provide that contract.
 */
package app.chat2;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

abstract public interface ChatView extends BaseView {
    void appendMessage(ChatMsgDM chatMsgDM);
    void dismissDialog();
    void hideGiftPanel();
    void hideLoading();
    void onChatClosed();
    void onFollowChanged(boolean followed);
    void playAudio(String path);
    void refreshMessages();
    void scrollToBottom();
    void setBalance(int balance);
    void setMicState(boolean first, boolean second);
    void openSenderProfile(int position);
    void setTimeLeft(int time);
    void showAbilities(AbilitiesP abilitiesP);
    void showChatInfo(Chat chat);
    void showChatTip();
    void showEmptyView();
    void showGift(Gift gift);
    void showInteraction(InterAction interAction);
    void showLoadingView();
    void showLoversGift(LoversGift loversGift);
    void showMessage(String message);
    void showMoreMenu();
    void showPayDialog();
    void showPopup(View view, int position);
    void showRecharge();
    void showRemaining(int remaining);
    void showUnread(int count);
    void showUserCard(User user);
    void updateCount(int count);
    void updateProgress(int current, int total);
}
