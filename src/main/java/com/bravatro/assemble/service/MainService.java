package com.bravatro.assemble.service;

import com.app.service.AppService;

/**
 * 应用的后台服务 (AppConfig.service): 保持消息通道, 注册通知点击的接收器, 处理 AppServiceMain 的启动命令
 */
public class MainService extends AppService {
}
