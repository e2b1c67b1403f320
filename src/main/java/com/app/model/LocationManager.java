/*
 * Requests a device location from the Baidu location client and delivers the first usable result
 * once. start stores the callback, tears down any running client and starts a fresh one with this
 * object as its listener. onReceiveLocation then stops the client, publishes the fix to
 * RuntimeData and to Location.LATEST_UPDATE_TIME, and hands it to the callback before clearing it.
 */
package com.app.model;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import com.baidu.location.BDAbstractLocationListener;

public class LocationManager extends BDAbstractLocationListener 
{
	public LocationClient mLocationClient = null;
	private Context context = null;
	
	/**
	 * 5*60*1000 = 300000 ms, which is five minutes.
	 */
	private static final int SCAN_TIME = 5*60*1000;
	private static final double GET_LOCATION_FAIL = Double.MIN_VALUE;
	private RequestDataCallback<Location> dataCallback = null;
	
	public LocationManager(Context context) 
	{
		this.context = context;
	}

	@Override
	public void onReceiveLocation(BDLocation location) 
	{
		if (location == null)
			return;
		MLog.i("location", "Latitude:" + location.getLatitude() + " Longitude:" +location.getLongitude());
		// A fix is accepted unless both coordinates equal GET_LOCATION_FAIL.
		if(location.getLongitude() != GET_LOCATION_FAIL || location.getLatitude() != GET_LOCATION_FAIL) {
			this.stop();
			Location loc = new Location(location.getLongitude(), location.getLatitude(),location.getCity());
			loc.setAddrStr(location.getAddrStr());
			RuntimeData.getInstance().updateLocation(loc);
			Location.LATEST_UPDATE_TIME = System.currentTimeMillis();
			if(dataCallback != null) {
				dataCallback.dataCallback(loc);
				// Cleared so the callback fires at most once per start call.
				dataCallback = null;
			}
		}
	}

	public synchronized void start(RequestDataCallback<Location> dataCallback) 
	{
		this.dataCallback = dataCallback;
		// Stopping first unregisters this listener from any earlier client, so two clients never
		// report to it at the same time.
		this.stop();
		try {
			if (mLocationClient == null) 
			{
				mLocationClient = new LocationClient(context);
			}
			
			// 配置定位参数
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setScanSpan(3000);
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			option.setLocationNotify(false);
			option.setIsNeedLocationDescribe(true);
			option.setIsNeedLocationPoiList(true);
			option.setOpenGps(true);
			option.setIgnoreKillProcess(true);
			option.SetIgnoreCacheException(false);
			option.setIsNeedAltitude(true);
			option.setEnableSimulateGps(false);
			// This later call replaces the 3000 ms span set above, so the client uses SCAN_TIME.
			option.setScanSpan(SCAN_TIME);
			
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(this);
			mLocationClient.start();  
			MLog.i("location", "start baidu location");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() 
	{
		if (mLocationClient != null) 
		{
			mLocationClient.stop();;
			mLocationClient.unRegisterLocationListener(this);
			// Nulling the client makes start build a new LocationClient next time.
			mLocationClient = null;
		}
	}
}
