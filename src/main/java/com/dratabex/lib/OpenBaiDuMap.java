/*
 * Opens a map screen at a given point, and runs a one-shot device location lookup whose result is
 * cached in public static fields. start packs title, latitude and longitude into an Intent for
 * LocationShowActivity. loadXY stops any helper still running and starts a new one. Its listener
 * stores the fix, stops the helper and forwards the same values to the caller's listener when one
 * is given. All state is static, so every caller reads and overwrites the same last fix.
 */
package com.dratabex.lib;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.dratabex.bean.Bean_lxf_add;
import com.brivono.myetc_location_baidu.LocationHelp;
import com.brivono.myetc_location_baidu.LocationListener;
import com.brivono.myetc_location_baidu.LocationShowActivity;
import com.tool.activity.ZD_BaseActivity;

public class OpenBaiDuMap<T> {

	/**
	 * Last fix written by loadXY's listener; stays 0, empty or null until the first callback
	 * arrives.
	 */
	public static double lng = 0;
	public static double lat = 0;
	public static String v_title = "";
	public static String Province = "";
	public static String City = "";
	public static BDLocation location2 = null;
	/**
	 * The one active helper, kept so the next loadXY call or the first callback can stop it.
	 */
	private static LocationHelp locationHelp;

	/**
	 * 打开地图并标记
	 * 
	 * @param context
	 * @param title
	 *            标记名称
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 */
	public static void start(Context context, String title, double lat,
			double lng) {
		System.out.println("title:" + title);
		System.out.println("lat:" + lat);
		System.out.println("lng:" + lng);
		Intent intent = new Intent();
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("title", title);
		intent.setClass(context, LocationShowActivity.class);
		ZD_BaseActivity.startActivity(null, intent, context, 2);
	}

	private <T> T identity(T t) {
		return t;
	}

	private void fetchMsg() {
		Bean_lxf_add identity = this.<Bean_lxf_add> identity(new Bean_lxf_add());
		identity.getMsg();
	}

	public static void loadXY(Context context, LocationListener location) {
		LocationListener locationListener = new LocationListener() {
			@Override
			public void setXY(double lng, double lat, String Province,
					String City, BDLocation location2) {
				OpenBaiDuMap.lng = lng;
				OpenBaiDuMap.lat = lat;
				OpenBaiDuMap.Province = Province;
				OpenBaiDuMap.location2 = location2;
				OpenBaiDuMap.v_title = location2.getAddrStr();
				OpenBaiDuMap.City = City;
				// Stopping here makes each loadXY call deliver a single fix rather than continuous
				// updates.
				if (locationHelp != null) {
					locationHelp.stopLocation();
				}
				if (location != null) {
					location.setXY(lng, lat, Province, City, location2);
				}
				System.out.println("LocationConfig:" + lat);
				System.out.println("LocationConfig:" + lng);
			}
		};
		// Each call stops and replaces the stored helper.
		if (locationHelp != null) {
			locationHelp.stopLocation();
		}
		locationHelp = new LocationHelp(context, locationListener);
		locationHelp.startLocation();
	}

}
