/*
 * Runs the startup screen. It fetches the app configuration from the server, keeps the screen up
 * for a minimum time, stores the returned settings, and then routes to the offline screen, the
 * plug-in update screen or the main screen. init stamps openTime and calls loadConfig, which
 * gathers request parameters, waits for a location fix or a five-second timer, and then sends the
 * request once through exe. The response handler passes the first config, or null, to verConfig.
 * After the update screen returns, onActivityResult moves on to the main screen.
 */
package com.dratabex.page.go;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.dratabex.R;
import com.dratabex.about.MyApp;
import com.dratabex.about.VerApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.about.ZD_ShareValue;
import com.dratabex.bean.Bean_lxf_config;
import com.dratabex.bean.Bean_lxf_config_version;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.bean.Bean_plug_lxf;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.lib.OpenBaiDuMap;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.config.UpdatePlugActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.user.OfflineActivity;
import com.brivono.myetc_location_baidu.LocationListener;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

	private Bean_lxf_config_version version;

	private int showTime = 2000;// 最短显示时间(ms)
	/**
	 * Set in init; verConfig measures the elapsed display time from it.
	 */
	private long openTime = 0;
	final List<Bean_plug_lxf> config_list_plug = new ArrayList<Bean_plug_lxf>();

	private boolean isWait = true;

	/**
	 * onActivityResult matches this code to continue to the main screen after the plug-in update
	 * screen closes.
	 */
	int requestCode_UpdatePlugActivity = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		System.out.println("服务器,返回数据完毕  请求getconfig");
		MyApp.setServer(this.getApplicationContext());
		VerApp.init(context);

	}

	@Override
	public void init() {
		openTime = System.currentTimeMillis();
		loadConfig(context);
	}

	/**
	 * Waits until showTime has passed since openTime by rescheduling itself for the remaining
	 * time. For example, a reply after 700 ms waits another 1300 ms, then reruns and proceeds. A
	 * null bean goes straight to the main screen.
	 */
	private void verConfig(final Bean_lxf_config bean) {
		long dif_time = System.currentTimeMillis() - openTime;
		if (dif_time <= showTime) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					verConfig(bean);
				}
			}, showTime - dif_time);
		} else {
			System.out.println("bean:" + bean);
			if (bean == null) {
				goMainActivity();
			} else {
				// Each web page address is saved under its own preferences key.
				if (bean.getConfig_web() != null) {
					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_about",
							bean.getConfig_web().getAbout());
					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_connect",
							bean.getConfig_web().getConnect());
					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_lifehomoAgreement",
							bean.getConfig_web().getLifehomoAgreement());
					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_lifehomoAgreement_2",
							bean.getConfig_web().getLifehomoAgreement2());
					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_userAgreement",
							bean.getConfig_web().getUserAgreement());

					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_pay_help",
							bean.getConfig_web().getPay_help());

					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_pay_getredpacket",
							bean.getConfig_web().getPay_getredpacket());
					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_index_banner",
							bean.getConfig_web().getIndex_banner());
					ZD_Preferences.getInstance().save(
							context,
							"value_config_web_index",
							bean.getConfig_web().getIndex());

				}

				if (bean.getConfig_app_res_image() != null) {
					// The guide screen reads this object from the shared map under the same key.
					ZD_ShareValue.mapValue.put("share_config_app_res_image",
							bean.getConfig_app_res_image());
				}

				System.out.println("bean.getJodeskey():" + (bean.getJodeskey() != null));
				if (bean.getJodeskey() != null) {
					ZD_Preferences.getInstance().save(context,
							"value_config_Jodeskey", bean.getJodeskey());
				}
				// goMainActivity passes this on as the version extra; it stays null when no config
				// arrived.
				version = bean.getConfig_version();
				Bean_lxf_user user = ZD_Preferences.getInstance()
						.getUserInfo(context);
				// When is_login is 1 and a user is stored, the server's UKey and session id
				// replace the stored ones; the branch without a stored user only logs. Both
				// branches need getUser() to be non-null.
				if (bean.getIs_login() == 1) {
					if (user != null) {
						user.setUKey(bean.getUser().getUKey());
						user.setSessionId(bean.getUser().getSessionId());

						System.out
								.println("服务器,返回数据完毕  请求getconfig ukey: "
										+ (bean.getUser().getUKey() != null));
						System.out
								.println("服务器,返回数据完毕  请求getconfig seeion: "
										+ (bean.getUser().getSessionId() != null));

						ZD_Preferences.getInstance().setUserInfo(context, user,
								true);

					} else {
						System.out
								.println("服务器,返回数据完毕  请求getconfig 这种情况,基本不存在: "
										+ user);
						System.out
								.println("服务器,返回数据完毕  请求getconfig ukey: "
										+ (bean.getUser().getUKey() != null));
						System.out
								.println("服务器,返回数据完毕  请求getconfig seeion: "
										+ (bean.getUser().getSessionId() != null));
					}
				} else {
					// If the server reports the user as not logged in but a user is still stored,
					// this opens the offline screen on a cleared task and stops. The plug-in check
					// and the main screen are skipped.
					if (user != null) {
						Intent intent = new Intent(context,
								OfflineActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						return;
					}
				}
				ZD_Preferences.getInstance().verPlugInfo(context,
						bean.getPlug_lxf());

				// A non-empty plug-in list leads to the update screen; a null or empty list goes
				// straight to the main screen.
				if (bean.getPlug_lxf() != null
						&& bean.getPlug_lxf().size() > 0) {
					System.out.println("更新更新");
					goUpdatePlugActivity(bean.getPlug_lxf());
				} else {
					System.out.println("======最后一步");
					goMainActivity();
				}
			}
		}
	}

	private void goUpdatePlugActivity(List<Bean_plug_lxf> list_plug) {
		Intent intent = new Intent();
		intent.setClass(context, UpdatePlugActivity.class);
		intent.putExtra("share_list_plugInfo", (Serializable) list_plug);
		ZD_BaseActivity.startActivity(null, intent, activity,
				requestCode_UpdatePlugActivity, 2);
	}

	private void goMainActivity() {
		Intent intent = new Intent();

		Intent i_getvalue = getIntent();
		// Any bundle passed in under dempBundle is forwarded, with the link parameters added to
		// it.
		Bundle bundle = i_getvalue.getBundleExtra("dempBundle");
		if (bundle == null) {
			bundle = new Bundle();
		}
		String action = i_getvalue.getAction();
		// A browser link supplies open, pagename and url as query parameters. For example,
		// ?open=3&pagename=news gives open 3, pagename news and url null, and openPage flags the
		// bundle.
		if (Intent.ACTION_VIEW.equals(action)) {
			System.out.println("打开指定的页面____来自浏览器的点击");

			Uri uri = i_getvalue.getData();
			int open = 0;
			try {
				// A missing or non-numeric open parameter leaves open at 0.
				open = Integer.parseInt(uri.getQueryParameter("open"));
			} catch (Exception e) {
			}
			String pagename = uri.getQueryParameter("pagename");
			String url = uri.getQueryParameter("url");

			bundle.putInt("open", open);
			bundle.putString("pagename", pagename);
			bundle.putString("url", url);

			bundle.putBoolean("openPage", true);

		}
		intent.putExtra("dempBundle", bundle);

		intent.putExtra("version", version);
		intent.setClass(context, ActivityMain_Bar.class);
		ZD_BaseActivity
				.startActivity(null, intent, context, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the update screen continues to the main screen.
		if (requestCode == requestCode_UpdatePlugActivity) {
			goMainActivity();
		}
	}

	public void loadConfig(final Context context) {
		final List<Bean_lxf_config> list_config = new ArrayList<Bean_lxf_config>();

		// Runs on the main looper. A negative what or a non-positive error code gives verConfig
		// null; otherwise verConfig gets the first parsed config, so list_config must hold an
		// entry whenever the code is positive.
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("msg what:" + msg.what);
				System.out.println("msg obj:" + msg.obj);

				System.out.println("msg list:" + list_config.size());

				if (msg.what < 0) {
					verConfig(null);
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null && zc.getZd_Error().getCode() > 0) {
						verConfig(list_config.get(0));
					} else {
						verConfig(null);
					}
				}

			}
		};

		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("OS", "android");

		// If the package lookup fails, the request is sent without versionCode.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {

				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";

				params.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		// 定位完成或超时后只发送一次请求
		final Handler locationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The timer and the location callback both post here. isHasLocation lets only the
				// first of them send the request, using the coordinates OpenBaiDuMap holds at that
				// moment. The flag is never reset.
				if (!isHasLocation) {
					isHasLocation = true;
					params.put("lng", OpenBaiDuMap.lng);
					params.put("lat", OpenBaiDuMap.lat);
					exe(context, list_config, handler, params);
				}

			}
		};

		try {

			final Timer timer = new Timer();
			// Sends the request after five seconds even if no location has arrived.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					locationHandler.sendEmptyMessage(1);
				}
			}, 1000 * 5);

			OpenBaiDuMap.loadXY(context, new LocationListener() {
				@Override
				public void setXY(double lng, double lat,
						String Province, String City, BDLocation location) {
					locationHandler.sendEmptyMessage(1);
				}
			});
		} catch (Exception e) {
			// If starting the location lookup throws, the request is sent at once.
			e.printStackTrace();
			locationHandler.sendEmptyMessage(1);
		}

	}

	private boolean isHasLocation = false;

	/**
	 * Writes params as JSON and the request type into the shared ZD_Params instance before
	 * getParams reads them. Public_getConfig parses the reply into list_config, and handler is
	 * then notified.
	 */
	public void exe(Context context, List<Bean_lxf_config> list_config,
			Handler handler, Map<String, Object> params) {
		ZD_Params.getInstance()
				.setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_getConfig);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance()
						.login(context)
						.getParams(), list_config, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						ZD_JSON_lxf json_lxf = new ZD_JSON_lxf(json, status);
						return json_lxf.Public_getConfig();
					}
				});
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

}
