package views;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

// 图片预览页: 展示送戒指的对象
public interface GiftProfileView extends BaseView {
    void showReceiver(User user);
}
