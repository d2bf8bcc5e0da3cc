/*
 * Sends the registration and verification-code form posts and returns the server's response body
 * as a string. postCode first checks connectivity through isNetworkConnected and returns "-2" when
 * offline. Otherwise it replaces the shared static client with a new one that has 10-second
 * connect and read timeouts, builds a form from a fixed set of keys, executes it, and returns the
 * body on HTTP 200 or an empty string otherwise. The static client, request, response and entity
 * fields are overwritten on each call, and postCode is synchronized so that only one call uses
 * them at a time.
 */
package com.dratabex.user.before.regist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dratabex.about.FoodMain;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 注册的网络请求类
 */
public class HttpRegister {
	
	/**
	 * Replaced on every postCode call after its connection manager is shut down, so no connection
	 * or cookie store carries over from one request to the next.
	 */
	public static DefaultHttpClient httpClients = new DefaultHttpClient();
	/**
	 * Together with the two fields below, this holds only the most recent request's objects and is
	 * overwritten on each call.
	 */
	public static HttpResponse httpResponse;
	public static HttpPost httpPost;
	public static HttpEntity httpEntity;
	
	private static final int REQUEST_TIMEOUT = 10*1000;//设置请求超时10秒钟
	private static final int SO_TIMEOUT = 10*1000;  //设置等待数据超时时间10秒钟
	/**
	 * Returned as the whole result so callers can tell "offline" apart from the empty string that
	 * means a failed or non-200 request.
	 */
	private static final String NO_NETWORK = "-2"; //无网络连接
	
	/**
	 * post请求的封装
	 * @param context
	 * @param url
	 * @param map  参数Map<String,String>, key为请求的参数名称,value为请求参数一一对应的值
	 * @return
	 */
	public static synchronized String postCode(Context context,String url,Map<String,String> map)throws Exception{
		// Stays empty when the status is not 200 or when execute throws an IOException, including
		// a timeout.
		String result = "";
		try {		
			// A null context also counts as offline, because isNetworkConnected returns false for
			// it.
			if(!isNetworkConnected(context) ){
				return NO_NETWORK;
			}
			//设置请求超时时间
			HttpParams httpParameters = new BasicHttpParams();				
			HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);	
			
			// Shuts down the previous client's connections before the field is reassigned to a
			// client built with the timeout parameters.
			if (httpClients != null) {
				httpClients.getConnectionManager().shutdown();
			}
			httpClients = new DefaultHttpClient(httpParameters);

			// The version is appended with "&", so url must already contain a query string, as
			// both registration URLs do.
			httpPost = new HttpPost(url + "&version=" + FoodMain.softversion);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The presence of "dosubmit" selects the registration form, which sends up to five
			// keys in this fixed order and skips absent ones. Otherwise only "phone" is sent. Any
			// other keys are ignored, and a map with neither key posts an empty form.
			if( map.containsKey("dosubmit")){//注册
				params.add(new BasicNameValuePair("dosubmit", map.get("dosubmit")));//注册
				if(map.containsKey("phone")){
					params.add(new BasicNameValuePair("phone", map.get("phone")));//phonenum
				}
				if (map.containsKey("yzm")) {
					params.add(new BasicNameValuePair("yzm", map.get("yzm")));
				}
				if (map.containsKey("password")) {
					params.add(new BasicNameValuePair("password", map.get("password")));
				}	
				if(map.containsKey("username")){//首次注册有username 信息
					params.add(new BasicNameValuePair("username", map.get("username")));				
				}				
			}else if(map.containsKey("phone")){//验证码
				params.add(new BasicNameValuePair("phone", map.get("phone")));				
			}
			// Encodes the pairs as an application/x-www-form-urlencoded body in UTF-8.
			httpEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			httpPost.setEntity(httpEntity);	
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {			
			httpResponse = httpClients.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				result = EntityUtils.toString(entity);
				// Collects the listed session cookies from the new client's store into one
				// "name=value;" string, for example "PHPSESSID=abc;guser[id]=7;".
				CookieStore mCookieStore = httpClients.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				if (!cookies.isEmpty()) {
						StringBuffer sb = new StringBuffer(); 
						for (int i=0;i<cookies.size();i++) {
							if("PHPSESSID".equals(cookies.get(i).getName())){
								sb.append("PHPSESSID"+"="+cookies.get(i).getValue()+";");
							}
							if("guser[id]".equals(cookies.get(i).getName())){
								sb.append("guser[id]"+"="+cookies.get(i).getValue()+";");
							}
							if("guser[uid]".equals(cookies.get(i).getName())){
								sb.append("guser[uid]"+"="+cookies.get(i).getValue()+";");
							}
							if("guser[phone]".equals(cookies.get(i).getName())){
								sb.append("guser[phone]"+"="+cookies.get(i).getValue()+";");
							}
							if("guser[name]".equals(cookies.get(i).getName())){
								sb.append("guser[name]"+"="+cookies.get(i).getValue()+";");
							}
							if("guser[cookietime]".equals(cookies.get(i).getName())){
								sb.append("guser[cookietime]"+"="+cookies.get(i).getValue()+";");
							}
							if("guser[login_time]".equals(cookies.get(i).getName())){
								sb.append("guser[login_time]"+"="+cookies.get(i).getValue()+";");
							}
						}
				}
				return result;
			} else if (httpResponse.getEntity() != null) {
				// Drains the body of a non-200 response so its connection is released; the method
				// then returns the empty result.
				httpResponse.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 判断网络连接的工具类
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context){
		// Returns false for a null context or when there is no active network; otherwise returns
		// whether the active network is available.
		if(context!=null){
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			return (mNetworkInfo!=null)?mNetworkInfo.isAvailable():false;
		}
		return false;
	}
	
}
