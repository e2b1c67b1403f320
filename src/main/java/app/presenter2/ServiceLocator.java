package app.presenter2;

import android.content.Context;

import service.ServiceRegistry;

public final class ServiceLocator {

    public static ImageRequestManager getPresenterService(Context context) {
        return (ImageRequestManager) ServiceRegistry.lookup(context);
    }
}
