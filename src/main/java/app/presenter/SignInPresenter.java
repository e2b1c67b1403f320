/*
 * Loads the daily sign-in list and performs a sign-in for a SignInView. loadSignInList replaces
 * signIns, signInList and recharge from the response. requestSignIn later uses signIns to fill in
 * the icon of the day just signed. Until the list loads, isComplete and getButtons read a new,
 * empty SignInListP.
 */
package app.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.SignIn;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import iview.SignInView;
import app.api.ApiFactory;
import app.api.UserApi;

import java.util.ArrayList;
import java.util.List;

public class SignInPresenter extends BasePresenter {

    public Recharge recharge;
    public SignInView view;
    public List<SignIn> signIns;
    public SignInListP signInList;
    public UserApi model;

    public SignInPresenter(SignInView view) {
        this.view = view;
        this.signIns = new ArrayList<>();
        this.signInList = new SignInListP();
        this.model = ApiFactory.getUserApi();
    }

    public Recharge getRecharge() {
        return recharge;
    }


    public SignIn getSignIn(int position) {
        // A null list or an out-of-range position returns null instead of throwing, and
        // requestSignIn relies on this.
        if (signIns != null && signIns.size() > position && position >= 0) {
            return signIns.get(position);
        }
        return null;
    }

    public boolean isComplete() {
        return signInList.isIs_complete();
    }

    public void requestSignIn() {
        view.showProgress();
        model.signIn(new RequestDataCallback<SignIn>() {
            @Override
            public void dataCallback(SignIn datas) {
                view.requestDataFinish();
                if (checkCallbackData(datas, true)) {
                    if (datas.getError() == 0) {
                        // getNum is 1-based, so a response with num 3 maps to signIns index 2, and
                        // that entry's active icon url is copied onto the response before the view
                        // sees it.
                        int position = datas.getNum() - 1;
                        if (getSignIn(position) != null) {
                            datas.setActive_icon_url(getSignIn(datas.getNum() - 1).getActive_icon_url());
                        }
                        view.signInSuccess(datas);
                    } else {
                        view.showToast(datas.getError_reason());
                    }
                }
            }
        });
    }

    public void loadSignInList() {
        model.loadSignInList(new RequestDataCallback<SignInListP>(false, false, this) {
            @Override
            public void dataCallback(SignInListP datas) {
                if (checkCallbackData(datas, true)) {
                    if (datas.getError() == 0) {
                        recharge = datas.getRecharge();
                        // The old list is cleared before the field is replaced with the response's
                        // daily_bonus, which may be null, so getSignIn and getSignInCount both
                        // check for null.
                        if (signIns != null) {
                            signIns.clear();
                        }
                        signIns = datas.getDaily_bonus();
                        signInList = datas;
                        view.signInListSuccess(datas);
                    } else {
                        view.showToast(datas.getError_reason());
                    }
                }
            }
        });
    }

    public int getSignInCount() {
        return signIns == null ? 0 : signIns.size();
    }

    // 按钮 redirect: 打开服务端给出的客户端链接
    public void openRedirect(String url) {
        // The server-supplied url goes straight to the data store's openUrl, with no checks here.
        getDataStore().openUrl(url);
    }

    public List<Button> getButtons() {
        return signInList.getButtons();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
