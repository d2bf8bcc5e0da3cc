/*
 * Supplies text for a debug panel. A single lazily created instance answers getNetValue by reading
 * the active network from ConnectivityManager.
 */
package com.dratabex.debug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 调试面板用到的信息
 */
public class DeBugHelp {

	private static DeBugHelp instance;

	private DeBugHelp() {
	}

	public static DeBugHelp getInstance() {
		if (instance == null) {
			instance = new DeBugHelp();
		}
		return instance;
	}

	/**
	 * 当前网络类型, 如 "网络:WIFI"、"网络:MOBILE(LTE)"、"网络:无"
	 */
	public String getNetValue(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active. The check below also reports a network that is present
		// but not connected as none.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "网络:无";
		}
		String value = "网络:" + info.getTypeName();
		String subtype = info.getSubtypeName();
		if (subtype != null && subtype.length() > 0) {
			value = value + "(" + subtype + ")";
		}
		return value;
	}
}
