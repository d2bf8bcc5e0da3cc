// Stand-in for the Baidu location SDK's BDLocation (a position fix with its address).
package com.baidu.location;

/**
 * One position fix as LocationClient hands it to its listeners: coordinates and the address
 * parts the app reads.
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String district;
	private String street;
	private String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	/** The whole address, e.g. "浙江省杭州市西湖区北山街". */
	public String getAddrStr() {
		return addrStr;
	}

	/** Sets the address parts; the whole address is their concatenation. */
	public void setAddress(String province, String city, String district, String street) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.addrStr = province + city + district + street;
	}

	@Override
	public String toString() {
		return "BDLocation[lat=" + latitude + ", lng=" + longitude + ", addr=" + addrStr + "]";
	}
}
