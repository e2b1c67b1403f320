package perfectinfo;

import app.view.BaseView;

// 完善资料页视图
public interface PerfectInformationView extends BaseView {
    // 显示随机昵称
    void setNickname2(String nickname);

    // 资料已保存 (或跳过), 进入主页
    void goToHome();
}
