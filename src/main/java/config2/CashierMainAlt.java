/*
 * Asks the shared builder for the same cashier main endpoint that CashierMain requests.
 */
package config2;

import org.json.JSONException;
import org.json.JSONObject;

import pu.BaseApiRequest;

public class CashierMainAlt extends BaseApiRequest {

    @Override
    public JSONObject createApi() throws JSONException {
        return BaseApiRequest.buildRequest("cashier","main");
    }
}
