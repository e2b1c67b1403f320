package com.app.controller;

import app.api.Analytics;
import app.api.FunctionRouter;

/**
 * 应用控制器: 取得功能路由 (打开链接、页面)
 */
public class AppController {

    private static AppController instance;

    public static synchronized AppController getInstance() {
        if (instance == null) instance = new AppController();
        return instance;
    }

    public FunctionRouter getRouter() {
        return Analytics.getAppController().getRouter();
    }
}
