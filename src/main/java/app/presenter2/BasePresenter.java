/*
 * Shared presenter logic: each BaseProtocol reply is checked for popup-triggering errors before
 * the normal callback check, dynamic post counters are cached per user in the function router, and
 * the client config is read from the "auth_version" entry of the user model. expireAt is taken
 * from the first page of a reply and compared against the clock by isExpired. onDestroy clears the
 * navigation and dialog callbacks held by the router before the base teardown.
 */
package app.presenter2;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.CoreProtocol;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Strategy;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiFactory;
import nav.NavCallback;
import app.router.BaseFunctionRouter;

/**
 * Presenter基类
 */
public abstract class BasePresenter extends BaseRequestPresenter {

    public long expireAt = 0;

    /**
     * Posts event 18 at most once per call, as soon as any cached dynamic is marked changed;
     * synchronized so concurrent callers do not walk the map at the same time.
     */
    public synchronized void notifyDynamicChanged() {
        for (Map.Entry<String, Dynamic> map : getDataStore().getDynamicMap().entrySet())
            if (map.getValue() != null && map.getValue().isChanged()) {
                MLog.i("robin", "notifyDynamicChange --- REFRESH_DYNAMIC_DATA");
                EventBus.getDefault().post(18);
                break;
            }
    }

    public void saveDynamic(Dynamic dynamic) {
        if (dynamic == null || TextUtils.isEmpty(dynamic.getId())) return;
        // Entries are keyed by current user id and dynamic id, so user 7 and dynamic "42" give
        // "7_42", and the same post seen by another user is stored apart.
        String saveId = getUser2().getId() + "_" + dynamic.getId();
        Dynamic savedDynamic = getDataStore().getDynamic(saveId);
        if (savedDynamic == null) savedDynamic = new Dynamic();
        savedDynamic.setLike_num(dynamic.getLike_num());
        savedDynamic.setIs_like(dynamic.isIs_like());
        savedDynamic.setComment_num(dynamic.getComment_num());
        savedDynamic.setIs_ringed(dynamic.isIs_ringed());
        // The changed flag is what notifyDynamicChanged looks for before posting its event.
        savedDynamic.setChanged(true);
        getDataStore().onDynamicLoaded(saveId, savedDynamic);
    }

    public boolean isCurrentUser(int userId) {
        return BaseRuntimeData.getInstance().getUser().getId() == userId;
    }

    @Override
    public boolean checkCallbackData(CoreProtocol result, boolean success) {
        // Every BaseProtocol reply goes through the popup checks below, with an empty family.
        if (result instanceof BaseProtocol)
            return handleProtocolError((BaseProtocol) result, success, "");
        return super.checkCallbackData(result, success);
    }

    public Class getMainActivity() {
        return RuntimeData.getInstance().getAppConfig().mainActivity;
    }

    //判断协议是否包含错误
    public boolean handleProtocolError(BaseProtocol baseProtocol, boolean success, String family) {
        // Nothing is checked unless a protocol is present and the user is logged in; otherwise
        // only the base check runs.
        if (baseProtocol != null && RuntimeData.getInstance().isLogin) {
            // A tip popup does not end the method: handling falls through to the expireAt update
            // and the base check.
            if (baseProtocol.isTipPopupError()) ApiFactory.getAppController().showTipPopup(baseProtocol.getTip_popup());
            else if (baseProtocol.getError() == -401 || baseProtocol.getError() == -402) {
                ApiFactory.getAppController().showRecharge(baseProtocol.getRecharge());
                return false;
            } else if (baseProtocol.getError() == -403) {
                ApiFactory.getAppController().showSubscribePopup(baseProtocol.getTip_popup());
                return false;
            } else if (baseProtocol.getError() == 0 && !TextUtils.isEmpty(baseProtocol.getError_url())) {
                ApiFactory.getAppController().openErrorUrl(baseProtocol.getError_url());
                return super.checkCallbackData(baseProtocol, success);
            } else if (baseProtocol.isDialogError()) {
                ApiFactory.getAppController().showNoticePopup(baseProtocol.getTip_popup());
                return false;
            }
            // Only first-page replies set expireAt, so later pages keep the first page's expiry.
            if (baseProtocol.isFirstPage()) expireAt = baseProtocol.getExpired_at();
        }

        return super.checkCallbackData(baseProtocol, success);
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void registerListener(NavCallback navCallback) {
        getDataStore().setNavCallback(navCallback);
    }

    @Override
    public void onDestroy() {
        getDataStore().clearNavCallback();
        getDataStore().setDialogCallback(null);
        super.onDestroy();
    }

    public Strategy getStrategy() {
        AuthVersion authVersion = (AuthVersion) getUserModel().getData("auth_version", false);
        if (authVersion != null && authVersion.getStrategy() != null) return authVersion.getStrategy();
        // A fresh Strategy is returned instead of null when no config or strategy is stored.
        return new Strategy();
    }

    public ClientConfigP getClientConfig() {
        return (ClientConfigP) getUserModel().getData("auth_version", false);
    }

    //获取当前用户自身的信息
    public User getUser2() {
        return BaseRuntimeData.getInstance().getUser();
    }

    public User getUser() {
        return getUser2();
    }

    public BaseFunctionRouter getDataStore() {
        return (BaseFunctionRouter) getUserModel().getFunctionRouter();
    }

    public boolean isExpired() {
        // Zero means no expiry was set. expireAt is in seconds: with expireAt 1000 and a clock of
        // 1,001,000 ms, 1000 < 1001 and the data counts as expired.
        if (expireAt == 0) return false;
        return expireAt < (System.currentTimeMillis() / 1000);
    }

    public boolean isAuthVersion() {
        AuthVersion authVersion = (AuthVersion) getUserModel().getData("auth_version", false);
        if (authVersion != null) return authVersion.isIs_auth_version();
        else return false;
    }
}
