package push;

// 推送注册参数: 厂商通道的 id/key/secret
public class PushRegister {
    public boolean debug;
    public String appId;
    public String appKey;
    public String appSecret;

    public PushRegister(boolean debug) {
        this.debug = debug;
    }

    public void setIds(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setKeys(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
