/*
 * Settings screen that shows and clears a temp cache directory, switches between login and logout,
 * opens the about page, password change and old-data screens, and checks the server for a
 * different app version. init resolves the cache folder into demp_file, which showValue, the
 * clearing thread and the field handler all read; the handler brings the clear result back to the
 * UI and refreshes the size. Logout and the version check each set request data on the ZD_Params
 * singleton, send through HTTP_Send, and handle the reply in a main-looper Handler that first
 * hides the loading layout. Child-screen results arrive in onActivityResult, and back() returns
 * this activity's Intent, possibly carrying state -1, to the caller.
 */
package com.dratabex.page.user;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.callback.AjaxStatus;
import com.config.ZD_Config;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_config;
import com.dratabex.bean.Bean_lxf_config_version;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.update.ShowVersionActivity;
import com.dratabex.push.help.JPushHelp;
import com.dratabex.tool.ToastUtil;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能:设置界面
 * 
 */
@SuppressLint("NewApi")
public class SetActivity extends BaseActivity {

	private TextView exitLogin;
	private View aboutWe, updatePassWord, oldData, checkVersion;
	private View filesize_layout;

	/**
	 * Stays null until init runs; if showValue reads it then, getFolderSize throws on the null and
	 * the catch shows the unknown-size text.
	 */
	File demp_file = null;
	private TextView filesize;
	/**
	 * Created during construction, so it uses the main looper; the clearing thread sends what 1 on
	 * success and 2 on any exception, and both cases hide the loading layout and recompute the
	 * size.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showLoadLayout(false);
			if (msg.what == 1) {
				ToastUtil.showMessageStyle(context, "已清理");
			} else {
				ToastUtil.showMessageStyle(context, "清除缓存异常");
			}
			showValue();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_set);
		showLoad(false);
	};

	@Override
	protected void refreshPage(View v) {// 刷新页面
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		dismLoad();
		demp_file = new File(ZD_Config.getInstance().getTempBase(context));
		System.out.println("demp_file:" + demp_file);
		System.out.println("demp_file:" + demp_file.exists());
		showValue();
	}

	public void showValue() {
		// listFiles returns null when the folder does not exist, so a missing cache directory ends
		// in this catch rather than showing zero.
		try {
			filesize.setText("("
					+ getFormatSize(getFolderSize(demp_file)) + ")");
		} catch (Exception e) {
			filesize.setText("(未知大小)");
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title)).setText(R.string.v_set);
		filesize_layout = findViewById(R.id.filesize_layout);
		filesize = (TextView) findViewById(R.id.filesize);
		aboutWe = findViewById(R.id.aboutWe);
		updatePassWord = findViewById(R.id.updatePassWord);
		oldData = findViewById(R.id.oldData);
		exitLogin = (TextView) findViewById(R.id.exitLogin);
		checkVersion = findViewById(R.id.checkVersion);
	}

	@Override
	public void back() {
		setResult(RESULT_OK, getIntent());
		super.back();
	}

	/**
	 * 修改文字的login
	 * 
	 */
	private void changeLogin() {
		// No stored user info means logged out, so the button offers login instead of logout.
		if (ZD_Preferences.getInstance().getUserInfo(context) == null) {
			exitLogin.setText(R.string.v_login_in);
		} else {
			exitLogin.setText(R.string.v_login_out);
		}
	}

