package com.config;

import android.content.Context;

import java.io.File;

/**
 * 本地文件目录. Every folder hangs under getTempBase, so clearing that folder (the cache size row
 * in the settings page) removes downloaded apks and plugs too. Each path ends with a slash.
 */
public class ZD_Config {

	private static ZD_Config instance;

	private ZD_Config() {
	}

	public static ZD_Config getInstance() {
		if (instance == null) {
			instance = new ZD_Config();
		}
		return instance;
	}

	/**
	 * 缓存根目录: the app's external cache folder, which the package installer can read, or the
	 * internal cache folder when there is no external storage.
	 */
	public String getTempBase(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	/** 下载的新版本apk目录 */
	public String getTempApk(Context context) {
		return getTempBase(context) + "apk/";
	}

	/** 下载的插件目录 */
	public String getTempPlug(Context context) {
		return getTempBase(context) + "plug/";
	}
}
