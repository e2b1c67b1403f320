// Stand-in for the Baidu LBS location SDK (com.baidu.lbsyun:BaiduMapSDK_Location): not served by any registry; only the members the app calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client without a location provider: start() reports one result to the listeners, with no fix unless a test
 * gave the device a position (deviceFix).
 */
public class LocationClient {
    /** The device's position, when a test gives one (as a phone with a GPS fix would); null: no fix. */
    public static volatile BDLocation deviceFix;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BDAbstractLocationListener> copy;
                synchronized (LocationClient.this) {
                    if (!started) return;
                    copy = new ArrayList<>(listeners);
                }
                BDLocation location = deviceFix;
                if (location == null) {
                    location = new BDLocation();
                    location.setLocType(BDLocation.TypeCriteriaException);
                }
                for (BDAbstractLocationListener listener : copy) listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
