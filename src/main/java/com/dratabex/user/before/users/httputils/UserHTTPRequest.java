/*
 * Provides GET, form-POST and multipart-POST helpers for user endpoints, each appending
 * "&version=" plus FoodMain.softversion to the URL. getRequest sends every stored cookie as its
 * own Cookie header and returns the body on HTTP 200. postRequest sends all map entries as a UTF-8
 * form with a single Cookie header built from PHPSESSID and user_info. Both use the shared static
 * client, and postRequest is synchronized around the shared request fields. updateUserName builds
 * a multipart form with optional text fields and an avatar file on a client of its own, which it
 * shuts down afterwards.
 */
package com.dratabex.user.before.users.httputils;

import android.content.Context;
import android.util.Log;

import com.dratabex.about.FoodMain;
import com.dratabex.about.PreferencesUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**用户信息的http链接frame**/
public class UserHTTPRequest {
	
	
	/**
	 * Never replaced in this class, so its cookie store accumulates cookies across getRequest and
	 * postRequest calls.
	 */
	public static DefaultHttpClient httpClients = new DefaultHttpClient();	
	public static HttpResponse httpResponse;
	public static HttpPost httpPost;
	public static HttpEntity httpEntity;
	
	/**
	 * get 请求方式提取数据
	 * @param context  上下文
	 * @param url  连接的请求路径
	 * @return 返回json 字符串
	 * @throws Exception
	 */
	public static String getRequest(Context context,String url)throws Exception {
		 // Returned as an empty string on a non-200 status. Exceptions from execute are not caught
		 // here and reach the caller.
		 String result = "";
		 // Runs before FoodMain.softversion is read into the URL.
		 UserHttpUtils.getAppVersionName(context);
		 HttpGet get = new HttpGet(url + "&version=" + FoodMain.softversion);
		 // 发送cookie信息,登录状态
		 Map<String, String> cookie = PreferencesUtils.getCookie(context);
		 if (cookie != null) {
			 // 发送cookie信息,登录状态
			 for (Map.Entry<String, String> entry : cookie
					 .entrySet()) {
				 // addHeader adds one Cookie header per stored entry, so two saved cookies produce
				 // two separate headers.
				 get.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());
			 }
		 }
		 HttpResponse httpRespone = httpClients.execute(get);
		 if (httpRespone.getStatusLine().getStatusCode() == 200) {
			 HttpEntity entity = httpRespone.getEntity();
			 result = EntityUtils.toString(entity);
			 // 读取cookie信息,登录状态
			 CookieStore mCookieStore = httpClients.getCookieStore();
			 List<Cookie> cookies = mCookieStore.getCookies();
			 if (!cookies.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < cookies.size(); i++) {
					if ("PHPSESSID".equals(cookies.get(i).getName())) {
						sb.append(
								"PHPSESSID" + "="
										+ cookies.get(i).getValue() + ";");
					}
					if ("user[id]".equals(cookies.get(i).getName())) {
						sb.append("user[id]" + "="
								+ cookies.get(i).getValue() + ";");
					}
					if ("user[uid]".equals(cookies.get(i).getName())) {
						sb.append("user[uid]" + "="
								+ cookies.get(i).getValue() + ";");
					}
					if ("Ucenter_auth".equals(cookies.get(i).getName())) {
						sb.append("Ucenter_auth" + "="
								+ cookies.get(i).getValue() + ";");
					}
					if ("user[key]".equals(cookies.get(i).getName())) {
						sb.append("user[key]" + "="
								+ cookies.get(i).getValue() + ";");
					}
					if ("user[login_time]".equals(cookies.get(i).getName())) {
						sb.append("user[login_time]" + "="
								+ cookies.get(i).getValue() + ";");
					}
					if ("user[name]".equals(cookies.get(i).getName())) {
						sb.append("user[name]" + "="
								+ cookies.get(i).getValue() + ";");
					}
				}
			}
		 }	
		return result;	
	}
	
	
	/**
	 * 这里hash Map 为请求的参数名称,value为请求参数一一对应的值
	 * @return
	 */
	public static synchronized String postRequest(Context context,String url,Map<String,String> rawFarams) throws Exception {
    	// Returned as "none" on a non-200 status or a caught IO failure, unlike the empty string
    	// from getRequest.
    	String ret = "none";
    	
    	UserHttpUtils.getAppVersionName(context);
    	
			try {
				httpPost = new HttpPost(url + "&version=" + FoodMain.softversion);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Sends every key exactly once, in the map's iteration order.
				Iterator<String> it = rawFarams.keySet().iterator();
				while(it.hasNext()) {
					String key = it.next();
					params.add(new BasicNameValuePair(key, rawFarams.get(key)));
				}
				httpEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);	
				httpPost.setEntity(httpEntity);
				
				// 发送cookie信息,登录状态
				Map<String, String> cookieMap = PreferencesUtils.getCookie(context);
				String cookie = "PHPSESSID=" + cookieMap.get("PHPSESSID") + ";" + "user_info=" + cookieMap.get("user_info") + ";";
				if (cookie != null) {
					// setHeader replaces any Cookie header already on the request.
					httpPost.setHeader("Cookie", cookie);
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {	
				// Client-protocol and IO failures are caught here, so the method still returns
				// "none" instead of throwing.
				httpResponse = httpClients.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					ret = EntityUtils.toString(entity);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		Log.i("syso","ret:" + ret.toString());
		return ret;
	}
	
	
	public static synchronized String updateUserName(Context context,String url,Map<String, String> map){
		String ret = "none";
		// Uses a fresh client for each call instead of the shared one, so cookies reach the server
		// only through the explicit header below.
		HttpClient client = new DefaultHttpClient(); 
		httpPost = new HttpPost(url + "&version=" + FoodMain.softversion);
		
		httpPost.addHeader("charset", HTTP.UTF_8);
		
		// A part is added only for a value that is present and not blank after trimming; absent or
		// blank fields are left out of the form.
		MultipartEntity me = new MultipartEntity();
		try {
			//realname
			String realname = map.get("realname");
			if(realname != null && !"".equals(realname.trim())) {
				me.addPart("realname",new StringBody(map.get("realname"),Charset.forName("UTF-8")));
			}
			//area
			String street = map.get("area");
			if(street != null && !"".equals(street.trim())) {
				me.addPart("area",new StringBody(map.get("area"),Charset.forName("UTF-8")));
			}	
			//streetid
			String streetid = map.get("streetid");
			if(streetid != null && !"".equals(streetid.trim())) {
				me.addPart("streetid",new StringBody(map.get("streetid"),Charset.forName("UTF-8")));
			}	
			//avatar
			String imagePath = map.get("avatar");
			if(imagePath != null && !"".equals(imagePath.trim())) {
				// The file name is the text after the last "/", so "/sdcard/a/b.jpg" gives
				// "b.jpg". A path with no "/" makes substring(-1) throw, which the catch turns
				// into "none", as it does for a missing file.
				me.addPart("avatar",new InputStreamBody(new FileInputStream(imagePath),"image/jpeg",imagePath.substring(imagePath.lastIndexOf("/")).replaceAll("/", "")));
			}
			
			httpPost.setEntity(me);	
			// 发送cookie信息,登录状态
			Map<String, String> cookieMap = PreferencesUtils.getCookie(context);
			String cookie = "PHPSESSID=" + cookieMap.get("PHPSESSID") + ";" + "user_info=" + cookieMap.get("user_info") + ";";
			if (cookie != null) {
				httpPost.setHeader("Cookie", cookie);
			}
			httpResponse = client.execute(httpPost);
			// Only a 200 response replaces "none", and its body is decoded as UTF-8.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				ret = EntityUtils.toString(httpResponse.getEntity(),"utf-8");		
				httpClients.getCookieStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, closing this call's own client.
			client.getConnectionManager().shutdown();
		}
		return ret;
	}
}
