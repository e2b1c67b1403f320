/*
 * Requests the sdkConfig obtain endpoint and reports its own API version.
 */
package config2;

import org.json.JSONException;
import org.json.JSONObject;

import pu.BaseApiRequest;

public class SdkConfig extends BaseApiRequest {

    @Override
    public JSONObject createApi() throws JSONException {
        return BaseApiRequest.buildRequest("sdkConfig", "obtain");
    }


    @Override
    public String getVersion() {
        return "5.0.0";
    }
}
