/*
 * Loads the current user and the daily sign-in list through UserApi, keeps the latest of each, and
 * pushes them to the PersonView callbacks. The fragment and the adapters read menus, sign-in
 * entries and today's state from these stored fields. Those fields change only when a successful
 * response arrives.
 */
package app.person;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

public class PersonPresenter extends BasePresenter {

    public UserApi dataRepository;
    public PersonView view;
    public List<SignIn> signIns;
    public User user;
    public SignInListP signInList;
    /**
     * signInList starts as an empty response object, so getSignInList() and isSignedToday() can be
     * called before the first load.
     */
    public PersonPresenter(PersonView view){
        this.view = view;
        signIns = new ArrayList<>();
        signInList = new SignInListP();
        this.dataRepository = ApiFactory.getUserApi();
        ApiFactory.init();
    }

    public SignInListP getSignInList() {
        return signInList;
    }

    public boolean isSignedToday(){
        return signInList.isIs_complete();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Both menu getters return a new empty list until a user carrying that menu list has loaded.
     */
    public List<AppMenu> getMenus(){
        if (user != null && user.getMenus() != null){
            return user.getMenus();
        }
        return new ArrayList<>();
    }
    public List<AppMenu> getTopMenus(){
        if (user != null && user.getTop_menus() != null){
            return user.getTop_menus();
        }
        return new ArrayList<>();
    }

    public SignIn getTodayBonus(){
        if (signInList.getToday_bonus() == null){
            return null;
        }
        return signInList.getToday_bonus();
    }

    public void loadSignIn(){
        // Only error code 0 replaces the stored entries and response. Any other code shows the
        // error reason and keeps the old data. The previous entry list is cleared before its
        // reference is replaced.
        dataRepository.loadSignInList(new RequestDataCallback<SignInListP>(false,false,this) {
            @Override
            public void dataCallback(SignInListP p) {
                if (PersonPresenter.this.checkCallbackData(p,true)) {
                    if (p.getError() == 0) {
                        if (signIns != null) {
                            signIns.clear();
                        }
                        signIns = p.getDaily_bonus();
                        signInList = p;
                        view.bindSignInList(p);
                    }else {
                        view.showToast(p.getError_reason());
                    }
                }
            }

        });
    }

    public int getSignInCount(){
        if (signIns == null){
            return 0;
        }
        return signIns.size();
    }

    /**
     * Out-of-range positions return null. With 7 entries, positions 7 and -1 both give null.
     */
    public SignIn getSignIn(int position){
        if (signIns == null || signIns.size() <= position || position<0){
            return null;
        }
        return signIns.get(position);
    }

    /**
     * Falls back to the user held by BaseRuntimeData until loadUser has succeeded.
     */
    public User getUserOrCurrent(){
        if (user == null){
            return BaseRuntimeData.getInstance().getUser();
        }
        return user;
    }

    public void loadUser() {
        dataRepository.loadCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (PersonPresenter.this.checkCallbackData(user,false)){
                    if(user.isSuccess()){
                        // The user is stored before updateUser is called, so adapters that read
                        // getMenus() during the refresh see the new menus.
                        PersonPresenter.this.user = user;
                        view.updateUser(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
                // Runs after every response, including ones that fail the check or report an
                // error.
                view.requestDataFinish();
            }
        });
    }

    /**
     * Calls the mine endpoint and keeps no result; only the callback's default handling runs.
     */
    public void refreshMine() {
        dataRepository.requestApiUrl("/api/users/mine", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol page) {
                super.dataCallback(page);
            }
        });
    }

    public void openUrl(String url) {
        getDataStore().openUrl(url);
    }

    /**
     * Returns null until a user with the matching menu list has loaded.
     */
    public AppMenu getMenu(int position){
        if (user == null || user.getMenus() == null){
            return null;
        }
        return user.getMenus().get(position);
    }

    public AppMenu getTopMenu(int position){
        if (user == null || user.getTop_menus() == null){
            return null;
        }
        return user.getTop_menus().get(position);
    }

}