	@Override
	protected void initAction() {
		changeLogin();
		checkVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadConfig(context);
			}
		});

		exitLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout runs only when verLogin returns false; a login started from here reports
				// back under requestCodeSet_login.
				if (!verLogin(activity, v, null, requestCodeSet_login)) {
					doLoginOut();
				}
			}
		});
		aboutWe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = context.getString(R.string.v_about);
				openBrowserActivity(activity, v,
						ZD_Preferences.getInstance().getString(context,
								"value_config_web_about"), title);
			}
		});

		updatePassWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!verLogin(activity, v, null, requestCodeSet_login)) {
					Intent intent = new Intent();
					intent.putExtra("state", 8);
					intent.setClass(activity, LoginActivity.class);
					ZD_BaseActivity.startActivity(v, intent, activity,
							requestCodeSet_update, 1);
				}
			}
		});

		oldData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!verLogin(activity, v, null, requestCodeSet_login)) {
					Intent intent = new Intent();
					intent.setClass(activity, OldDataActivity.class);
					ZD_BaseActivity.startActivity(v, intent, activity,
							requestCodeSet_update, 1);
				}
			}
		});

		filesize_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading layout goes up before the worker thread starts and comes down only
				// in the handler, which is the only place the result reaches the UI.
				showLoadLayout(true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Passing false keeps the cache root itself and removes only what is
							// inside it.
							deleteFolderFile(demp_file.getAbsolutePath(), false);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

	}

	/**
	 * Code 1 is shared by the password change and old-data screens, code 2 by every login prompt
	 * on this page.
	 */
	private int requestCodeSet_update = 1;
	private int requestCodeSet_login = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child returning loginstate -1 marks this activity's own Intent with state -1, which
		// back() later hands to the caller.
		if (requestCode == requestCodeSet_update && data != null) {
			int loginstate = data.getIntExtra("loginstate", 0);
			if (loginstate == -1) {
				getIntent().putExtra("state", -1);
				Toast.makeText(context, "修改密码成功", Toast.LENGTH_SHORT).show();
			}
		}
		// 登录页返回
		else if (requestCode == requestCodeSet_login && data != null) {
			int loginstate = data.getIntExtra("loginstate", 0);
			if (loginstate == -1) {
				getIntent().putExtra("state", -1);
				changeLogin();
			}
		}
	}

	/**
	 * 退出登录状态
	 */
	private void doLoginOut() {
		showLoadLayout(true);
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		// The list passed to the request stays empty; only the ZD_Code decoded from the message is
		// used.
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);

				if (zc != null) {
					int isCode = zc.getZd_Error().getCode();
					System.out.println("isCode:" + isCode);
					System.out.println("list.size():" + isCode);
					// Both 1 and -202 count as a finished logout: the stored user is cleared, the
					// push connection refreshed, the button text reset, all notifications
					// cancelled, and the page closes with state -1.
					if (isCode == 1 || isCode == -202) {
						ToastUtil.showMessageStyle(context, "退出成功");
						ZD_Preferences.getInstance().setUserInfo(context, null);
						JPushHelp.refreshConnectDriver(context);
						changeLogin();
						String ns = Context.NOTIFICATION_SERVICE;
						NotificationManager mNotificationManager = (NotificationManager) context
								.getSystemService(ns);
						mNotificationManager.cancelAll();
						getIntent().putExtra("state", -1);
						back();
					} else {
						ToastUtil.showMessageStyle(context, "退出失败:"
								+ zc.getZd_Error().getMessage() + " code:"
								+ zc.getZd_Error().getCode());
					}

				} else {
					ToastUtil.showMessageStyle(context, "退出失败,请重试");
				}

			};
		};
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		Map<String, Object> params = new HashMap<String, Object>();
		// The request carries the push registration ID and the stored user's id.
		params.put("registrationId", JPushInterface.getRegistrationID(context));
		params.put("userid", user.getId());
		// ZD_Params is a shared singleton, so its request data and type must be set before
		// login(context).getParams() builds the parameters from them.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_loginout);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context)
						.getParams(), list, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}

	/**
	 * Sums file lengths recursively and does not count the directories themselves; a folder with a
	 * 100-byte file and a subfolder holding a 50-byte file gives 150.
	 */
	public long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);

			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/**
	 * Depth-first: every child is deleted with true, but the starting path is removed only when
	 * deleteThisPath is true; an empty path does nothing.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath)
			throws Exception {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isDirectory()) {// 处理目录
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory()) {// 如果是文件，删除
					file.delete();
				} else {// 目录
					// A directory goes only if it is empty after its children were handled, so one
					// undeletable file keeps every parent folder on its path.
					if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Divides by 1024 per unit until the value drops under 1, then formats at that unit; 512 gives
	 * "512.0B" because the raw double is printed, while 1536 gives kiloByte 1.5 and "1.50KB".
	 */
	public String getFormatSize(double size) {
		double kiloByte = size / 1024;

		if (kiloByte < 1) {
			return size + "B";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Going through Double.toString keeps the short decimal form before rounding half-up
			// to two places; 1,572,864 bytes gives 1.5 and "1.50MB".
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	/**
	 * 验证版本号
	 * 
	 * @param bean
	 */
	private void verConfig(Bean_lxf_config bean) {
		// A null bean stands for a failed request or non-positive reply code; a bean without a
		// version object is read as already up to date.
		if (bean == null) {
			ToastUtil.showMessageStyle(context, "检查失败");
		} else {
			Bean_lxf_config_version version = bean.getConfig_version();
			if (version != null) {
				verVersion(version);
			} else {
				ToastUtil.showMessageStyle(context, "已是最新版本");
			}
		}
	}

	@Override
	protected void verVersion(Bean_lxf_config_version version) {
		int version_code_old = getAppVersionCode(context);
		int version_code_now = version.getVersionCode();
		System.out.println("版本号_保存版本号:" + version_code_old);
		System.out.println("版本号_现在版本号:" + version_code_now);
		// Only equality is tested, so with a local code of 5 a server code of 6 or of 4 both open
		// ShowVersionActivity.
		if (version_code_old == version_code_now) {
			ToastUtil.showMessageStyle(context, "已是最新版本");
		} else {
			Intent intent = new Intent(context, ShowVersionActivity.class);
			intent.putExtra("version", version);
			ZD_BaseActivity.startActivity(null, intent, context, 2);
		}

	}

	// ////////////////////////////////// 请求 ////////////////////////////////////

	public void loadConfig(final Context context) {
		showLoadLayout(true);
		final List<Bean_lxf_config> list_config = new ArrayList<Bean_lxf_config>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				// A negative what or a reply code of 0 or less both end in the check-failed toast;
				// otherwise the first parsed config entry is used, so the parser must have added
				// one.
				if (msg.what < 0) {
					verConfig(null);
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					if (zc == null || zc.getZd_Error().getCode() <= 0) {
						verConfig(null);
					} else {
						verConfig(list_config.get(0));
					}
				}
			};

		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("OS", "android");
		int versionCode;
		String versionName;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 1);
			if (pi != null) {
				if (pi.versionName != null) {
					versionName = pi.versionName;
				}
				versionCode = pi.versionCode;
				// The version code goes as a string; if the package lookup fails, the request is
				// sent with only the OS entry.
				params.put("versionCode", versionCode + "");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		exe(context, list_config, handler, params);
	}

	public void exe(Context context, final List<Bean_lxf_config> list_config,
			Handler handler, Map<String, Object> params) {
		// Same ordering as logout: request data and type go into the singleton before getParams
		// reads them, and the Public_getConfig parser fills list_config for the handler.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_getConfig);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context)
						.getParams(), list_config, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status)
								.Public_getConfig();
					}
				});
	}
}
