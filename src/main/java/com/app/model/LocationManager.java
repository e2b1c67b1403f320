package com.app.model;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import location.BaseLocationListener;

public class LocationManager extends BaseLocationListener 
{
	public LocationClient mLocationClient = null;
	private Context context = null;
	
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
		MLog.i("location", "Latitude:" + location.gr() + " Longitude:" +location.xs());
		if(location.xs() != GET_LOCATION_FAIL || location.gr() != GET_LOCATION_FAIL) {
			this.stop();
			Location loc = new Location(location.xs(), location.gr(),location.mo());
			loc.setAddrStr(location.gu());
			RuntimeData.getInstance().updateLocation(loc);
			Location.LATEST_UPDATE_TIME = System.currentTimeMillis();
			if(dataCallback != null) {
				dataCallback.dataCallback(loc);
				dataCallback = null;
			}
		}
	}

	public synchronized void start(RequestDataCallback<Location> dataCallback) 
	{
		this.dataCallback = dataCallback;
		this.stop();
		try {
			if (mLocationClient == null) 
			{
				mLocationClient = new LocationClient(context);
			}
			
			// 配置定位参数
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.xs("bd09ll");
			option.op(3000);
			option.lh(true);
			option.vs(true);
			option.pz(false);
			option.uq(true);
			option.mt(true);
			option.vs(true);
			option.je(true);
			option.ai(false);
			option.dn(true);
			option.nt(false);
			option.op(SCAN_TIME);
			
			mLocationClient.setLocOption(option);
			mLocationClient.ts(this);
			mLocationClient.vg();  
			MLog.i("location", "start baidu location");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() 
	{
		if (mLocationClient != null) 
		{
			mLocationClient.cp();;
			mLocationClient.og(this);
			mLocationClient = null;
		}
	}
}
