/*
 * Wraps HTTP_Center requests so that results reach a Handler as a Message, after the JSON is
 * parsed by an IHTTP_JSON and new items are merged into the caller's list. The getList overloads
 * only fill in defaults, and all end in the one taking HTTP_Config, TextView, isSyn and isGET. The
 * listener sets msg.what to 1 on success or 2 on failure. getDataSendUser then refines what, obj,
 * arg1 and a count bundle, and sendMessage delivers the message. Items are deduplicated by
 * comparing, through reflection, the String and Integer field values of each object.
 */
package com.evsalix;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raldatia.CircularProgressButton;
import com.raldatia.State;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HTTP_Controller {
	private static String tag = "HTTP_Controller";

	public static <T> Message getList(
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, Map<String, Object> params_b) {
		// Defaults to no cookie saving and no progress view. The overload called here then adds no
		// TextView, isSyn false and isGET true.
		return getList(hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh, false, null,params_b);
	}
	public static <T> Message getList(HTTP_Config HTTP_Config ,
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, Map<String, Object> params_b) {
		return getList(HTTP_Config ,hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh, false, null,params_b);
	}

	public static <T> Message getList(
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, Map<String, Object> params_b,boolean isSyn) {
		return getList(hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh, false, null,params_b,isSyn);
	}
	
	public static <T> Message getList(
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, boolean isCookie,  Map<String, Object> params_b) {
		return getList(hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh,isCookie, null,params_b);
	}

	public static <T> Message getList(
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh,  View viewP, Map<String, Object> params_b) {
		return getList(hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh,false, viewP ,params_b);
	}
	public static <T> Message getList(
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, boolean isCookie,  View viewP ,Map<String, Object> params_b,boolean isSyn) {
		// Passes no HTTP_Config and no TextView, and always uses GET.
		return getList(null,hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh,isCookie, viewP ,params_b,null, isSyn,true);
	}
	public static <T> Message getList(
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, boolean isCookie,  View viewP ,Map<String, Object> params_b,boolean isSyn,boolean isGET) {
		return getList(null,hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh,isCookie, viewP ,params_b,null, isSyn,isGET);
	}
	public static <T> Message getList(
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, boolean isCookie, View view , Map<String, Object> params_b) {
		return getList(null,hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh,isCookie, view , params_b,null,false,true);
	}
	public static <T> Message getList(
			HTTP_Config HTTP_Config ,final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			HTTP_TYPE HTTP_TYPE2, boolean refresh, boolean isCookie, View view , Map<String, Object> params_b) {
		return getList(HTTP_Config,hTTP_JSON_inter,context, handler, list,HTTP_TYPE2, refresh,isCookie, view , params_b,null, false,true);
	}
	public static <T> Message getList(
			HTTP_Config HTTP_Config ,
			final IHTTP_JSON hTTP_JSON_inter, Context context,
			Handler handler, List list,
			final HTTP_TYPE httpType2, boolean refresh, boolean isCookie, View view,
			Map<String, Object> params_b,final TextView login_message,final boolean isSyn,boolean isGET) {

		// 圆形进度按钮自行显示进度，不再交给请求显示
		View viewP=null;
		if (view != null && view instanceof CircularProgressButton) {
			
			viewP = null;
		}else
			viewP=view;
		final Message msg;
		// Without a handler, no request is made at all and null is returned.
		if (handler == null) {
			msg=null;
		} else {
			msg = handler.obtainMessage();
			HTTP_Listen<JSONObject> lsn = new HTTP_Listen<JSONObject>() {
					
					@Override
					public void get(HTTP_Listen.Type type_lsn, JSONObject json) {
						// The what set here is provisional: getDataSendUser may change it to 2
						// when the parsed list is empty or the parse code is an error.
						if (type_lsn.getCode() > 0) {
							msg.what = 1;
							HTTP_Listen.Type type = hTTP_JSON_inter.getJson(json, httpType2);
							getDataSendUser(msg, list, type);
						} else {
							msg.what = 2;
							msg.obj = ZDConfig.showerrormessage;
						}
						// For a CircularProgressButton the message is held back until the button
						// reports State.IDLE. Any other view, or none, gets the message sent at
						// once.
						if (view!=null&& view instanceof CircularProgressButton) {
							final CircularProgressButton cpb = (CircularProgressButton) view;
							if (cpb != null) {
								if (login_message != null) {
									login_message.setText("数据加载完成，回归状态");
								}
								cpb.setProgress(0);
								// 按钮回到空闲状态后再发送消息
								cpb.setOnClickGoneCPB(new CircularProgressButton.OnClickCPB() {

									@Override
									public void clickCPB(View view, State status) {
										 if (login_message != null) {
										 login_message.setText("状态完成通知界面");
										 }
										 if (status == State.IDLE) {
										 sendMessage(handler, msg);
										 }
									}

									@Override
									public boolean onClickCPB(View view) {
										return false;
									}

								});
							}

						} else {
							sendMessage(handler, msg);
						}
					}
				};
			// 同步请求直接返回数据时在此处理
			T tt = HTTP_Center.getList(HTTP_Config,context, params_b, httpType2.getUrl(),
					refresh, isCookie, viewP, isSyn, isGET,lsn);
			// A synchronous result fills msg here but is not sent through the handler; the caller
			// receives it as the returned Message.
			if(tt!=null)
			{
				HTTP_Listen.Type type = hTTP_JSON_inter.getJson((JSONObject) tt, httpType2);
				getDataSendUser(msg, list, type);
			}

		}
		return msg;
	}

	static void getDataSendUser(Message msg,
			List list, HTTP_Listen.Type type) {
		// arg1 always carries the parse code, so receivers can tell the failure kinds apart even
		// though what is 2 for all of them.
		msg.arg1 = type.getCode();
		if (type.getCode() > 0) {
			List list_c = type.getList();
			if (list_c == null || list_c.size() < 1) {
				if (ZDConfig.ZDDebugMode_server) {
					Log.e(tag, "list:" + list_c);
				}
				if (msg != null) {
					msg.what = 2;
					msg.obj = ZDConfig.shownodatamessage;
				}
			} else {
				// count is how many items were actually appended after dropping duplicates. A page
				// made only of items already in list yields 0 and the no-data message.
				int count = moveData(list, list_c);
				Bundle data = new Bundle();
				data.putInt("count", count);
				msg.setData(data);

				if (count > 0) {
					if (msg != null) {
						msg.what = 1;
						// obj is type.getValue() rather than the items, because the items are
						// already in list.
						msg.obj = type.getValue();
					}
				} else if (count <= 0) {
					if (msg != null) {
						msg.what = 2;
						msg.obj = ZDConfig.shownodatamessage;
					}
				}

			}

		} else if (type.getCode() == -2147483647) {
			if (msg != null) {
				msg.what = 2;
				msg.obj = ZDConfig.shownojsonmessage;
			}
		} else if (type.getCode() == -2147483646) {
			if (msg != null) {
				msg.what = 2;
				msg.obj = ZDConfig.shownoanalyticalmessage;
			}
		} else {
			if (msg != null) {
				msg.what = 2;
				msg.obj = type.getValue();
			}
		}
	}

	/**
	 * Logs the text and code in debug mode, and sends only when a handler is given.
	 */
	static void sendMessage(Handler handler, Message msg) {

		if (ZDConfig.ZDDebugMode_server) {
			Log.d(tag, "提示语:" + msg.obj);
			Log.d(tag, "提示码  :" + msg.what);
			if (handler == null) {
				Log.d(tag, "提示handler :" + handler);
			}
		}

		if (handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * 去重：从新列表中移除与旧列表内容相同的项，再把剩余项追加到旧列表
	 * @param listOld (修改) 原有列表
	 * @param listNew (修改) 新列表
	 * @return 追加到原有列表的个数
	 */
	private static <T> int moveData(List listOld, List listNew) {
		if (ZDConfig.ZDDebugMode_server) {
			Log.d(tag, "验证之前   listOld:" + listOld.size());
			Log.d(tag, "验证之前   listNew:" + listNew.size());
		}
		// Each old item removes at most one matching new item because of the break. E.g. old [A,B]
		// and new [B,C]: B is dropped, old becomes [A,B,C] and 1 is returned.
		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				// A reflection failure is printed and that pair is treated as not equal.
				try {
					if (equals(getMethodsValue(listOld.get(i)),
							getMethodsValue(listNew.get(j)),false)) {
						listNew.remove(j);
						break;
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		int count = listNew.size();
		for (Iterator it = listNew.iterator(); it.hasNext();) {
			Object gs = it.next();
			listOld.add(gs);
		}
		if (ZDConfig.ZDDebugMode_server) {
			Log.d(tag, "验证之后   listOld:" + listOld.size());
			Log.d(tag, "验证之后  listNew:" + listNew.size());
		}
		return count;
	}
	/**
	 * 获取实体类中的所有内容，非 String、Integer 的字段记为 "null"
	 * @throws Exception 
	 * @throws IllegalAccessException 
	 */
	private static String[] getMethodsValue(Object obj) throws Exception,
	IllegalAccessException {
		// Only fields declared by the object's own class are read, so inherited fields do not
		// affect equality.
		Field[] f = obj.getClass().getDeclaredFields();// 获得所有的字段
		String[] strings = new String[f.length];
		for (int j = 0; j < f.length; j++) {
			if (!f[j].isAccessible())
				f[j].setAccessible(true);
			Object obj2 = f[j].get(obj);// 获得字段的值
			// Any other type, and a null value, becomes "null", so objects that differ only in
			// such fields compare equal.
			if (obj2 instanceof String || obj2 instanceof Integer)
				strings[j] = f[j].get(obj).toString();
			else
				strings[j] = "null";
		}
		return strings;
	}


	/**
	 * Compares length, then each element with equals. isinput only switches on debug printing, and
	 * moveData passes false.
	 */
	private static <T> boolean equals(T[] a, T[] a2, boolean isinput) {
		if (isinput) {
			System.out.println("第一步验证通过");
		}
		boolean flag = true;
		if (a == a2) {
			return flag;
		}
		if (a == null || a2 == null) {
			if (isinput) {
				System.out.println("第二步验证通过");
			}
			flag = false;
			return flag;
		}
		int length = a.length;
		if (a2.length != length) {
			if (isinput) {
				System.out.println("第三步验证通过");
			}
			flag = false;
			return flag;
		}
		for (int i = 0; i < length; i++) {
			if (isinput) {
				System.out.println("第四步验证 a:" + a[i]);
				System.out.println("第四步验证 a2:" + a2[i]);
			}
			// Arrays from getMethodsValue hold no null entries, so a[i] is never null when called
			// from moveData.
			if (!(a[i].equals((a2[i])))) {
				return false;
			}
		}
		if (isinput) {
			System.out.println("第四步验证通过");
		}
		return flag;
	}

}
