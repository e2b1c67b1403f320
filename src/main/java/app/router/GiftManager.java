/*
 * Sends gifts and fetches gift lists by building request URLs and form parameters and handing them
 * to HTTPCaller, with results returned through RequestDataCallback. A single lazily created
 * instance is exposed through the GiftApi interface. The appType string picks the endpoint: "live"
 * and "groupchat" have their own paths, sending also has a "familychat" path, and any other value
 * falls back to the general gifts path.
 */
package app.router;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

import java.util.ArrayList;
import java.util.List;

import app.api.GiftApi;

/**
 *
 * 礼物管理
 */
public class GiftManager implements GiftApi {
    public static GiftManager instance;

    public GiftManager() {

    }

    /**
     * Returns the interface type, so callers see only the GiftApi methods.
     */
    public static GiftApi getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    @Override
    public void sendBagGift(final String appType, String scene, String uids, String propId, int quantity, String scene_id, final RequestDataCallback<Gift> callback) {
        final String url = RuntimeData.getInstance().getURL("/api/props/send");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Posts user_ids, prop_id, num and scene to the props endpoint, and adds scene_id only
        // when it is non-empty.
        params.add(new NameValuePair("user_ids", uids));
        params.add(new NameValuePair("prop_id", propId));
        params.add(new NameValuePair("num", quantity + ""));
        params.add(new NameValuePair("scene", scene + ""));
        if (!TextUtils.isEmpty(scene_id)) {
            params.add(new NameValuePair("scene_id", scene_id));
        }
        HTTPCaller.Instance().post(Gift.class, url, params, callback, false);
    }

    // 发送礼物
    @Override
    public void sendGift(final String appType, String userId, String gift_id, int quantity, String targeId, final RequestDataCallback<Gift> callback) {
        String url = "";
        if (TextUtils.equals("live", appType)) {
            url = RuntimeData.getInstance().getURL("/live/gifts/send");
        } else if (TextUtils.equals("groupchat", appType)) {
            url = RuntimeData.getInstance().getURL("/api/groups/send_gift");
        } else if (TextUtils.equals("familychat", appType)) {
            url = RuntimeData.getInstance().getURL("/api/families/send_gift");
        } else {
            url = RuntimeData.getInstance().getURL("/api/gifts/send");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("gift_id", gift_id));
        params.add(new NameValuePair("num", quantity + ""));
        // targeId maps by appType to group_id, family_id or room_id; "live" and unknown types both
        // send it as room_id, and an empty targeId sends none of the three.
        if (!TextUtils.isEmpty(targeId)) {
            if (TextUtils.equals("groupchat", appType)) {
                params.add(new NameValuePair("group_id", targeId));
            } else if (TextUtils.equals("familychat", appType)) {
                params.add(new NameValuePair("family_id", targeId));
            } else {
                params.add(new NameValuePair("room_id", targeId));
            }
        }
        HTTPCaller.Instance().post(Gift.class, url, params, callback, false);
    }

    // 获取礼物列表，scene 作为 from 参数，id 不为空时追加 id 参数
    @Override
    public void fetchGifts(String appType, String scene, String id, RequestDataCallback<GiftListP> callback) {
        String url = "";
        if (TextUtils.equals("live", appType)) {
            url = RuntimeData.getInstance().getURL("/live/gifts");
        } else if (TextUtils.equals("groupchat", appType)) {
            url = RuntimeData.getInstance().getURL("/api/groups/gifts");
        } else {
            url = RuntimeData.getInstance().getURL("/api/gifts");
        }
        // Example: appType "groupchat", scene "chat" and an empty id give the expanded
        // /api/groups/gifts route plus "?page=1&per_page=1000&from=chat", so the list comes as one
        // large page; "familychat" uses the general /api/gifts path here, unlike in sendGift.
        url = url + "?page=1";
        url = url + "&per_page=1000";
        if (!TextUtils.isEmpty(scene)) {
            url = url + "&from=" + scene;
        }
        if (!TextUtils.isEmpty(id)) {
            url = url + "&id=" + id;
        }
        HTTPCaller.Instance().get(GiftListP.class, url, callback);
    }

}
