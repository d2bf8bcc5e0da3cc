/*
 * Keeps user and app settings as key/value pairs in the private SharedPreferences file named by
 * SP_SETTING. Each key has a save/get pair, and every save commits at once. The phone, username,
 * password, user id, address and user picture getters first check the "isLogin" flag through
 * getPregnancy. When that flag is false they return a fallback of null, an empty string or -1, so
 * saveParentingInfo(true) must run before those values can be read back. Cookie values are written
 * both to this file and to HTTP_Center, and clear empties both. The version helpers read the
 * installed package info rather than the preferences.
 */
package com.dratabex.about;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evsalix.HTTP_Center;

import java.util.Map;

public class PreferencesUtils {
	/**
	 * Name of the single preferences file that every method here opens; renaming it leaves all
	 * values stored under the old name unreachable.
	 */
	public static final String SP_SETTING = "setting";
	
	/**
	 * Writes nothing unless isTrue is set; otherwise it stores both cookie values here and also
	 * passes them to HTTP_Center.saveCookie.
	 */
	public static void saveCookie(Context context, String cookie_PHPSESSID,String cookie_user_info, boolean isTrue){
		if(isTrue){
			SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
			// Each put uses its own editor and commit, so the two values are stored in two
			// separate synchronous writes rather than one batch.
			sp.edit().putString("user_info", cookie_user_info).commit();
			sp.edit().putString("PHPSESSID", cookie_PHPSESSID).commit();
			HTTP_Center.saveCookie(context, cookie_PHPSESSID, cookie_user_info);
		}
	}
	
	/**
	 * Reads cookies only through HTTP_Center, not from the "user_info" and "PHPSESSID" keys that
	 * saveCookie writes to this file.
	 */
	public static Map getCookie(Context context){
		return HTTP_Center.getCookie(context);
	}


	
	
	/**
	 * Returns 0 when no version has been saved yet, including after clear has run.
	 */
	public static int getDatabaseVersion(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING, Context.MODE_PRIVATE);
		return sp.getInt("databaseversion", 0);
	}
	public static void saveDatabaseVersion(Context context, int databaseversion){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putInt("databaseversion", databaseversion).commit();
	}

	
	/**
	 * Defaults to false until saveIsSplash stores a value.
	 */
	public static boolean getIsSplash(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean("isSplash", false);
	}
	public static void saveIsSplash(Context context, boolean isSplash){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putBoolean("isSplash", isSplash).commit();
	}

	
	/**
	 * Removes every key in this file, including the login flag, so the gated getters return their
	 * fallbacks afterwards; HTTP_Center.clear is then called as well.
	 */
	public static void clear(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		HTTP_Center.clear(context);
	}
	
	/**
	 * Returns null when the isLogin flag is false, but an empty string when logged in with no
	 * phone saved.
	 */
	public static String getPhone(Context context){
		if(!getPregnancy(context))
			return null;	
		else{
			String phone = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("Phone","");
			// A stored literal text "null" is turned into an empty string, so savePhone(ctx,
			// "null") followed by getPhone gives "".
			if(phone!=null&&phone.equals("null")){
				phone = "";
			}
			return phone;
		}
	}
	public static void savePhone(Context context, String phone){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("Phone", phone).commit();
	}
	
	/**
	 * Reads the "isLogin" flag (default false) that saveParentingInfo writes; it gates the phone,
	 * username, password, user id, address and user picture getters.
	 */
	public static boolean getPregnancy(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getBoolean("isLogin", false);
	}
	public static void saveParentingInfo(Context context, boolean islogin){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putBoolean("isLogin", islogin).commit();
	}
	
	public static void saveUsername(Context context, String username){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("username", username).commit();
	}
	/**
	 * Returns an empty string both when logged out and when no username is stored, so callers
	 * cannot tell these two cases apart.
	 */
	public static String getUsername(Context context){
		if(!getPregnancy(context))
			return "";
		else
			return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("username","");
	}
	
	public static void savePassword(Context context, String password){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("password", password).commit();
	}
	/**
	 * Returns null when logged out, and an empty string when logged in without a saved password.
	 */
	public static String getPassword(Context context){
		if(!getPregnancy(context))
			return null;
		else
			return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("password","");
	}	
	
	public static void saveUserid(Context context, int userId){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putInt("userId", userId).commit();
	}
	/**
	 * Returns -1 when logged out but 0 when logged in with no saved id, so the two missing cases
	 * can be told apart.
	 */
	public static int getUserid(Context context){
		if(!getPregnancy(context))
			return -1;
		else
			return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getInt("userId",0);
	}
	public static void saveAddress(Context context, String address){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("address", address).commit();
	}
	public static String getAddress(Context context){
		if(!getPregnancy(context))
			return "";
		else
			return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("address","");
	}

	
	public static void saveRealname(Context context, String realname){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("realname", realname).commit();
	}
	/**
	 * Not gated by the login flag, unlike username and address, so it returns the stored value
	 * even when logged out.
	 */
	public static String getRealname(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("realname","");
	}

	

	public static void saveUserPic(Context context, String userPic){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("userPic", userPic).commit();
	}
	/**
	 * Follows the same pattern as getPassword: null when logged out, an empty string when logged
	 * in with no picture saved.
	 */
	public static String getUserPic(Context context){
		if(!getPregnancy(context))
			return null;
		else
			return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("userPic","");
	}
	public static void saveScanIP(Context context, String scanIp){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("scanIp", scanIp).commit();
	}
	/**
	 * Defaults to an empty string and, like the community, lecturer, district and authentication
	 * values below, is read regardless of the login flag.
	 */
	public static String getScanIP(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("scanIp","");
	}

	public static boolean IsJoinCommunity(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getBoolean("isJoin", false);
	}
	public static void saveJoinCommunity(Context context, boolean isJoin){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putBoolean("isJoin", isJoin).commit();
	}
	
	
	public static void saveIs_lecturer(Context context, boolean is_lecturer){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putBoolean("is_lecturer", is_lecturer).commit();
	}
	public static boolean Is_lecturer(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getBoolean("is_lecturer", false);
	}
	
	public static void saveApply_lecturer(Context context, boolean apply_lecturer){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putBoolean("apply_lecturer", apply_lecturer).commit();
	}
	public static boolean Apply_lecturer(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getBoolean("apply_lecturer", false);
	}
	
	public static void saveDistrict(Context context, String district){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("district", district).commit();
	}
	public static String getDistrict(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("district","");
	}
	
	public static void saveIsAuthen(Context context, boolean authen){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putBoolean("isAuthen", authen).commit();
	}
	public static boolean getIsAuthen(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getBoolean("isAuthen", false);
	}
	
	public static void saveImagePath(Context context, String path){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("imagepath_ad", path).commit();
	}
	/**
	 * Unlike the other string getters this one defaults to null, so callers must null-check the
	 * path before using it.
	 */
	public static String getImagePath(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("imagepath_ad", null);
	}
	
	/**
	 * 获取当前apk的版本号
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			// Looks up this app's own package with no extra flags; NameNotFoundException is caught
			// and only printed.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/** 获取当前apk的版本名称 */
	public static String getVersionName(Context context){
		// Fallback name that is returned when the lookup throws.
		String versionName = "0.1";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	

	public static void saveTemp(Context context, String temp){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE);
		sp.edit().putString("temp_test", temp).commit();
	}
	/**
	 * Defaults to an empty string.
	 */
	public static String getTemp(Context context){
		return context.getSharedPreferences(SP_SETTING,Context.MODE_PRIVATE).getString("temp_test", "");
	}
}
