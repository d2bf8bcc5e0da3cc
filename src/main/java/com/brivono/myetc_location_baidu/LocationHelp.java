/*
 * Wraps a Baidu LocationClient for the caller. The constructor asks the client to include address
 * details and registers one listener. That listener forwards longitude, latitude, province, city
 * and the raw BDLocation to the caller's LocationListener. startLocation either starts the client
 * or, if it is already running, asks it for a new fix; stopLocation halts it.
 */
package com.brivono.myetc_location_baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位工具
 * 每次 startLocation 定位一次，结果交给 LocationListener
 */
public class LocationHelp {
	private LocationClient mLocationClient;
	private LocationListener locationListener;

	public LocationHelp(Context context,LocationListener locationListener){
		this.locationListener = locationListener;
		// The client is built on the application context, so it does not hold the Context that was
		// passed in.
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);/*返回地址信息*/
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix, or no listener to receive it, is dropped without any callback.
				if (location == null || LocationHelp.this.locationListener == null) {
					return;
				}
				LocationHelp.this.locationListener.setXY(location.getLongitude(), location.getLatitude(), location.getProvince(), location.getCity(), location);
			}
		});
	}

	/**
	 * 开始定位
	 */
	public void startLocation(){
		// When the client is already running, it is asked for a new fix instead of being started a
		// second time.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation(){
		mLocationClient.stop();
	}
}
