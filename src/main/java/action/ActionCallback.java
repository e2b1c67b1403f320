package action;

import callback.UrlCallback;

// 路由的页面/对话框回调
public interface ActionCallback extends UrlCallback {
}
