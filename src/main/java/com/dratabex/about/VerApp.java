/*
 * Reads the app's version name from the package manager and the device's ANDROID_ID from secure
 * settings. It stores them in MyApp.Version and MyApp.DEVICE_ID, and MyApp.onCreate runs it before
 * anything else.
 */
package com.dratabex.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 应用版本和设备标识, 请求参数 zd_os 和 zd_unique 用到(MyApp.Version, MyApp.DEVICE_ID)
 */
public class VerApp {

	public static void init(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			MyApp.Version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The ANDROID_ID is read again on each call to init.
		MyApp.DEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		System.out.println("VerApp Version:" + MyApp.Version + " DEVICE_ID:" + MyApp.DEVICE_ID);
	}
}
