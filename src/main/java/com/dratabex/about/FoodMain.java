/*
 * Static app-wide settings: a database version, the server root address and its index prefix,
 * storage folders under one sd card directory, a version string and an empty app id.
 */
package com.dratabex.about;

public class FoodMain {

	public static int DATABASE_VERSION = 38;

	public static String ROOT_URL = "http://www.community-site.example/";
	public static String ROOT_URL_I = ROOT_URL + "index.php?";

	public static String FILE_PATH = "food";

	public static String FILE_SOUND_PATH = "/mnt/sdcard/" + FILE_PATH
			+ "/soundrecorder/";

	public static String FILE_IMAGE_PATH = "/mnt/sdcard/" + FILE_PATH
			+ "/images/";

	public static String FILE_ERROR_PATH = "/mnt/sdcard/" + FILE_PATH
			+ "/error/";
	
	public static String softversion = "0.34"; 
	
	public static String APP_ID_WEIXIN = "";//微信appid

}
