/*
 * Builds Baidu web-service request URLs for either a keyword place search or a list of points near
 * a position, fetches them asynchronously through AQuery, and turns the JSON into LocationBean
 * entries. New entries are merged into the list shared with the caller, and points already present
 * are skipped, so repeated calls page through results. Results are reported by posting a Message
 * to the caller's Handler: what 1 for new data, 2 for an error or nothing new, with arg1 telling
 * search (1) from nearby (0).
 */
package com.brivono.myetc_location_baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.dratabex.http.ZD_URL;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图工具类
 * 实现百度搜索功能
 */
public class ListHelp {
	final int radius = 5000;
	String url_1;
	String url_2;
	String ak = "YOUR_BAIDU_AK";
	String mcode = "YOUR_BAIDU_MCODE";
	Context context;
	/**
	 * Shared with the owner's adapter; results are appended to it in place from the request
	 * callback, so it must hold LocationBean items.
	 */
	List list;
	Handler handler;
	public ListHelp(Context context,List list,Handler handler){
		// Both endpoints come from ZD_URL.URL by swapping its "frontend/total_entry" segment;
		// url_1 serves keyword search and url_2 the nearby lookup.
		this.url_1 = ZD_URL.URL.replace("frontend/total_entry", "place/v2/search");
		this.url_2 = ZD_URL.URL.replace("frontend/total_entry", "geocoder/v2/");
		this.context = context;
		this.list = list;
		this.handler = handler;
	}
	
