/*
 * Plain serializable value for one place, either a location fix or a search result. It holds a
 * name, an address, coordinates, province, city and a distance in metres. Because it is
 * Serializable, it can travel between pages as an Intent extra.
 */
package com.brivono.myetc_location_baidu;

import java.io.Serializable;

/**
 * 地点
 * 定位结果或搜索结果的一项，选中后以 "LocationBean" 传回调用页
 */
public class LocationBean implements Serializable {
	/**
	 * A fixed serialVersionUID lets data serialized by an earlier build, with compatible fields,
	 * still read back. Changing the value makes older serialized forms fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/*名称*/
	private String title;
	/*地址*/
	private String address;
	/*经度*/
	private double lng;
	/*纬度*/
	private double lat;
	/*城市*/
	private String city;
	/*省份*/
	private String province;
	/*与中心点的距离(米)，定位点为-1*/
	private double distance;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * A negative value marks the fix itself, and LocationAdapter shows no distance for it. Any
	 * other value is a distance in metres from the centre point.
	 */
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	@Override
	public String toString() {
		// Lists every field, for logging only.
		return "LocationBean [title=" + title + ", address=" + address
				+ ", lng=" + lng + ", lat=" + lat + ", city=" + city
				+ ", province=" + province + ", distance=" + distance + "]";
	}
}
