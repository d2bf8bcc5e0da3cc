/*
 * Holds process-wide static maps and string keys that pass values between screens without Intents.
 * WXHelp reads the WeChat login code from mapValue under mapValue_key_json and removes it after
 * reading.
 */
package com.dratabex.wxapi;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ZDShareValue {
	
	public static Map<Integer,Integer>mapLecturer=new HashMap<Integer, Integer>();//讲师数据
	
	/**存放最新版本信息*/
	public static String mapBean_key_newversioin="newversioin";
	public static String mapBean_key_near_com="nearcom";
	/**签到*/
	public static String mapValue_key_isSign="isSign";
	/**顶*/
	public static String mapValue_key_isPlus="isPlus";
	/**屏幕底部位置*/
	public static String mapValue_key_Screen_size_bottom="mapValue_key_Screen_size_bottom";
	/**屏幕状态栏高度*/
	public static String mapValue_key_Screen_size_state="mapValue_key_Screen_size_state";
	/**屏幕内容展示高度*/
	public static String mapValue_key_Screen_size_content="mapValue_key_Screen_size_content";
	/**偏移量*/
	public static String mapValue_key_offset="mapValue_key_offset";
	/**微信信息*/
	public static String mapValue_key_json="mapValue_key_json";
	/**分类搜索记录*/
	public static String mapValue_key_sort_list="mapValue_sort_list";
	/**加讲师*/
	public static String mapValue_key_addTeacher_list="mapValue_add_teacher_list";
	/**刷新App*/
	public static String mapValue_key_Refresh_app="mapValue_key_Refresh_app";
	
	
	public static Map<String,Bitmap>mapBitmap=new HashMap<String, Bitmap>();//忽略的图片对象
	public static Map<String,String>mapURl=new HashMap<String, String>();//弹出的媒体文件链接
	/**
	 * Values are stored as Object, so readers must cast them, as WXHelp casts the login code to
	 * String. Keys are compared by text, so two constants with equal text would share one entry.
	 */
	public static Map<String,Object>mapValue=new HashMap<String, Object>();//值
	
}
