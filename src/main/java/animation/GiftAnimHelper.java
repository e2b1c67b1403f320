package animation;

import com.bravatro.giftanim.GiftAnimationController;

/**
 * 收到的礼物播完后不做额外处理 (队列由控制器继续推进)
 */
public class GiftAnimHelper {

    public static void onFinish(GiftAnimationController.GiftQueueListener listener) {
    }
}
