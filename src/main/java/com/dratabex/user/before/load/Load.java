/*
 * Login, login-check and logout entry points, each running an AsyncTask and blocking on get()
 * until it finishes, so the calling thread waits for the network work. Login posts through
 * HttpLoad and parses with LoadJSON; the check and logout go through UserLogin. Each keeps the
 * stored logged-in flag in PreferencesUtils in step with the result.
 */
package com.dratabex.user.before.load;

import android.content.Context;
import android.os.AsyncTask;

import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.PreferencesUtilsTools;
import com.dratabex.push.Controller_lxf_push;
import com.dratabex.user.before.users.UserLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class Load {

	/**
	 * 登录，传入参数username,password
	 * @return 登录返回的结果集合，status为1表示登录成功，网络连接失败时为空
	 */
	public static Map<String, Object> load(Context context, String username,
			String password) {
		String url = LoadUrl.ROOT_URL + LoadUrl.PHONE_LOAD_URL;
		Map<String, Object> returnmap = new HashMap<String, Object>();
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("password", password);

			System.out.println("url=" + url);

			// The "load" argument is ignored by doInBackground. If there is no network, postLoad
			// returns "-2", which is not a JSON object, so LoadJSON returns an empty map.
			String ret = new LoadTask(context, url, map).execute("load").get();
			returnmap = LoadJSON.loadResultJOSN(context,ret);
			// 返回json是否成功,成功1
			int result = (Integer) returnmap.get("status");
			// When "status" is absent, the Integer cast of null throws, the catch below swallows
			// it, and the map is returned without touching the login flag; any status other than 1
			// also leaves the flag as it was.
			if (result == 1) {
				PreferencesUtils.saveParentingInfo(context, true);
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnmap;
	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @return
	 */
	public static boolean IsLogin(Context context) {
		boolean isLogin = false;
		try {
			// The task yields "1" when UserLogin.isLogin is true and null otherwise, including
			// when it throws.
			String islogin = new isLoad(context).execute("isLoad").get();
			if (islogin == "1") {
				PreferencesUtils.saveParentingInfo(context, true);
				isLogin = true;
			} else {
				PreferencesUtils.saveParentingInfo(context, false);
				isLogin = false;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return isLogin;
	}

	/**
	 * @param context
	 *            上下文实例
	 * @return 1注销成功
	 */
	public static int LoginOut(Context context) {
		int ret = 0;
		try {
			// Returns 0 when the wait is interrupted or fails, or when the server logout did not
			// report 1.
			ret = new LoginOutTask(context).execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return ret;
	}

	
	static class LoginOutTask extends AsyncTask<Integer, Integer, Integer> {

		private Context context;

		public LoginOutTask(Context context) {
			this.context = context;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int ret = 0;
			try {
				
				ret = UserLogin.userlogout(context);
				
				// Local user data is cleared only after the server confirms with 1, and the push
				// connection is dropped last.
				if (ret == 1) {
					PreferencesUtils.saveCookie(context, "", "", true);
					PreferencesUtils.saveParentingInfo(context, false);
					PreferencesUtils.saveUserid(context, 0);//将id和name都清空
					PreferencesUtils.saveUsername(context, "");
					PreferencesUtils.saveAddress(context, "");
					PreferencesUtils.saveUserPic(context, "");
					PreferencesUtils.saveIsAuthen(context, false);
					PreferencesUtilsTools.save(context, "user_cid", 0);
					PreferencesUtilsTools.save(context, "user_cname", "");
					Controller_lxf_push.delConnectDriver(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}

	/**
	 * Runs postLoad off the calling thread; an exception from it becomes a null result.
	 */
	static class LoadTask extends AsyncTask<String, Integer, String> {

		private Context context;
		private String url;
		private Map<String, String> map;

		public LoadTask(Context context, String url, Map<String, String> map) {
			this.context = context;
			this.url = url;
			this.map = map;
		}

		@Override
		protected String doInBackground(String... params) {
			String ret = null;
			try {
				ret = HttpLoad.postLoad(context, url, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}

	static class isLoad extends AsyncTask<String, Integer, String> {

		private Context context;

		public isLoad(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			String ret = null;
			try {
				boolean b = UserLogin.isLogin(context);

				if (b) {
					ret = "1";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}

}
