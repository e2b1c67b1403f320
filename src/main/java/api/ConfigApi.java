package api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;

public interface ConfigApi {

    void requestClientConfig(RequestDataCallback<ClientConfigP> callback);
}
