package com.brivono.myetc_location_baidu;

/**
 * 距离计算
 */
public class LocationDistance {
	/*地球半径(米)*/
	private static final double EARTH_RADIUS = 6378137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 两点间的距离
	 * @param lng1 第一点经度
	 * @param lat1 第一点纬度
	 * @param lng2 第二点经度
	 * @param lat2 第二点纬度
	 * @return 距离(米)
	 */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/**
	 * 距离显示
	 * 不到1000米显示 "xx米"，否则显示 "x.x公里"
	 * @param distance 距离(米)
	 */
	public static String FormattingDistance(double distance) {
		if (distance < 1000) {
			return (int) distance + "米";
		}
		return Math.round(distance / 100) / 10.0 + "公里";
	}
}
