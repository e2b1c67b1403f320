/*
 * Builds the request descriptor for the cashier module's main endpoint through the shared request
 * builder.
 */
package config2;

import org.json.JSONException;
import org.json.JSONObject;

import pu.BaseApiRequest;

public class CashierMain extends BaseApiRequest {

    /**
     * 创建 api
     */
    @Override
    public JSONObject createApi() throws JSONException {
        return BaseApiRequest.buildRequest("cashier", "main");
    }
}
