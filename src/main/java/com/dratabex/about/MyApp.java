/*
 * Application class that holds process-wide state: the last location fix, the device id and
 * version, and refresh flags for cached lists. onCreate fills in the version and device id, then
 * points every server-URL constant at the saved server. After that it installs a crash handler
 * that opens an error page. setServer derives a root address and rewrites the URLs that several
 * classes built from the old root, by replacing their prefix. loadXY runs one location request and
 * writes the result into the static fields before passing it on.
 */
package com.dratabex.about;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.brivono.myetc_location_baidu.LocationHelp;
import com.brivono.myetc_location_baidu.LocationListener;
import com.dratabex.bean.Bean_lxf_error;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.community.ClientURL;
import com.dratabex.http.ZD_URL;
import com.dratabex.page.config.ShowErrorActivity;
import com.dratabex.user.before.load.LoadUrl;
import com.dratabex.user.before.regist.RegisterUrl;
import com.dratabex.user.before.users.httputils.UserHttpUtils;
import com.evsalix.ZDConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用程序: 服务器地址, 版本和设备标识, 崩溃提示, 以及各页面共用的定位和刷新标志
 */
public class MyApp extends Application {

	/** 最近一次定位的经纬度, 0 为还没有定位 */
	public static double lat = 0;
	/**
	 * Paired with lat; both are 0 until the first fix arrives.
	 */
	public static double lng = 0;
	/** 最近一次定位的省份和城市 */
	public static String Province = "";
	public static String City = "";
	/**
	 * The raw Baidu result of the last fix, null until loadXY gets one.
	 */
	public static BDLocation location2 = null;

	/** 设备标识和版本名称, 由 VerApp.init 设置 */
	public static String DEVICE_ID = "";
	public static String Version = "";

	/** 下一次读取活动分类/活动标签/技能列表时是否刷新(不用缓存), 读取后置为false */
	public static boolean RefreshActivityType = true;
	/**
	 * Each flag starts true, so the first read after launch always bypasses the cache.
	 */
	public static boolean RefreshActivityType_tag = true;
	public static boolean RefreshSkillList = true;

	/** 保存的服务器地址的键, 值为完整的接口地址 .../frontend/total_entry */
	private static final String KEY_SERVER = "value_debug_server";
	/**
	 * The suffix that is cut from the saved address to get the old-style root.
	 */
	private static final String URL_ENTRY = "frontend/total_entry";

