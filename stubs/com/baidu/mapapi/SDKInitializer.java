// Stand-in for the Baidu map SDK's SDKInitializer (no key check, no native library).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Readies the map stand-in. There is no key to check and no native library to load, so a
 * MapView works with or without this call.
 */
public class SDKInitializer {

	public static void initialize(Context applicationContext) {
	}
}
