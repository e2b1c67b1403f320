package app.router;

import app.api.MomentApi;

public class MomentImpl implements MomentApi {

    private static MomentImpl instance;

    public static synchronized MomentImpl getInstance() {
        if (instance == null) instance = new MomentImpl();
        return instance;
    }
}
