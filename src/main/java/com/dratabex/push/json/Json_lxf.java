package com.dratabex.push.json;

import android.util.Log;

import com.dratabex.push.bean.Bean_lxf_push;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for the push-count reply, used through the single instance from getSelf.
 */
public class Json_lxf {
	
	//json解析系统消息集合
	 static Json_lxf instance=null; //解析单例对象
	 /**
	  * Creates the instance on first call and returns the same one afterwards.
	  */
	 public static Json_lxf getSelf(){
		 if(instance==null){    //判断对象是否为空   
			 instance=new Json_lxf();
		 	}
		 return instance;
	 	   }
	 /**
		  * 通知个数获取
		  */
	 public <T> int getCount_Push(JSONObject json,T t) {
			//直接使用类型转型
			//判断T类型
			int count=0;
			new ArrayList<Object>();
			
			try {
				Bean_lxf_push b = (Bean_lxf_push) t;
			} catch (Exception e) {
				Log.e("test", "类型转型错误 Bean_lxf_push b = (Bean_lxf_push) t");
				return count;
			};
			
				
			int status=jsonGetInt(json, "status");
			if(status>0){
				JSONObject data=jsonGetObject(json, "data");	
					count=jsonGetInt(data, "system"); //获取系统消息个数
						
			}
			
		return count;
	}
	/**
	 * 获取字符串
	 * @param json = json对象
	 * @param key = 字段名
	 * str=字段值
	 */
	private static String jsonGetString(JSONObject json, String key) {
		String str;
		try {
			str = json.getString(key);
		} catch (Exception e) {
			str = null;
			Log.e("JSON解析值不存在", key+"不存在");
		}
		return str;
	}
	/**
	 * 获取整数
	 * @param json = json对象
	 * @param key = 字段名
	 * num=字段值
	 */
	private static int jsonGetInt(JSONObject json, String key) {
		int num;
		try {
			num = json.getInt(key);
		} catch (Exception e) {
			num = 0;
			Log.e("JSON解析值不存在",key+"不存在");
		}
		return num;
	}
	/**
	 * 获取数组对象
	 * @param json = json对象
	 * @param key = 字段名
	 * ja=字段值
	 */
	private static JSONArray jsonGetArray(JSONObject json, String key) {
		JSONArray ja;
		try {
			ja = json.getJSONArray(key);
		} catch (Exception e) {
			ja = null;
			Log.e("JSON解析值不存在",key+"不存在");
		}
		return ja;
	}
	/**
	 * 获取对象
	 * @param json = json对象
	 * @param key = 字段名
	 * jo=字段值
	 */
	private static JSONObject jsonGetObject(JSONObject json, String key) {
		JSONObject jo;
		try {
			jo = json.getJSONObject(key);
		} catch (Exception e) {
			jo = null;
			Log.e("JSON解析值不存在",key+"不存在");
		}
		return jo;
	}
	/**
	 * 获取数组中json对象
	 * @param ja= json数组
	 * @param i = 数组的第i个json对象
	 * jo=json数组中的对象
	 */
	private static JSONObject jsonGetObject(JSONArray ja,int i) {
		JSONObject jo;
		try {
			jo = ja.getJSONObject(i);
		} catch (Exception e) {
			jo = null;
			Log.e("JSON解析值不存在",i+"不存在");
		}
		return jo;
	}

}
