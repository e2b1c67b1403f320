package ng;

/**
 * 礼物飘屏的一条消息: 送礼人、礼物、连击数
 */
public class GiftMessage {
    public String nickname;
    public String avatar;
    public String senderId;
    public String receiverId;
    public int giftId;
    public String giftName;
    public String giftImage;
    public String svgaName;
    public int giftCount;
    public int totalCount;
    public int comboLevel;
    public String content;
    public boolean priority;
    public boolean comboEnded;
    public boolean mergeDisabled;
    public boolean dismissed;
    public long updateTime;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getSvgaName() {
        return svgaName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getComboLevel() {
        return comboLevel;
    }

    public void setComboLevel(int comboLevel) {
        this.comboLevel = comboLevel;
    }

    public boolean isPriority() {
        return priority;
    }

    public boolean isComboEnded() {
        return comboEnded;
    }

    public void setComboEnded(boolean comboEnded) {
        this.comboEnded = comboEnded;
    }

    public boolean isMergeDisabled() {
        return mergeDisabled;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
