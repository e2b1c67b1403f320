package com.cyretor.newssteward;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.bravatro.assemble.activity.EditAccosstingActivity;
import com.bravatro.assemble.activity.EditAccosstingReplyActivity;

import app.router.UserImpl;
import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 消息管家: 聊天助手开关 (离开页面时保存), 进入搭讪开场白/自动回复编辑
 */
public class NewsStewardPresenter extends BasePresenter {
    public NewsStewardView view;
    public int chatAssistant = -1;
    public int savedChatAssistant = -1;

    public NewsStewardPresenter(NewsStewardView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setChatAssistant(int chatAssistant) {
        if (savedChatAssistant == -1) savedChatAssistant = chatAssistant;
        this.chatAssistant = chatAssistant;
    }

    // 开关有变化才提交 (POST /api/users/update_setting chat_assistant)
    public void saveChatAssistant() {
        if (chatAssistant == -1 || chatAssistant == savedChatAssistant) return;
        savedChatAssistant = chatAssistant;
        getUser().setChat_assistant(chatAssistant);
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/update_setting"),
                UserImpl.params("key", "chat_assistant", "value", chatAssistant), new RequestDataCallback<BaseProtocol>());
    }

    public NewsStewardPresenter getRouter() {
        return this;
    }

    public void openSayRalvavel() {
        getDataStore().openActivity(EditAccosstingActivity.class);
    }

    public void openReplyRalvavel() {
        getDataStore().openActivity(EditAccosstingReplyActivity.class);
    }
}
