package speeddating;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 速配匹配动作上报 (close 放弃, wait 后台等待)
 */
public class MatchService {
    public static MatchService instance;

    public static synchronized MatchService getInstance() {
        if (instance == null) instance = new MatchService();
        return instance;
    }

    public void sendMatchAction(String action, String type, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/speed_dating/action"), params("type", type, "action", action),
                callback == null ? new RequestDataCallback<BaseProtocol>() : callback);
    }
}
