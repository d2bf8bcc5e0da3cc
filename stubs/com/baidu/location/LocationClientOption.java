// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

/**
 * Options of a LocationClient. The stand-in honours whether an address is wanted.
 */
public class LocationClientOption {

	boolean isNeedAddress = false;

	/** With false (the default) a fix carries coordinates only. */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
