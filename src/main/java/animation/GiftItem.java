package animation;

import ng.GiftMessage;

/**
 * 由收到或预览的礼物生成的飘屏消息; highlight 为连击特效等级
 */
public class GiftItem extends GiftMessage {

    public GiftItem(String nickname, String avatar, int senderId, int receiverId, String giftName, String giftImage,
                    String svgaName, int count, String content, boolean priority, int highlight) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.senderId = String.valueOf(senderId);
        this.receiverId = String.valueOf(receiverId);
        this.giftName = giftName;
        this.giftId = giftName == null ? 0 : giftName.hashCode();
        this.giftImage = giftImage;
        this.svgaName = svgaName;
        this.content = content;
        this.priority = priority;
        this.comboLevel = highlight;
        setNum(count);
        setUpdateTime(System.currentTimeMillis());
    }

    public void setNum(int num) {
        giftCount = num;
        totalCount = num;
    }
}
