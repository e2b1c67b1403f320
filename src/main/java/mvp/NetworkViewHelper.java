package mvp;

import com.app.core.R;
import com.app.model.RuntimeData;

import app.view.BaseView;

/**
 * 非 Activity/Widget 的视图 (如弹出面板) 复用的网络状态反馈
 */
public class NetworkViewHelper {

    public static void netUnable(BaseView view) {
        view.hideProgress();
        view.showToast(RuntimeData.getInstance().getContext().getString(R.string.net_unable_prompt));
    }

    public static void netUnablePrompt(BaseView view) {
        view.showToast(RuntimeData.getInstance().getContext().getString(R.string.net_unable_prompt));
    }

    public static void requestDataFail(BaseView view, String error) {
        view.hideProgress();
        view.showToast(error);
    }

    public static void showProgress(BaseView view) {
        view.showProgress(R.string.loading, false, true);
    }
}
