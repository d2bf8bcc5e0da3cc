/*
 * Process-wide static maps that let screens pass values without intents; the key strings name
 * entries in mapBean and mapValue. They are plain HashMaps with no locking, and entries stay until
 * they are replaced or removed.
 */
package com.tool.imageselect;

import android.graphics.Bitmap;

import com.evsalix.HTTP_Bean_base;

import java.util.HashMap;
import java.util.Map;

public class ZDShareValue {
	public static Map<Integer, Integer> mapLecturer = new HashMap<Integer, Integer>();
	/**
	 * SelectImageLayerCropActivity reads and writes bitmaps here keyed by file path; each entry
	 * keeps its bitmap until it is overwritten.
	 */
	public static Map<String, Bitmap> mapBitmap = new HashMap<String, Bitmap>();// 保存bitmap的值--重复使用如--mapBitmap.put(s, bitmap);(不断的put就行了)
	public static Map<String, String> mapURl = new HashMap<String, String>();
	public static String mapBean_key_newversioin = "newversioin";
	public static String mapBean_key_near_com = "nearcom";
	public static Map<String, HTTP_Bean_base> mapBean = new HashMap<String, HTTP_Bean_base>();
	public static String mapValue_key_isSign = "isSign";
	public static String mapValue_key_isPlus = "isPlus";
	public static String mapValue_key_Screen_size_bottom = "mapValue_key_Screen_size_bottom";// 设置的底部的距离
	public static String mapValue_key_Screen_size_state = "mapValue_key_Screen_size_state";//设置的top值
	public static String mapValue_key_Screen_size_content = "mapValue_key_Screen_size_content";//设置的内容的高度
	public static String mapValue_key_offset = "mapValue_key_offset";
	public static String mapValue_key_sort_list = "mapValue_sort_list";
	public static String mapValue_key_addTeacher_list = "mapValue_add_teacher_list";
	/**
	 * Values are stored as Object, so readers must cast to the type the writer used.
	 */
	public static Map<String, Object> mapValue = new HashMap<String, Object>();

}
