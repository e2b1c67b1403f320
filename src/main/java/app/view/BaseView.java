package app.view;

/**
 * MVP 中所有页面视图的根接口, Presenter 通过它反馈请求状态
 */
public interface BaseView {

    void showToast(String msg);

    void showToast(int resId);

    void requestDataFail(String msg);

    void requestDataFinish();

    void netUnable();

    void netUnablePrompt();

    void showProgress();

    void showProgress(int resId, boolean keepPreview, boolean cancelable);

    void hideProgress();
}
