/*
 * Static lookup for the feature services, where each accessor returns a singleton's getInstance()
 * typed as one of the api interfaces. It inherits Analytics, so getAppController() here is the
 * AppManager instance that the router accessors start from. Several accessors share one object
 * under different names or types: OrderImpl for pay and order, SettingsImpl for settings and call,
 * GiftManager for friend and gift, UserImpl for user and config, PaymentImpl for payment and
 * common, and CallDialogController and RecordDialog under two or three names each.
 */
package app.api;

import app.router.BaseFunctionRouter;
import app.router.ChatApi;
import app.router.GiftManager;
import app.router.GroupChatImpl;
import app.router.MomentImpl;
import app.router.OrderImpl;
import app.router.SettingsImpl;
import app.router.UserImpl;

public class ApiFactory extends Analytics {

    public static BaseFunctionRouter getAppService() {
        // The navigator's getAppService default returns getFunctionRouter(). The cast throws
        // ClassCastException if that router is not a BaseFunctionRouter.
        return (BaseFunctionRouter) getAppController().getAppService();
    }

    public static BaseFunctionRouter getFunctionRouter() {
        return getAppService();
    }

    public static OrderApi getPayApi() {
        return OrderImpl.getInstance();
    }

    public static GroupChatService getGroupChatService() {
        return GroupChatImpl.getInstance();
    }

    public static MessageApi getMessageApi() {
        return ChatApi.getInstance();
    }

    public static CallApi getSettingsService() {
        return SettingsImpl.getInstance();
    }

    public static GiftApi getFriendService() {
        return GiftManager.getInstance();
    }

    public static OrderApi getOrderService() {
        return OrderImpl.getInstance();
    }

    public static MomentApi getMomentService() {
        return MomentImpl.getInstance();
    }

    public static UserApi getUserService() {
        return UserImpl.getInstance();
    }

    public static UserApi getUserApi() {
        return UserImpl.getInstance();
    }

    public static api.ConfigApi getConfigApi() {
        return UserImpl.getInstance();
    }

    public static controller.SettingsApi getSettingsApi() {
        return controller.SettingsApi.getInstance();
    }

    public static app.calldialog.CallDialogController getDialogController() {
        return app.calldialog.CallDialogController.getInstance();
    }

    public static app.calldialog.CallDialogController getDialogNavigator() {
        return app.calldialog.CallDialogController.getInstance();
    }

    public static CallApi getCallApi() {
        return SettingsImpl.getInstance();
    }

    public static UploadApi getUploadApi() {
        return app.router.UploadImpl.getInstance();
    }

    // 各服务均为懒加载单例, 无需预先初始化
    public static void init() {
    }

    public static speeddating.MatchService getMatchService() {
        return speeddating.MatchService.getInstance();
    }

    // 通话媒体状态 (呼叫框关闭通知、音频引擎)
    public static media.RecordDialog getDialogService() {
        return media.RecordDialog.getInstance();
    }

    // 拨打 (通话记录回拨)
    public static app.calldialog.CallDialogController getCallManager() {
        return app.calldialog.CallDialogController.getInstance();
    }

    public static media.RecordDialog getMediaManager() {
        return media.RecordDialog.getInstance();
    }

    public static GiftApi getGiftApi() {
        return GiftManager.getInstance();
    }

    public static FunctionRouter getRouter() {
        // Unlike getFunctionRouter, this returns the router uncast, typed only as the
        // FunctionRouter interface.
        return getAppController().getRouter();
    }

    public static api.PaymentApi getPaymentApi() {
        return app.router.PaymentImpl.getInstance();
    }

    public static api.CommonApi getCommonApi() {
        return app.router.PaymentImpl.getInstance();
    }

}
