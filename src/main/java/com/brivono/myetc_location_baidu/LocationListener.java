package com.brivono.myetc_location_baidu;

import com.baidu.location.BDLocation;

/**
 * 定位结果回调
 */
public interface LocationListener {
	/**
	 * 取得位置
	 * @param lng 经度
	 * @param lat 纬度
	 * @param Province 省份
	 * @param City 城市
	 * @param location 百度定位结果
	 */
	public void setXY(double lng, double lat, String Province, String City, BDLocation location);
}
