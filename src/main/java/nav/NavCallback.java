package nav;

import action.ActionCallback;

// presenter 注册给路由的页面回调
public interface NavCallback extends ActionCallback {
}
