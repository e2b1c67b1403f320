package app.presenter2;

import android.content.Context;
import android.text.TextUtils;

import app.log.sink.TextSink;
import app.websocket.DataListener;
import app.websocket.EventBusHolder;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.PushContext;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.app.util.WLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.view.BaseView;
import views.HomeView;
import app.api.ApiFactory;
import app.api.CallApi;
import controller.SettingsApi;
import push.PushManager;
import push.PushRegister;
import vendor.PushVendor;

public class HomePresenter extends BasePresenter implements  DataListener {


    public HomeView view;
    /**
     * Fetched during field initialisation, before the constructor body runs.
     */
    public CallApi dialogModel = ApiFactory.getCallApi();
    public Map<String, TabMenu> tabMenus;
    public SettingsApi settingsModel;


    public void saveSetting(String key, String val) {
        // The response is ignored, so a failed save is not reported.
        settingsModel.save(key, val, new RequestDataCallback<BaseProtocol>() {

            @Override
            public void dataCallback(final BaseProtocol obj) {

            }

        });
    }

    public List<TabMenu> getMainMenus() {
        // Null until a client config is loaded; callers must check.
        ClientConfigP configP = getClientConfig();
        if (configP == null) {
            return null;
        }

        return configP.getMain_menus();
    }

    public HomePresenter(HomeView view) {
        // Keyed by this class; onDestroy unregisters with the same key.
        EventBusHolder.getInstance().register(HomePresenter.class, "interaction", false, this);
        this.view = view;
        settingsModel = ApiFactory.getSettingsApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach: connects the shared event bus and calls setOnline(false).
        EventBusHolder.getInstance().connect();
        getUserModel().setOnline(false);
    }


    @Override
    public void onData(String type, List data) {
        // Empty payloads are ignored; only the first element of an interaction event is read.
        if (data == null || data.size() == 0) {
            return;
        }
        if (TextUtils.equals(type, "interaction")) {
            InterAction action = (InterAction) data.get(0);
            MLog.i("meriel",action.toString());
            // Feed notices win: the count goes to tracking, EventBus receives the Integer 16, and
            // the new-user check is skipped.
            if (action.isFeedNotice()) {
                getUserModel().track("show_dynamic_notice_count", action.getNum());
                EventBus.getDefault().post(16);
                return;
            }
            if (action.isNewUser()) {
                //用户注册新手引导(入会引导)
                getUser2().setNew_user(false);
                view.showNewUserGuide();
            }
            return;
        }
    }

    @Override
    public void onStatus(int status) {

    }

    /**
     * 处理url
     */
    public void handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Prefix match, so a query string after the path still routes here.
        if (url.startsWith("app://dialogs/detail")) {
            showDialogDetail(url);
            return;
        }
        super.showErrorUrl(url);
    }


    /**
     * 提交推送token
     */
    public final void uploadPushToken(String token) {
        // Null or empty tokens are not sent; the reply gets only the base callback handling.
        if (!TextUtils.isEmpty(token)) {
            ApiFactory.getUserApi().uploadToken(token, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    super.dataCallback(result);
                }
            });
        }
    }

    public void buildTabMenuMap() {
        // The map is created once and entries are only added or overwritten, never removed here,
        // so codes dropped from a later config stay. Menus with an empty code are skipped, a
        // repeated code keeps the last menu, and getMainMenus re-reads the config on each call.
        if (tabMenus == null) {
            tabMenus = new Hashtable<String, TabMenu>();
        }
        if (getMainMenus() == null || getMainMenus().isEmpty()) {
            return;
        }
        TabMenu menu;
        for (TabMenu m : getMainMenus()) {
            if (!TextUtils.isEmpty(m.getCode())) {
                menu = m;
                tabMenus.put(menu.getCode(), menu);
            }
        }
    }


    public final void showDialogDetail(String url) {

        ClientUrl clientUrl = new ClientUrl(url);
        // The id query parameter of the link selects the dialog to fetch.
        String dialogId = clientUrl.getQuery("id");
        dialogModel.getDialog(dialogId, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                //检测并处理数据
                if (!checkCallbackData(dialog, true)) {
                    return;
                }
                // Success is judged by error_code rather than getError. A reverse dialog opens
                // only when isFull, otherwise nothing is shown; non-reverse dialogs always open as
                // normal dialogs.
                if (dialog.getError_code() == 0) {
                    WLog.i("meriel", "dialogDetail " + dialog.toString());
                    if (dialog.isDialogReverse()) {
                        if (dialog.isFull()) {

                            ApiFactory.getDialogNavigator().showReverseDialog(dialog);
                        }
                    } else {
                        ApiFactory.getDialogNavigator().showNormalDialog(dialog);
                    }
                } else {
                    getViewOf(HomePresenter.this).showToast(dialog.getError_reason());
                }
            }
        });
    }

    public void initPush() {
        ClientConfigP cp = getClientConfig();
        if (cp != null && cp.getPush_context() != null) {
            PushContext push_context = cp.getPush_context();
            PushRegister register = new PushRegister(MLog.debug);
            // Alpha and beta vendors get app id and key, gamma gets key and secret, and any other
            // vendor registers with neither set.
            if (PushVendor.isAlpha() || PushVendor.isBeta()) {
                register.setIds(push_context.getApp_id(), push_context.getApp_key());
            } else if (PushVendor.isGamma()){
                register.setKeys(push_context.getApp_key(), push_context.getApp_secret());
            }
            // The sink receives the token later and uploads it through uploadPushToken.
            PushManager.getInstance().register(RuntimeData.getInstance().getContext(), new TextSink() {
                @Override
                public void emit(String v) {
                    WLog.i("meriel", "token received");
                    uploadPushToken(v);
                }
            }, register);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(HomePresenter.class);

    }

    public static HomeView getViewOf(HomePresenter instance) {
        return instance.view;
    }
}
