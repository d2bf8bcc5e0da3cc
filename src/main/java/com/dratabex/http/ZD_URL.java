/*
 * Public static mutable settings for the server base address; URL starts equal to the last entry
 * of URL_S.
 */
package com.dratabex.http;

/**
 * 服务器地址
 */
public class ZD_URL
{

	/**
	 * Public static and non-final, defaulting to true.
	 */
	public static boolean Release = true;

	public static String URL = "http://api.service.example/frontend/total_entry";
	public static String[] URL_S =
	{
			"http://testapi.service.example/frontend/total_entry", // 测试服务器地址
			"http://192.168.1.152/webserver2/frontend/total_entry",
			"http://192.168.1.66/AppServer2.0/frontend/total_entry",
			"http://192.168.1.152/droptable/frontend/total_entry",
			"http://api.service.example/frontend/total_entry",								// 正式服务器地址
	};
}
