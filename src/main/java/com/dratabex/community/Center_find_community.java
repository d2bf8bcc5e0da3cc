/*
 * Sends the community screen's network requests and hands the results back. Each list method
 * builds a URL from a base plus its params and configures an AQuery AjaxCallback with caching and
 * the stored cookies. When the reply arrives, the callback has Json_find_community turn the JSON
 * into a List and passes it to the Listen_all listener. postRequest and httpUpload instead block
 * on Apache HttpClient and share the static httpPost and httpResponse fields. Both are
 * synchronized on the class, so one call cannot replace another's request while it runs.
 */
package com.dratabex.community;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.community.json.Json_find_community;
import com.tool.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 获取社区发现界面，1，热分享，2，同在这条街上等人数据
 */
public class Center_find_community {
	/**
	 * Overwritten by every postRequest and httpUpload call; class-level synchronization keeps one
	 * call from swapping another's request while it is in use.
	 */
	public static HttpPost httpPost;
	/**
	 * Holds the last response from either blocking method and is only read inside the synchronized
	 * method that set it.
	 */
	public static HttpResponse httpResponse;
	/**
	 * The form entity most recently built by postRequest.
	 */
	public static HttpEntity httpEntity;
	/**
	 * One client reused by every postRequest call; httpUpload builds and shuts down its own
	 * instead.
	 */
	public static DefaultHttpClient httpClients = new DefaultHttpClient();

