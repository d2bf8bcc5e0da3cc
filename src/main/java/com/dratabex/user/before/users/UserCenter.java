/*
 * Forwards user-center requests to UserHttpUtils and catches any exception, so callers always
 * receive a default instead of a throw. Methods that return an int default to -1, and methods that
 * return a map default to an empty HashMap.
 */
package com.dratabex.user.before.users;

import android.content.Context;

import com.dratabex.user.before.users.httputils.UserHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class UserCenter {
	
	
	
	public static int getSMS(Context context,String phone){
		// Returned unchanged if UserHttpUtils.getSMS throws.
		int status = -1;
		try {
			status = UserHttpUtils.getSMS(context,phone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
		
	}
	
	/**
	 * 注册用户模块
	 * @param context
	 * @param map
	 * @return
	 */
   public static Map<String, Object> registUser(Context context,Map<String,String>map){
	   // If the call throws, the caller gets this empty map, so every lookup on it returns null.
	   Map<String, Object> reMap = new HashMap<String, Object>();
	   try {
			reMap = UserHttpUtils.registUser(context, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	   return reMap;
   }
   /**
    * 找回密码
    * @param context
    * @param map
    * @return
    */
   public static Map<String,Object> resetPassword(Context context,Map<String,String> map){
	   Map<String, Object> reMap = new HashMap<String, Object>();
	   try {
			reMap = UserHttpUtils.resetPassword(context, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	   return reMap;
   }
   
   
   
   
   /**
    * 完善用户信息模块
    * @param context
    * @return
    */
   public static int updateUserinfo(Context context,Map<String, String> map){
	   // Kept as the failure value when the update call throws.
	   int status = -1;
	   try {
		   status = UserHttpUtils.updateUserinfo(context, map);
		
	} catch (Exception e) {
		e.printStackTrace();
	}  
	   return status;
   }
   
   /**
    * 信息上传
    * @param context
    * @param map
    * @return
    */
   public static int AddSuggest(Context context,Map<String,String> map){
	   int status = -1;
	   try {
		   status  = UserHttpUtils.AddSuggest(context, map);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	   return status;
   }
   
}
