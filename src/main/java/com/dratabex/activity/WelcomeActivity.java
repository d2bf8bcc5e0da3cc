/*
 * Splash screen that waits two seconds and then opens either the main tabbed screen or a first-run
 * screen, based on a stored preference flag, and closes itself. onCreate starts a Timer whose task
 * posts message 1 to a Handler on the main thread, and that handler calls goActivity, so
 * navigation runs on the UI thread. onCreate also calls VerApp.init. getDeviceInfo is a standalone
 * static helper that builds a JSON string of device identifiers. isShowPage and
 * WelcomeInitAsyncTask are other ways to leave the splash: one opens a pushed page, the other
 * syncs a database version before navigating.
 */
package com.dratabex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dratabex.R;
import com.dratabex.about.FoodMain;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.VerApp;
import com.dratabex.activity.go.FirstAppActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.push.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity implements DialogInterface.OnClickListener {
	private Context context;
	private Dialog progressDlg;
	private String province = "";
	private String city = "";
	private String district = "";
	private String street = "";
	private String streetNumber = "";
	private String addrStr = "";
	private Map<String, Object> returnMap = new HashMap<String, Object>();
	private LinearLayout message_layout;

	/**
	 * Returns JSON with "mac" and "device_id". device_id is the telephony device ID; if that is
	 * null or empty it falls back to the MAC address, and then to Settings.Secure.ANDROID_ID. Any
	 * exception, such as a SecurityException when the phone-state permission is not granted, is
	 * printed and the method returns null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// The MAC is stored as read, even when null, before it is reused as the first fallback
			// for device_id.
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
		System.out.println("===========================welcome onCreate");
		// 2秒后跳转
		final Timer timer = new Timer();
		// Timer tasks run on a background thread, so the task only posts a message instead of
		// starting an activity itself. Cancelling both the task and the timer lets the Timer
		// thread end after this single run.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				this.cancel();
				timer.cancel();
				hadnler.sendEmptyMessage(1);
			}
		};
		timer.schedule(task, 2000);
		VerApp.init(context);
	}

	@Override
	protected void onResume() {
		super.onResume();

		System.out.println("===========================welcome onResume");
	}

	/**
	 * If the stored message URL starts with "http", it is cleared so it opens only once,
	 * TBActivity is started with it under the "url" extra, this screen finishes and the method
	 * returns true. A null URL or any other URL returns false and does nothing.
	 */
	private boolean isShowPage() {
		String url = Utils.getMessageUrl(context);
		if (url != null && url.startsWith("http")) {
			Utils.setMessageUrl(context, "");
			Intent intent = new Intent();
			intent.setClass(context, TBActivity.class);
			intent.putExtra("url", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			finish();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 弹出对话框
	 * 
	 * @param title
	 * @param msg
	 * @param leftBtn
	 * @param rightBtn
	 */
	public void showAlertDialog(String title, String msg, String leftBtn,
			String rightBtn, DialogInterface.OnClickListener leftBtnClick,
			DialogInterface.OnClickListener rightBtnClick) {
		// The left button becomes the negative button and the right one the positive button; a
		// null listener just dismisses the dialog when that button is pressed.
		AlertDialog.Builder _builder = new AlertDialog.Builder(this);
		_builder.setTitle(title);
		_builder.setMessage(msg);
		_builder.setNegativeButton(leftBtn, leftBtnClick);
		_builder.setPositiveButton(rightBtn, rightBtnClick);
		_builder.create().show();

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		}
	}

	public void init() {

	}

	/**
	 * Created on the main thread when the activity is constructed, so messages sent from the Timer
	 * thread are handled on the UI thread; only what == 1 triggers navigation.
	 */
	Handler hadnler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				goActivity();
			}
		};
	};

	/**
	 * In the background it writes FoodMain.DATABASE_VERSION to preferences when the stored version
	 * differs. onPostExecute then runs on the UI thread, pauses one second there and calls
	 * goActivity; any exception in that step is swallowed.
	 */
	public class WelcomeInitAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			PreferencesUtils.getDatabaseVersion(context);
			int version = FoodMain.DATABASE_VERSION;
			if (PreferencesUtils.getDatabaseVersion(context) != FoodMain.DATABASE_VERSION) {
				PreferencesUtils
						.saveDatabaseVersion(context, FoodMain.DATABASE_VERSION);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				Thread.sleep(1000);
				goActivity();
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * The splash flag picks the target: true opens ActivityMain_Bar, false opens FirstAppActivity.
	 * The activity's own launch Intent is reused through setClass, so any extras it carried are
	 * passed on. finish() removes the splash so Back does not return to it.
	 */
	private void goActivity() {
		System.out.println("===========================goActivity");

		if (PreferencesUtils.getIsSplash(context)) {
			Intent intent = getIntent();
			intent.setClass(context, ActivityMain_Bar.class);
			BaseActivity.startActivity(null, intent, context, 2);
		} else {
			Intent intent = getIntent();
			intent.setClass(context, FirstAppActivity.class);
			BaseActivity.startActivity(null, intent, context, 2);
		}
		finish();
	}

}
