package iview;

import ui.ContentView;

// 群聊邀请弹窗
public interface GroupChatView extends ContentView {
}
