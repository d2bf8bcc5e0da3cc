/*
 * Registers this device with the JPush service. Location tags come from the coordinates cached in
 * MyApp, or from a fresh Baidu location request that refills that cache. A separate path sets the
 * user id as the push alias and reports the registration id to the server, retrying through a
 * Handler. The static connectDriverCount keeps overlapping bind requests from stacking. It also
 * fetches a push count and can merge push lists by id.
 */
package com.dratabex.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.dratabex.about.MyApp;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.PreferencesUtilsTools;
import com.dratabex.maintopic.Listen_lxf;
import com.dratabex.push.bean.Bean_lxf_push;
import com.brivono.myetc_location_baidu.LocationListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Controller_lxf_push {

	/**
	 * Counts outstanding bind requests: addConnectDriver raises it, the handler's success and
	 * not-logged-in paths reset it to 0, and startConnectDriver sets it to -1 when called while it
	 * is positive.
	 */
	private static int connectDriverCount = 0;

	public static void init(Context context) {
		// When PreferencesUtils.getPregnancy is true, the stored cname and cid are passed so a cid
		// tag can be added; otherwise only location tags are set.
		if (PreferencesUtils.getPregnancy(context)) {
			init(context, PreferencesUtilsTools.getString(context, "user_cname"), PreferencesUtilsTools.getInt(context, "user_cid"));
		} else
			init(context, null, 0);
	}

	public static void init(final Context context, final String cname, final int id) {
		// Cached coordinates are reused only when both are positive; otherwise the listener fills
		// the MyApp cache first, so later calls skip the location request.
		if (MyApp.lat > 0 && MyApp.lng > 0) {
			// 获取过坐标 可直接获取
			go_(context, MyApp.lng, MyApp.lat, MyApp.location2, cname, id);
		} else {
			LocationListener location = new LocationListener() {
				@Override
				public void setXY(double lng, double lat, String Province, String City, BDLocation location) {
					MyApp.lng = lng;
					MyApp.lat = lat;
					MyApp.location2 = location;
					go_(context, lng, lat, location, cname, id);
				}
			};
			MyApp.loadXY(context, location);
		}
	}

	private static void go_(Context context, double lng, double lat, BDLocation location, String cname, int id) {
		// 省份
		// 地级市
		// 区
		startDriver(context, location.getProvince(), location.getCity(), location.getDistrict(), cname, id);
	}

	private static void startDriver(Context context, String province, String city, String district, String cname, int cid) {
		//TagAliasCallback 类是个回调接口，详细介绍查看文档。
		Set<String> tags = new HashSet<String>();
		tags.add("province_" + province);
		tags.add("city_" + city);
		tags.add("district_" + district);
		// The combined tag is added only with a positive cid and a non-null cname; for example,
		// cid 12 and cname "abc" give "cid_12_cname_abc".
		if (cid > 0 && cname != null) {
			tags.add("cid_" + cid + "_cname_" + cname);
		}
		
		System.out.println("绑定极光物理地址结果值开始：size 0 =" + tags.size());
		
		TagAliasCallback callback = new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				if (tags != null) {
					System.out.println("绑定极光物理地址结果值开始：size=" + tags.size());
					for (Object tag : tags) {
						System.out.println("绑定极光物理地址结果值 :tags:" + tag);
					}
				}
				System.out.println("绑定极光物理地址结果值 :responseCode:" + responseCode);
			}
		};
		
		// The set is passed through the library's tag filter before setTags, so only tags the
		// library accepts are submitted.
		tags =JPushInterface.filterValidTags(tags);
		
		JPushInterface.setTags(context, tags, callback);
	}

	public static void startConnectDriver(final Context context) {
		System.out.println("开始绑定 ");
		String regid = JPushInterface.getRegistrationID(context);
		System.out.println("regid:" + regid);
		TagAliasCallback aliascallback = new TagAliasCallback() {
			@Override
			public void gotResult(int state, String value, Set<String> valueset) {
				System.out.println("state:" + state);
				System.out.println("value:" + value);
				System.out.println("valueset:" + valueset);
			}
		};
		// The alias is the user id turned into a string, so that user can be targeted.
		JPushInterface.setAlias(context, PreferencesUtils.getUserid(context) + "", aliascallback);// 设置别名
		// If a bind is still outstanding (count 1), the count becomes -1 and no request is sent.
		// The next call then sends again, and addConnectDriver brings the count from -1 to 0.
		if (connectDriverCount > 0) {
			connectDriverCount = -1;
		} else {
			// 进行固定后台绑定
			Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					// A code of 16 arrives as what 1 with arg1 16 and is routed to the
					// not-logged-in case. Any other positive code counts as success, and
					// everything sent as what 2 falls to default, which calls startConnectDriver
					// again.
					int what = (msg.what == 1 && msg.arg1 == 16) ? 16 : msg.what;
					switch (what) {
					case 1:
						System.out.println("绑定成功");
						connectDriverCount = 0;
						break;
					default:
						System.out.println("其它原因 绑定失败 再次进行绑定");
						startConnectDriver(context);
						break;
					case 16:
						connectDriverCount = 0;
						System.out.println("用户未登录，绑定失败 ");
						break;
					}
				};
			};
			addConnectDriver(context, handler, new Object(), regid);
		}
	}

	public static <T> void delConnectDriver(final Context context) {
		TagAliasCallback aliascallback = new TagAliasCallback() {
			@Override
			public void gotResult(int state, String value, Set<String> valueset) {
				System.out.println("state:" + state);
				System.out.println("value:" + value);
				System.out.println("valueset:" + valueset);
			}
		};
		// The alias is replaced by the literal string "null". init then runs again so the tags are
		// rebuilt from the current preference state.
		JPushInterface.setAlias(context, "null", aliascallback);// 清除别名
		init(context);
	}

	public static <T> void addConnectDriver(final Context context, final Handler handler, T t, String regid) {
		connectDriverCount++;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("registrationid", regid);
		Center_lxf_push.addConnectDriver(context, params, t, new Listen_lxf<List>() {
			@Override
			public void get(Type type, List t) {
				Message msg = handler.obtainMessage();
				// A positive code other than 404 becomes what 1, with the code in arg1. Everything
				// else becomes what 2, and codes -1003 and -1001 replace the message with a
				// network hint.
				if (type.getCode() > 0 && type.getCode() != 404) {
					msg.what = 0x01;
					msg.arg1 = type.getCode();
					msg.obj = type.getValue();
				} else {
					msg.what = 0x02;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络1003";
						break;
					case -1001:
						msg.obj = "请检查网络1001";
						break;
					default:
						break;
					}
				}
				handler.sendMessage(msg);
			}
		});
	}

	public static <T> void getPushCount(final Context context, final Handler handler, T t) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		Center_lxf_push.getPushCount(context, params, t, new Listen_lxf<List>() {
			@Override
			public void get(Type type, List t) {
				Message msg = handler.obtainMessage();
				if (type.getCode() > 0 && type.getOther() != null) {
					msg.what = 0x01;
					msg.obj = type.getValue();
					// other must hold a decimal integer string, or parseInt throws inside the
					// callback.
					int count = Integer.parseInt(type.getOther().toString());
					msg.arg1 = count;
				} else {
					msg.what = 0x02;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络";
						break;
					default:
						msg.obj = "连接错误";
						break;
					}
				}
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Both lists are changed. For each old item, the first new item with the same id is removed;
	 * the rest are appended to listOld. For example, old ids [1,2] and new ids [2,3] leave new as
	 * [3] and old as [1,2,3], and the method returns true.
	 */
	private static boolean moveDataPush(List<Bean_lxf_push> listOld, List<Bean_lxf_push> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());
		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getId() == listNew.get(j).getId()) {
					listNew.remove(j);
					break;
				}
			}
		}
		// 查看新增数据
		int count = listNew.size();
		for (Bean_lxf_push gs : listNew) {
			System.out.println("gs:" + gs.toString());
			listOld.add(gs);
		}

		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());

		return count > 0;

	}
}