	/**
	 * The helper from the latest loadXY call; an earlier helper that is still running is no longer
	 * referenced here.
	 */
	private static LocationHelp locationHelp;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first, so Version and DEVICE_ID are set before any request is built.
		VerApp.init(this);
		// Before any screen, so the first request already goes to the saved server.
		setServer(this);
		setCrashHandler();
	}

	/**
	 * 使用保存的服务器(value_debug_server): ZD_URL.URL 为保存的地址, 旧接口的根地址(FoodMain, ZDConfig 以及
	 * 从它们复制的地址)为去掉 "frontend/total_entry" 的部分, 如 http://127.0.0.1:8080/. 没有保存时不改变.
	 */
	public static void setServer(Context context) {
		// Returns "" when nothing has been saved, so the length check leaves every URL as it is.
		String server = ZD_Preferences.getString(context, KEY_SERVER);
		if (server.length() > 0) {
			ZD_URL.URL = server;
			String root = server;
			int index = root.indexOf(URL_ENTRY);
			if (index >= 0) {
				root = root.substring(0, index);
			}
			setRoot(root);
			System.out.println("MyApp setServer:" + ZD_URL.URL + " root:" + root);
		}
	}

	private static void setRoot(String root) {
		// The old root is read before it is overwritten, because reRoot needs it to find the
		// prefix to replace.
		String root_old = FoodMain.ROOT_URL;
		FoodMain.ROOT_URL = root;
		FoodMain.ROOT_URL_I = root + "index.php?";
		ZDConfig.ROOT_URL = root;
		ZDConfig.ROOT_URL_I = root + "index.php?";

		// Classes that copied the root when they loaded. One that loads only now copies the new
		// root, and reRoot leaves it as it is.
		LoadUrl.ROOT_URL = root;
		RegisterUrl.ROOT_URL2 = root + "mobile.php?";
		UserHttpUtils.ROOT_URL = root;
		// The client is dropped only when the root actually changed, so setting the same server
		// again keeps it.
		if (!root.equals(root_old)) {
			// Its client was built on the old root.
			UserHttpUtils.apiClient = null;
		}
		// Each ClientURL constant keeps its path and gets the new root as its prefix; a constant
		// that does not start with the old root is left alone.
		ClientURL.ADD_TOPIC_URL = reRoot(ClientURL.ADD_TOPIC_URL, root_old, root);
		ClientURL.GET_COMMUNITY_INTRO = reRoot(ClientURL.GET_COMMUNITY_INTRO, root_old, root);
		ClientURL.GET_STREET_URL = reRoot(ClientURL.GET_STREET_URL, root_old, root);
		ClientURL.ADD_SIGN_URL = reRoot(ClientURL.ADD_SIGN_URL, root_old, root);
		ClientURL.UPDATE_URL = reRoot(ClientURL.UPDATE_URL, root_old, root);
		ClientURL.HOT_SHARE_URL = reRoot(ClientURL.HOT_SHARE_URL, root_old, root);
		ClientURL.GET_COMMUNITY_ONE = reRoot(ClientURL.GET_COMMUNITY_ONE, root_old, root);
		ClientURL.GET_HEMAI_PEOPLE = reRoot(ClientURL.GET_HEMAI_PEOPLE, root_old, root);
		ClientURL.GET_HEMAI_LIST = reRoot(ClientURL.GET_HEMAI_LIST, root_old, root);
	}

	/** url 以 root_old 开头时换成 root */
	private static String reRoot(String url, String root_old, String root) {
		if (url.startsWith(root_old)) {
			return root + url.substring(root_old.length());
		}
		return url;
	}

	/**
	 * 定位一次, 结果存入 lat, lng, Province, City, location2 后交给 location(可为空)
	 */
	public static void loadXY(Context context, final LocationListener location) {
		// A one-element array lets the anonymous listener reach the helper, which is only created
		// after the listener.
		final LocationHelp[] own = new LocationHelp[1];
		LocationListener locationListener = new LocationListener() {
			@Override
			public void setXY(double lng, double lat, String Province, String City, BDLocation location_bd) {
				// The static fields are updated before the caller is told, so the caller can also
				// read them from MyApp.
				MyApp.lng = lng;
				MyApp.lat = lat;
				MyApp.Province = Province;
				MyApp.City = City;
				MyApp.location2 = location_bd;
				// Stops after the first fix, so each loadXY call reports at most one result.
				if (own[0] != null) {
					own[0].stopLocation();
				}
				if (location != null) {
					location.setXY(lng, lat, Province, City, location_bd);
				}
			}
		};
		// Each call replaces the stored helper.
		locationHelp = new LocationHelp(context, locationListener);
		own[0] = locationHelp;
		locationHelp.startLocation();
	}

	/**
	 * 程序崩溃时打开 ShowErrorActivity(显示并上报错误和设备信息), 然后结束进程
	 */
	private void setCrashHandler() {
		// Replaces the default handler for uncaught exceptions on every thread in the process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
				Intent intent = new Intent(getApplicationContext(), ShowErrorActivity.class);
				// The error bean is built while the failing state is still at hand and travels to
				// the error page as the "bean" extra.
				intent.putExtra("bean", getError(getApplicationContext(), ex));
				// NEW_TASK is required to start an activity from the application context, and
				// CLEAR_TASK removes the app's existing screens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				// The crashed process ends right after the error page is requested, instead of
				// running on in a broken state.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/** 错误信息和设备信息 */
	private static Bean_lxf_error getError(Context context, Throwable ex) {
		Bean_lxf_error bean = new Bean_lxf_error();
		// Without a logged-in user the uid is left unset.
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		if (user != null) {
			bean.setUid(user.getId());
		}
		try {
			// If the package lookup fails, the version fields stay unset and the rest of the
			// report is still filled in.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			bean.setVersionName(pi.versionName);
			bean.setVersionCode(pi.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The full stack trace is printed into a string so it can be stored as the error text.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		bean.setErrorContent(sw.toString());

		bean.setBOARD(Build.BOARD);
		bean.setBOOTLOADER(Build.BOOTLOADER);
		bean.setBRAND(Build.BRAND);
		bean.setCPU_ABI(Build.CPU_ABI);
		bean.setCPU_ABI2(Build.CPU_ABI2);
		bean.setDEVICE(Build.DEVICE);
		bean.setDISPLAY(Build.DISPLAY);
		bean.setRadioVersion(Build.getRadioVersion());
		bean.setFINGERPRINT(Build.FINGERPRINT);
		bean.setHARDWARE(Build.HARDWARE);
		bean.setHOST(Build.HOST);
		bean.setID(Build.ID);
		bean.setMANUFACTURER(Build.MANUFACTURER);
		bean.setMODEL(Build.MODEL);
		bean.setSERIAL(Build.SERIAL);
		bean.setPRODUCT(Build.PRODUCT);
		bean.setTAGS(Build.TAGS);
		bean.setTIME(Build.TIME);
		bean.setTYPE(Build.TYPE);
		bean.setUSER(Build.USER);
		bean.setSDK_INT(Build.VERSION.SDK_INT);
		bean.setINCREMENTAL(Build.VERSION.INCREMENTAL);
		bean.setRELEASE(Build.VERSION.RELEASE);
		bean.setSDK(Build.VERSION.SDK);
		bean.setCODENAME(Build.VERSION.CODENAME);
		return bean;
	}
}
