package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

public interface GiftApi {

    void sendBagGift(String appType, String scene, String uids, String propId, int quantity, String sceneId, RequestDataCallback<Gift> callback);

    void sendGift(String appType, String userId, String giftId, int quantity, String targetId, RequestDataCallback<Gift> callback);

    void fetchGifts(String appType, String scene, String id, RequestDataCallback<GiftListP> callback);
}
