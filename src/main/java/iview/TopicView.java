package iview;

import views.FastWordView;

// 聊天输入框的话题弹窗 (话题即快捷短语)
public interface TopicView extends FastWordView {
}
