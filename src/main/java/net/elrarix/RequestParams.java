/*
 * Plain holder for a request's token, app id, channel, parameter map, signature, timestamp and
 * nonce.
 */
package net.elrarix;

import java.util.Map;

public class RequestParams {
    public String token;

    public String appId;

    public String channel;

    public Map<String, String> params;

    public String sign;

    public String timestamp;

    public String nonce;
}
