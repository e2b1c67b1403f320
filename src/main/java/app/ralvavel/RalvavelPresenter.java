/*
 * Loads ring messages through UserApi, adds them to a shared list and asks the view to refresh.
 * RalvavelAdapter reads the same list through getMessage and getMessages and edits its items in
 * place.
 */
package app.ralvavel;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AccosstingP;
import com.app.model.protocol.bean.RingMessage;

import app.view.BaseView;

import app.presenter2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

public class RalvavelPresenter extends BasePresenter {

    public AccosstingP response;

    public UserApi model;     //逻辑层

    public RalvavelView view; //视图层

    public List<RingMessage> messages;

    public RalvavelPresenter(RalvavelView view) {
        this.view = view;
        messages = new ArrayList<>();
        new AccosstingP();
        model = ApiFactory.getUserApi();

    }

    /**
     * Each call appends to messages without clearing them first, so calling it again adds the
     * fetched items a second time.
     */
    public void loadMessages() {
        model.loadRalvavelTags(new RequestDataCallback<AccosstingP>() {
            @Override
            public void dataCallback(final AccosstingP object) {
                // This runs before any check, so loading is reported as finished even when the
                // response is rejected or failed.
                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    if (object.isSuccess()) {
                        response = object;
                        if (object.getRing_messages() != null) {
                            messages.addAll(object.getRing_messages());
                        }
                        RalvavelPresenter.this.view.refreshItems(-1, -1);
                    } else {
                        // A response that is not successful shows the server's error reason and
                        // leaves the list as it was.
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Example: with 3 messages, positions 0 to 2 return items, and -1 or 3 return null.
     */
    public RingMessage getMessage(int position) {
        if (messages == null || position < 0 || position >= messages.size())
            return null;
        return messages.get(position);
    }

    public List<RingMessage> getMessages() {
        return messages;
    }

    @Override
    public BaseView getView() {
        return view;
    }


}
