package controller;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.router.UserImpl;

// 用户设置接口: 保存一项设置 (key = value)
public class SettingsApi {
    public static SettingsApi instance;

    public static synchronized SettingsApi getInstance() {
        if (instance == null) instance = new SettingsApi();
        return instance;
    }

    public void save(String key, String value, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/update_setting"),
                UserImpl.params("key", key, "value", value), callback);
    }
}
