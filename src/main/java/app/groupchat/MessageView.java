/*
 * Declares what the group chat screen offers its presenter: row updates such as insert, change,
 * remove, clear and scrolling; pages and cards for users, member groups and chat details; mute and
 * loading state; recall handling; refresh completion; and keyboard hiding. Only operations are
 * declared, with no state of its own.
 */
package app.groupchat;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface MessageView extends BaseView {

    void scrollToPosition(int pos);

    void showFollowUser(User user);

    void showBlockedUser(User user);

    void setMuteState(boolean muted, boolean isMyMuted);

    void showEmptyView();

    void openUserProfile(User user);

    void showMemberGroup(MemberGroup memberGroup);

    void showUserCard(User user);

    void showChatDetail(Chat chat);

    void onChatRecalled(Chat chat);

    void onRefreshFinished();

    void updateChatItem(Chat chat, boolean hasReload);

    void showItemMenu(int position, View view);

    Context getContext();

    void scrollToBottom();

    void notifyItemRangeChanged(int position, int itemCount);

    void notifyItemChanged(int adapterPosition);

    void notifyChatInserted(int position);

    void clearChats();

    void dismissLoading();

    void hideKeyboard();

    void removeChatAt(int position);

    void setLoadingState(boolean state);
}