	/**
	 * 搜索方法
	 * @param query 搜索的内容
	 * @param region 搜索范围
	 * @param lng 当前位置经度
	 * @param lat 当前位置纬度
	 * @param pageIndex 加载第几页
	 * @param pageSize 每页条数
	 */
	public void getList(String query,String region,double lng,double lat,int pageIndex,int pageSize){
		AQUtility.setDebug(true);
		// A null query selects the nearby lookup; any non-null query, even an empty one, selects
		// keyword search.
		String url = ( query!=null)?url_1:url_2;
		HashMap<String, Object> params=new HashMap<String, Object>();
		try {
			params.put("ak", ak); 
			params.put("mcode", mcode);
			params.put("output", "json");
			params.put("page_size", pageSize);
			params.put("page_num", pageIndex);
			if(query!=null){
				params.put("q", URLEncoder.encode(query, "UTF-8"));
				params.put("scope", 1);
				// A null region makes URLEncoder throw here; the catch below then lets the request
				// go out with only the keys put so far.
				params.put("region", URLEncoder.encode(region, "UTF-8"));
			}else{
				// Latitude comes first: for example, lat 30.27 and lng 120.15 give
				// location=30.27,120.15.
				params.put("location", lat+","+lng);
				params.put("pois", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(params!=null){/*拼接 get 参数*/
			String value = "";
			boolean is_head = true;
			// HashMap gives no key order, so the parameters may appear in any order; only the
			// first is prefixed with ? and the rest with &.
			for(Map.Entry<String, Object> me:params.entrySet()){
				String s = (is_head)?"?":"&";
				is_head = false;
				value += (s+me.getKey()+"="+me.getValue().toString());
			}
			url+=value;
		}
		// Params are passed as null because everything is already in the URL; the boolean tells
		// the callback which JSON shape to expect.
		getList(query!=null,context,null,url,lng,lat);
	}
	/**
	 * 通用的抓取数据方法
	 * @param context
	 * @param params 条件
	 * @param url 路径
	 * @param lng 中心点lng
	 * @param lat 中心点lat
	 */
	private <T> void getList(final boolean isSearch,Context context,HashMap<String, Object> params, String url,final double lng,final double lat) {
		// This is a class-level setting on AjaxCallback, so it applies to requests made elsewhere
		// too, as does the network limit below.
		AjaxCallback.setReuseHttpClient(true);/*复用http client*/
		final AjaxCallback<String> callback = new AjaxCallback<String>(){
			@Override
			public void callback(String url, String json,AjaxStatus status) {
				System.out.println("服务器返回了……");
				/*不输出带 ak 的查询参数*/
				String logUrl = (url != null && url.indexOf('?') >= 0) ? url.substring(0, url.indexOf('?')) : url;
				System.out.println("请求url:"+logUrl);
				System.out.println("请求返回json:"+json);
				// A non-200 code, a null body, a non-zero "status", a missing result or a parse
				// exception sends a failure message.
				if(status.getCode()==200 && json!=null){
					try {
						JSONObject json_object = new JSONObject(json);
						// Search replies list places under "results", each with "address" and a
						// "location" object holding lng and lat.
						if(isSearch){/*查询地点*/
							if(json_object.has("status")){
								if(json_object.getInt("status")==0 && json_object.has("results")){
									JSONArray ja = json_object.getJSONArray("results");
									if(ja!=null){
										int num = ja.length();
										List<LocationBean> list_item = new ArrayList<LocationBean>();
										for(int i=0 ; i<num ; i++){
											JSONObject js = ja.getJSONObject(i);
											LocationBean lb = new LocationBean();
											lb.setTitle(js.has("name")?js.getString("name"):"未知名字");
											lb.setAddress(js.has("address")?js.getString("address"):"未知地址");
											if(js.has("location")){
												JSONObject point = js.getJSONObject("location");
												// Missing coordinates fall back to 0, and distance
												// is set only when a location object exists.
												lb.setLng(point.has("lng")?point.getDouble("lng"):0);
												lb.setLat(point.has("lat")?point.getDouble("lat"):0);
												lb.setDistance(LocationDistance.GetDistance(lng, lat, lb.getLng(), lb.getLat()));//计算距离
											}
											list_item.add(lb);
										}
										// False when every parsed entry was already in the list;
										// that case is reported with what 2 and the
										// no-more-options text.
										boolean is_have_new = moveData_people(list, list_item);
										if(is_have_new){
											showMessage( isSearch, "位置取得", true);
										}else{
											showMessage( isSearch, "没有更多其它选项", false);
										}
										// Returning here skips the shared error message below.
										return;
									}
								}
							}
						}else{/*周边地点*/
							// Nearby replies nest points under result.pois, each with "addr" and a
							// "point" whose x is the longitude and y the latitude.
							if(json_object.has("status")){
								if(json_object.getInt("status")==0 && json_object.has("result")){
									JSONObject result = json_object.getJSONObject("result");
									if(result.has("pois")){
										JSONArray ja = result.getJSONArray("pois");
										if(ja!=null){
											int num = ja.length();
											List<LocationBean> list_item = new ArrayList<LocationBean>();
											for(int i=0 ; i<num ; i++){
												JSONObject js = ja.getJSONObject(i);
												LocationBean lb = new LocationBean();
												lb.setTitle(js.has("name")?js.getString("name"):"未知名字");
												lb.setAddress(js.has("addr")?js.getString("addr"):"未知地址");
												if(js.has("point")){
													JSONObject point = js.getJSONObject("point");
													lb.setLng(point.has("x")?point.getDouble("x"):0);
													lb.setLat(point.has("y")?point.getDouble("y"):0);
													double d = LocationDistance.GetDistance(lng, lat, lb.getLng(), lb.getLat());
													lb.setDistance(d);//计算距离
												}
												list_item.add(lb);
											}
											boolean is_have_new = moveData_people(list, list_item);
											if(is_have_new){
												showMessage( isSearch, "位置取得", true);
											}else{
												showMessage( isSearch, "没有更多其它选项", false);
											}
											return;
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached when status is non-zero, an expected key is missing or parsing
					// threw.
					showMessage( isSearch, "位置错误", false);
				}else{
					showMessage( isSearch, "位置错误", false);
				}
			};
		};
		long cacheTime = 1296000000L;
		boolean isFileCache = true;
		boolean isRefresh = true;
		/*设置ajax请求*/
		callback.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);/*设定http引擎，一般普通应用用1个就够了*/
		callback.memCache(true);/*用来标记是否启用ajax使用的内存的cache*/
		callback.refresh(isRefresh); /*重新从服务器取内容*/
		callback.fileCache(isFileCache);/*默认从file读取*/
		callback.expire(cacheTime );/*cache的超时时间,单位毫秒:1000 * 60* 60* 24* 15;//15天*/
		callback.url(url);
		callback.type(String.class);/*String 类型(application/json content type)*/
		callback.params(params);
		// A new AQuery is made per request from the given context; the callback runs later, after
		// this method has returned.
		final AQuery aq = new AQuery(context);
		aq.ajax(callback);
		System.out.println("向服务器请求去了……");
	}
	
	/**
	 * 新旧数据对比并移动数据
	 * @param listOld：旧数据集合
	 * @param listNew：新数据 (去重后的集合)
	 * @return 是否有新数据加载了进来
	 */
	private static boolean moveData_people(List<LocationBean> listOld,List<LocationBean> listNew) {
		// Matching uses exact double equality on both coordinates, and each old entry removes at
		// most the first equal new entry. Example: old [A(1,1)] and new [A(1,1), B(2,2)] leave new
		// as [B], so B is appended and the method returns true.
		for (int i = 0; i < listOld.size(); i++) {
			for (int j2 = 0; j2 < listNew.size(); j2++) {
				if (listOld.get(i).getLng() == listNew.get(j2).getLng() && listOld.get(i).getLat() == listNew.get(j2).getLat()) {
					listNew.remove(j2);
					break;
				}
			}
		}/*去除已存在的位置*/
		int count = listNew.size();
		for (LocationBean gs : listNew) {
			listOld.add(gs);
		}
		return count>0;
	}
	
	private void showMessage( boolean isSearch,String value, boolean issuccess) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// what 1 means new data arrived and 2 means an error or nothing new; arg1 is 1 for
			// keyword search and 0 for nearby.
			msg.what = issuccess ? 1 : 2;
			msg.obj = value;
			msg.arg1 = (isSearch) ? 1 : 0;
			handler.sendMessage(msg);
		}
	}
	
}
