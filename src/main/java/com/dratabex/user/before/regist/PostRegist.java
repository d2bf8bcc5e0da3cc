/*
 * Runs the registration requests on an AsyncTask but blocks the calling thread on get() until
 * HttpRegister.postCode finishes, then maps the raw response to an int through RegistJOSN.
 * postCode posts only the phone number to the code URL. phoneRegist posts dosubmit=1 together with
 * the phone, code, password and username, and saves those credentials to preferences only when the
 * parsed status is positive. Because get() waits for the background work, the caller can be held
 * for up to the HTTP timeouts.
 */
package com.dratabex.user.before.regist;

import android.content.Context;
import android.os.AsyncTask;

import com.dratabex.about.FoodMain;
import com.dratabex.about.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 后台请求类
 */
public class PostRegist {
	
	/**
	 * 获取验证码的后台请求方法
	 * @param context
	 * @param phone
	 * @return
	 */
	public static  int postCode(Context context,String phone){
		// Stays -1 if the wait is interrupted or the task fails.
		int result = -1;
		Map<String,String> map = new HashMap<String, String>();
		map.put("phone", phone);
		String url = FoodMain.ROOT_URL+RegisterUrl.POST_CODE_URL;
		try {
			Post post = new Post(context, url, map);
			// get() blocks until doInBackground returns.
			String ret = post.execute("postcode").get();
			// An offline result of "-2" is not a JSON object, so postCodeJSON catches the parse
			// error and returns -1.
			result = RegistJOSN.postCodeJSON(ret);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 手机号注册
	 * @param context
	 * @param phoneNum 手机号码
	 * @param codeNum 验证码
	 * @param userName 用户名
	 * @param pwFirst 登录密码
	 * @return  大于0 注册成功, 0 已经注册了, -1 注册失败, -2 请求被中断, -4 获取json数据失败
	 */
	public static  int phoneRegist(Context context,String phoneNum,String codeNum,String userName,String pwFirst){
		// Stays -2 if the wait is interrupted or the task fails, matching the documented code for
		// an interrupted request.
		int result = -2;
		Map<String, String> map = new HashMap<String,String>();
		map.put("dosubmit", "1");
		map.put("phone", phoneNum);
		map.put("yzm", codeNum);
		map.put("password", pwFirst);
		map.put("username", userName);
		// ROOT_URL2 ends in "?", so the URL becomes
		// "...mobile.php?g=grow&m=user&a=register&method=phone", and postCode then appends
		// "&version=".
		String url = RegisterUrl.ROOT_URL2 + RegisterUrl.PHONE_REGIST_URL;
		try {
			String ret = new Post(context,url,map).execute("phoneRegeist").get();
			result = RegistJOSN.phoneRegistJSON(ret);
			// phoneRegistJSON returns the server's status only when it is positive, so a status of
			// 0, -1 or -4 leaves the stored credentials unchanged.
			if(result>0){
				PreferencesUtils.savePhone(context, phoneNum);
				PreferencesUtils.savePassword(context, pwFirst);
				PreferencesUtils.saveUsername(context, userName);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Holds one request's context, URL and form map for its background run.
	 */
	static class  Post extends AsyncTask<String, Integer, String>{
	
		private Context context;
		private String url;
		private Map<String,String> map;
		
		
		public Post(Context context, String url, Map<String, String> map) {
			super();
			this.context = context;
			this.url = url;
			this.map = map;
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null if postCode throws, and that null is what get() returns to the caller.
			String ret = null;
			try {
				ret = HttpRegister.postCode(context, url, map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}
}
