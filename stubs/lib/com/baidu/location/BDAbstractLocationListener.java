// Stand-in for the Baidu LBS location SDK (com.baidu.lbsyun:BaiduMapSDK_Location): not served by any registry; only the members the app calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
