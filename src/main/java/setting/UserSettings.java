package setting;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UsersSetting;
import com.app.util.MLog;

import java.lang.reflect.Field;

import app.router.UserImpl;

/**
 * 用户开关设置: 提交到服务端, 成功后写回当前用户 (key 即 User 的字段名)
 */
public class UserSettings {

    public static void save(String key, Object value, RequestDataCallback<UsersSetting> callback) {
        HTTPCaller.Instance().post(UsersSetting.class, RuntimeData.getInstance().getURL("/api/users/update_setting"),
                UserImpl.params("key", key, "value", value), callback);
    }

    public static void apply(User user, String key, int value) {
        try {
            Field field = User.class.getDeclaredField(key);
            field.setAccessible(true);
            field.setInt(user, value);
        } catch (Exception e) {
            MLog.e("UserSettings", "" + e);
        }
    }
}
