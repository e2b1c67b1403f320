package respond;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import com.app.model.BaseRuntimeData;

/**
 * 快速回复语 (当前用户的 respond_message, 共 5 条): 重新加载当前用户, 点击条目进入对应编辑页
 */
public class RespondChatPresenter extends BasePresenter {
    public RespondChatView view;

    public RespondChatPresenter(RespondChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Respond> getRespondList() {
        List<Respond> list = getUser2().getRespond_message();
        return list != null ? list : new ArrayList<Respond>();
    }

    public Respond getRespond(int index) {
        List<Respond> list = getRespondList();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public void loadData() {
        ApiFactory.getUserApi().loadCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (!checkCallbackData(user, false)) return;
                if (user.isErrorNone()) BaseRuntimeData.getInstance().setUser(user);
                view.showFirstTipIfNeeded();
            }
        });
    }

    public void onItemClick(int position) {
        Respond respond = getRespond(position);
        if (respond == null) return;
        if (respond.getCan_click() == 1) {
            getDataStore().openUrl(respond.getUrl());
        } else {
            view.showNextTip();
        }
    }
}