	/**
	 * 获取小区列表
	 * */
	public static <T> void getCommunityList(final Context cxt, final int type,
			String this_url, HashMap<String, Object> params,
			final T t,final Listen_all< List > lna) {

		// Lets AQuery keep one HttpClient across requests instead of building one for each call.
		AjaxCallback.setReuseHttpClient(true);
		// Runs when AQuery delivers the reply, and each branch calls the listener exactly once:
		// data returned with the parsed list, or no data or failed with a null list.
		AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:"+url);
				System.out.println("请求返回json:"+json);
				// AQuery reports network and transform errors as negative codes, so a positive
				// code means the server answered.
				if(status.getCode() > 0){
					//成功得到返回
					if(json != null){
						// Parsing is delegated to the shared Json_find_community instance; t is
						// passed through unchanged, so its meaning is set by that parser.
						List list= Json_find_community.getSelf().getComminityList(json,t);
						lna.get(new Listen_all.Type(status.getCode(),"请求数据返回",null), list);
					}else{
						// Invalidating the status keeps this empty result out of AQuery's cache,
						// so a later request fetches again instead of reusing it.
						status.invalidate();
						lna.get(new Listen_all.Type(status.getCode(),"请求无数据",null), null);
					}
				}else{
					status.invalidate();
					lna.get(new Listen_all.Type(status.getCode(),"请求失败",null), null);
				}
								
			}
		};

		// Values are appended unencoded, and a missing key appears as the text "null"; for
		// example, p=1, pc=10, id=5 and type=2 give this_url+"&p=1&pc=10&id=5&type=2".
		String url=this_url+"&p="+params.get("p")+"&pc="+params.get("pc")+"&id="+params.get("id")+"&type="+params.get("type");
		// 1000 ms × 3600 × 24 × 15 = 1,296,000,000 ms, so cached replies count as fresh for 15
		// days.
		long future = 1000L * 3600L * 24L * 15L;
		boolean use_cache=true;
		boolean is_refresh=false;
		// When online, refresh forces a network fetch while the file cache is still written. When
		// offline, refresh stays false, so a cached reply up to 15 days old can be served.
		if (verifyNET(cxt)) {
			future = 1000L * 3600L * 24L * 15L;
			use_cache=true;
			is_refresh=true;
		}
		
		callback.encoding("utf8");
		// Caps AQuery's network threads at one, so these list requests run one after another.
		AjaxCallback.setNetworkLimit(1);
		callback.memCache(true);
		callback.refresh(is_refresh);
		callback.fileCache(use_cache);
		callback.expire(future);
		callback.url(url).type(JSONObject.class);
		// The same map is also attached as request parameters, so its entries are sent in addition
		// to what the query string already carries.
		callback.params(params);
		// Every stored cookie is copied onto the request; the cast assumes the map holds string
		// keys and values.
		Map cookies = PreferencesUtils.getCookie(cxt);
		for (Map.Entry<String, String> c : ((Map<String, String>) cookies).entrySet()) {
			callback.cookie(c.getKey(), c.getValue());
		}
		// The request runs asynchronously, so this method returns before the callback fires.
		AQuery aq = new AQuery(cxt);
		aq.ajax(callback);
		System.out.println("向服务器请求去了……");
		
	}
	/**
	 * Follows the same flow as getCommunityList, except that the reply parser is chosen by type.
	 */
	public static <T> void getCommunityList_activity(final Context cxt, final int type,
			String this_url, HashMap<String, Object> params,
			final T t,final Listen_all< List > lna) {

		AjaxCallback.setReuseHttpClient(true);
		AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:"+url);
				System.out.println("请求返回json:"+json);
				if(status.getCode() > 0){
					//成功得到返回
					if(json != null){
						List list;
						// type 2 uses the activity parser; 3 and every other value fall back to
						// the plain community-list parser.
						if(type == 2){
							 list= Json_find_community.getSelf().getComminityList_activity(json,t);
						}else if(type==3){
							list = Json_find_community.getSelf().getComminityList(json,t);
						}else{
							list = Json_find_community.getSelf().getComminityList(json,t);
						}
						lna.get(new Listen_all.Type(status.getCode(),"请求数据返回",null), list);
					}else{
						status.invalidate();
						lna.get(new Listen_all.Type(status.getCode(),"请求无数据",null), null);
					}
				}else{
					status.invalidate();
					lna.get(new Listen_all.Type(status.getCode(),"请求失败",null), null);
				}
								
			}
		};

		String url=this_url+"&p="+params.get("p")+"&pc="+params.get("pc")+"&id="+params.get("id")+"&type="+params.get("type");
		long future = 1000L * 3600L * 24L * 15L;
		boolean use_cache=true;
		boolean is_refresh=false;
		if (verifyNET(cxt)) {
			future = 1000L * 3600L * 24L * 15L;
			use_cache=true;
			is_refresh=true;
		}
		
		callback.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		callback.memCache(true);
		callback.refresh(is_refresh);
		callback.fileCache(use_cache);
		callback.expire(future);
		callback.url(url).type(JSONObject.class);
		callback.params(params);
		Map cookies = PreferencesUtils.getCookie(cxt);
		for (Map.Entry<String, String> c : ((Map<String, String>) cookies).entrySet()) {
			callback.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(cxt);
		aq.ajax(callback);
		System.out.println("向服务器请求去了……");
		
	}
	
	
	/**
	 * 获取街道列表
	 * */
	public static <T> void getStreetList(final Context cxt,HashMap<String, Object> params,
			final T t,final Listen_all< List > lna) {

		AjaxCallback.setReuseHttpClient(true);
		AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:"+url);
				System.out.println("请求返回json:"+json);
				if(status.getCode() > 0){
					//成功得到返回
					if(json != null){
						// Street replies go through getStreetList on the parser, with t passed
						// along as given.
						List list= Json_find_community.getSelf().getStreetList(json,t);
						lna.get(new Listen_all.Type(status.getCode(),"请求数据返回",null), list);
					}else{
						status.invalidate();
						lna.get(new Listen_all.Type(status.getCode(),"请求无数据",null), null);
					}
				}else{
					status.invalidate();
					lna.get(new Listen_all.Type(status.getCode(),"请求失败",null), null);
				}
								
			}
		};
		// Only the name goes into the URL, percent-encoded, so "Main St" becomes "Main+St".
		// Because URLEncoder also encodes '|', the replacement below only touches '|' characters
		// in GET_STREET_URL itself.
		String url=ClientURL.GET_STREET_URL+"&name="+encodeParam(params.get("name"));
		// Every literal '|' left in the URL is replaced by the text "%7C" before sending.
		url=url.replaceAll("\\|", "%7C");
		long future = 1000L * 3600L * 24L * 15L;
		boolean use_cache=true;
		boolean is_refresh=false;
		if (verifyNET(cxt)) {
			future = 1000L * 3600L * 24L * 15L;
			use_cache=true;
			is_refresh=true;
		}
		
		callback.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		callback.memCache(true);
		callback.refresh(is_refresh);
		callback.fileCache(use_cache);
		callback.expire(future);
		callback.url(url).type(JSONObject.class);
		// The whole params map, name included, is still attached as request parameters.
		callback.params(params);
		Map cookies = PreferencesUtils.getCookie(cxt);
		for (Map.Entry<String, String> c : ((Map<String, String>) cookies).entrySet()) {
			callback.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(cxt);
		aq.ajax(callback);
		System.out.println("向服务器请求去了……");
		
	}
	
	/**
	 * 获取热门分享列表
	 * */
	public static <T> void getHotShareList(final Context cxt,
			String this_url, HashMap<String, Object> params,
			final T t,final Listen_all< List > lna) {

		AjaxCallback.setReuseHttpClient(true);
		AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:"+url);
				System.out.println("请求返回json:"+json);
				if(status.getCode() > 0){
					//成功得到返回
					if(json != null){
						// Hot-share replies are parsed by getHotShareDate.
						List list= Json_find_community.getSelf().getHotShareDate(json,t);
						lna.get(new Listen_all.Type(status.getCode(),"请求数据返回",null), list);
					}else{
						status.invalidate();
						lna.get(new Listen_all.Type(status.getCode(),"请求无数据",null), null);
					}
				}else{
					status.invalidate();
					lna.get(new Listen_all.Type(status.getCode(),"请求失败",null), null);
				}
								
			}
		};
		// Pages with p and pc and passes order through exactly as given.
		String url=this_url+"&p="+params.get("p")+"&pc="+params.get("pc")+"&order="+params.get("order");
		long future = 1000L * 3600L * 24L * 15L;
		boolean use_cache=true;
		boolean is_refresh=false;
		if (verifyNET(cxt)) {
			future = 1000L * 3600L * 24L * 15L;
			use_cache=true;
			is_refresh=true;
		}
		
		callback.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		callback.memCache(true);
		callback.refresh(is_refresh);
		callback.fileCache(use_cache);
		callback.expire(future);
		callback.url(url).type(JSONObject.class);
		callback.params(params);
		Map cookies = PreferencesUtils.getCookie(cxt);
		for (Map.Entry<String, String> c : ((Map<String, String>) cookies).entrySet()) {
			callback.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(cxt);
		aq.ajax(callback);
		System.out.println("向服务器请求去了……");
		
	}
	
	/**
	 * String.valueOf turns a null value into the text "null", which is then encoded as that text.
	 * If UTF-8 were unsupported, the raw text would be returned unencoded.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * 判断网络是否可用
	 * */
	private static boolean verifyNET(Context cxt) {
		// Returns what NetworkUtils reports for the application context; the list methods use it
		// only to decide whether to refresh.
		if (!NetworkUtils.isNetworkConnected(cxt.getApplicationContext())) {
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * 获取合买我看好的人列表
	 * */
	public static <T> void getHemaiPeopleList(final Context cxt,
			String this_url, HashMap<String, Object> params,
			final T t,final Listen_all< List > lna) {

		AjaxCallback.setReuseHttpClient(true);
		AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:"+url);
				System.out.println("请求返回json:"+json);
				if(status.getCode() > 0){
					//成功得到返回
					if(json != null){
						// Participant replies are parsed by getHemaiPeopleList.
						List list= Json_find_community.getSelf().getHemaiPeopleList(json,t);
						lna.get(new Listen_all.Type(status.getCode(),"请求数据返回",null), list);
					}else{
						status.invalidate();
						lna.get(new Listen_all.Type(status.getCode(),"请求无数据",null), null);
					}
				}else{
					status.invalidate();
					lna.get(new Listen_all.Type(status.getCode(),"请求失败",null), null);
				}
								
			}
		};
		// Selects the participants by tid, paged by p and pc.
		String url=this_url+"&p="+params.get("p")+"&pc="+params.get("pc")+"&tid="+params.get("tid");
		long future = 1000L * 3600L * 24L * 15L;
		boolean use_cache=true;
		boolean is_refresh=false;
		if (verifyNET(cxt)) {
			future = 1000L * 3600L * 24L * 15L;
			use_cache=true;
			is_refresh=true;
		}
		
		callback.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		callback.memCache(true);
		callback.refresh(is_refresh);
		callback.fileCache(use_cache);
		callback.expire(future);
		callback.url(url).type(JSONObject.class);
		callback.params(params);
		Map cookies = PreferencesUtils.getCookie(cxt);
		for (Map.Entry<String, String> c : ((Map<String, String>) cookies).entrySet()) {
			callback.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(cxt);
		aq.ajax(callback);
		System.out.println("向服务器请求去了……");
		
	}
	
	
	/**
	 * 获取合买列表
	 * */
	public static <T> void getHemaiList(final Context cxt,
			String this_url, HashMap<String, Object> params,
			final T t,final Listen_all< List > lna) {

		AjaxCallback.setReuseHttpClient(true);
		AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:"+url);
				System.out.println("请求返回json:"+json);
				if(status.getCode() > 0){
					//成功得到返回
					if(json != null){
						// Group-buy list replies are parsed by getHemaiList.
						List list= Json_find_community.getSelf().getHemaiList(json,t);
						lna.get(new Listen_all.Type(status.getCode(),"请求数据返回",null), list);
					}else{
						status.invalidate();
						lna.get(new Listen_all.Type(status.getCode(),"请求无数据",null), null);
					}
				}else{
					status.invalidate();
					lna.get(new Listen_all.Type(status.getCode(),"请求失败",null), null);
				}
								
			}
		};
		// Selects the list by cid, paged by p and pc.
		String url=this_url+"&p="+params.get("p")+"&pc="+params.get("pc")+"&cid="+params.get("cid");
		long future = 1000L * 3600L * 24L * 15L;
		boolean use_cache=true;
		boolean is_refresh=false;
		if (verifyNET(cxt)) {
			future = 1000L * 3600L * 24L * 15L;
			use_cache=true;
			is_refresh=true;
		}
		
		callback.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		callback.memCache(true);
		callback.refresh(is_refresh);
		callback.fileCache(use_cache);
		callback.expire(future);
		callback.url(url).type(JSONObject.class);
		callback.params(params);
		Map cookies = PreferencesUtils.getCookie(cxt);
		for (Map.Entry<String, String> c : ((Map<String, String>) cookies).entrySet()) {
			callback.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(cxt);
		aq.ajax(callback);
		System.out.println("向服务器请求去了……");
		
	}
	
	/**
	 * Sends a blocking form POST and returns the body as text. It returns "none" when the status
	 * is not 200 or a protocol or I/O error is caught, so callers must tell "none" apart from a
	 * real body.
	 */
	public static synchronized String postRequest(Context cxt,String url, Map<String, String> rawFarams) throws Exception {
		String ret = "none";

		try {
			httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field, and the form is encoded as UTF-8.
			for (String key : rawFarams.keySet()) {
				params.add(new BasicNameValuePair(key, rawFarams.get(key)));
			}

			httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(httpEntity);
			Map cookies = PreferencesUtils.getCookie(cxt);
			
			// Only PHPSESSID and user_info are sent, and a missing one appears as the text "null",
			// as in "PHPSESSID=null;user_info=abc;".
			String cookie = "PHPSESSID="+cookies.get("PHPSESSID")+";user_info="+cookies.get("user_info")+";";
			if (cookie != null) {
				httpPost.setHeader("Cookie", cookie);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		try {
			// Runs on the shared client, so connection state carries over between postRequest
			// calls.
			httpResponse = httpClients.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 使用getEntity方法获得返回结果

				HttpEntity entity = httpResponse.getEntity();

				ret = EntityUtils.toString(entity);
			}

			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;

	}
	
	
	/*
	 * 上传图片到服务器传递参数
	 */
	public static synchronized String httpUpload(Context cxt,String url, Map<String,String> map) {
		
		// Builds a multipart POST from the map and returns the body text. It returns "none" on a
		// non-200 status or on any exception raised while building or sending.
		String ret = "none";
		// A fresh client is made for each upload and shut down in the finally block, whatever the
		// outcome.
		HttpClient client = new DefaultHttpClient();
		httpPost = new HttpPost(url);
		httpPost.addHeader("charset", "UTF-8");
		MultipartEntity me = new MultipartEntity();

		try {
			for (String key : map.keySet()) {
				// An image path is attached as a JPEG part only if the file exists; either way the
				// key then skips the text-part step.
				if (key == "image" && map.get("image") != null && !map.get("image").equals("")) {
					File f = new File(map.get("image"));
					if(f.exists()){
						FileInputStream fs = new FileInputStream(f);
						// The part's filename is the text after the last '/': "/sdcard/x/pic.jpg"
						// gives "/pic.jpg" and then "pic.jpg". A path with no '/' makes
						// substring(-1) throw, which the catch turns into "none".
						InputStreamBody isb = new InputStreamBody(fs,"image/jpeg",map.get("image").substring(map.get("image").lastIndexOf("/")).replaceAll("/", ""));
						me.addPart("image", isb);
					}
					continue;
				}
				if(key == "sound" && map.get("sound") != null && !map.get("sound").equals("")){
					// The sound file has no existence check, so a missing file throws
					// FileNotFoundException and the whole upload returns "none".
					InputStreamBody isb = new InputStreamBody(new FileInputStream(map.get("sound")),
							"audio/x-mpeg",map.get("sound").substring(map.get("sound").lastIndexOf("/")).replaceAll("/", ""));
					me.addPart("sound", isb);
					continue;
				}
				// Any other entry is sent as a UTF-8 text part under its own key.
				me.addPart(key, new StringBody(map.get(key), Charset.forName("UTF-8")));
			}
			

			httpPost.setEntity(me);
			Map cookies = PreferencesUtils.getCookie(cxt);
			
			// The cookie header follows the same two-cookie rule as postRequest.
			String cookie = "PHPSESSID="+cookies.get("PHPSESSID")+";user_info="+cookies.get("user_info")+";";
			if (cookie != null) {
				httpPost.setHeader("Cookie", cookie);
			}
			httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
					
				HttpEntity entity = httpResponse.getEntity();
				ret = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("syso",e.toString());
		} finally {
			// Releases only this call's client; the shared httpClients is left untouched.
			client.getConnectionManager().shutdown();
		}
		return ret;

	}

}
