/*
 * Receives broadcasts from within the app on a single action and routes each one by the integer
 * stored under ACTION_RESPONSE_CODE, with the payload string stored under EXTRA. A chat payload is
 * parsed into a push bean. If its logout flag names the signed-in user, the offline screen opens.
 * If it is a message to that user, it becomes a system notification plus a local save when another
 * app is on top, or an in-app rebroadcast otherwise. Tapping a notification sends code 4 back to
 * this receiver, which opens the chat page. Notice pushes either open the welcome page or raise
 * the stored unread counts. Codes 5 and 6, sent by updataData and updataUser, go to static
 * listeners that other code registers.
 */
package com.dratabex.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_notice;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.chat.ChatActivity;
import com.dratabex.page.chat.ChatMangerData;
import com.dratabex.page.go.WelcomeActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.user.OfflineActivity;
import com.dratabex.push.bean.Bean_lxf_push;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {
    // 通知ID
    private static final int ID_NOTIFICATION = 1;
    /**
	 * 接受广播的 action
	 */
    public static String ACTIOIN = "com.dratabex.push.action.MESSAGE_BROADCAST";
    /**
     * 消息广播类型
     */
    // 消息广播
    public static final int ACTION_RESPONSE_CODE_MESSAGE = 1;
    // 推送通知广播
    public static final int ACTION_RESPONSE_CODE_PUSH = 2;
    // 推送通知点击广播
    public static final int ACTION_RESPONSE_CODE_PUSH_CLICK = 3;
	// 消息推送
	public static final int ACTION_RESPONSE_CODE_MESSAGE_PUSH = 4;
	// 动态数据更新
	public static final int ACTION_RESPONSE_CODE_DATA_UPDATA = 5;
	// 用户更新
	public static final int ACTION_RESPONSE_CODE_DATA_USERUPDATA = 6;
    // 广播标签
    public static final String ACTION_RESPONSE_CODE = "com.pushdemo.action.CODE";
    // 广播附带内容
    public static final String EXTRA = "com.pushdemo.action.CODE.EXTRA";

    /**
     * All routing happens in getMessage; onReceive only passes the intent on.
     */
    @Override
    public void onReceive(Context context, Intent responseIntent) {
        getMessage(context, responseIntent);
    }

    // 判断app是否运行在后台
    public boolean isApplicationBroughtToBackground(final Context context) {
        // Looks only at the single most recent task. It returns true when that task's top activity
        // belongs to another package, and false when the task list is empty or the top activity is
        // this app's own.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取广播内容
     */
    @SuppressLint("NewApi")
	public void getMessage(Context context, Intent intent) {
    	System.out.println("=============ACTION_MESSAGE_COUNT广播====================");
        // The type defaults to 0, which matches no branch below, so an intent without a code does
        // nothing after logging.
        int type = 0;
        String extra_value = "";
        if (intent != null) {
            intent.getExtras();
            type = intent.getExtras().getInt(ACTION_RESPONSE_CODE);
            extra_value = intent.getExtras().getString(EXTRA);
            System.out.println("type:" + type);
            System.out.println("extra_value:" + extra_value);
            // Routing: 1 is a chat message, 4 is a notification tap, 2 and 3 are a notice push and
            // its click, 5 is a data refresh and 6 is a user refresh.
            if (type == ACTION_RESPONSE_CODE_MESSAGE) {
                message(context, extra_value);
            } else if (type == ACTION_RESPONSE_CODE_MESSAGE_PUSH) {
        		messagePush(context, intent);
        	} else if (type == ACTION_RESPONSE_CODE_PUSH || type == ACTION_RESPONSE_CODE_PUSH_CLICK) {
				push(context, type, extra_value);
			} else if (type == ACTION_RESPONSE_CODE_DATA_UPDATA) {
				// A refresh broadcast is only logged when no listener has been registered through
				// the static setters.
				if (UpdataDataMessageListen != null) {
					UpdataDataMessageListen.updataDataMessage(intent);
				} else {
					System.out.println("UpdataDataMessageListen");
				}
			} else if (type == ACTION_RESPONSE_CODE_DATA_USERUPDATA) {
				if (UpdataDataMessageListen_user != null) {
					UpdataDataMessageListen_user.updataDataMessage(intent);
				} else {
					System.out.println("UpdataDataMessageListen_user");
				}
			} 
        }
    }

    /**
     * Both listeners are static, so one registration serves every receiver instance, and each
     * setter call replaces the previous listener.
     */
    static UpdataDataMessageListen UpdataDataMessageListen;
    static UpdataDataMessageListen UpdataDataMessageListen_user;

    public static void setUpdataDataMessageListen(
            UpdataDataMessageListen updataDataMessageListen) {
        UpdataDataMessageListen = updataDataMessageListen;
    }

    public static void setUpdataDataMessageListen_user(
            UpdataDataMessageListen updataDataMessageListen) {
        UpdataDataMessageListen_user = updataDataMessageListen;
    }

    public interface UpdataDataMessageListen {
        public void updataDataMessage(Intent intent);
    }

    /**
     * Sends a type-5 broadcast limited to this app's package. The two flags travel as the extras
     * "updataData" and "updataCount" for the data listener to read. EXTRA is set to "none" so
     * getMessage has a value to read.
     */
    public static void updataData(Context context, boolean reflush, boolean count) {
    	System.err.println("更新_updataData:" + reflush);
    	System.err.println("更新_updataCount:" + count);
        Intent intent = new Intent();
        intent.putExtra("updataData", reflush);
        intent.putExtra("updataCount", count);
        intent.putExtra(EXTRA, "none");
        intent.putExtra(ACTION_RESPONSE_CODE, ACTION_RESPONSE_CODE_DATA_UPDATA);
        intent.setAction(ACTIOIN);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    /**
     * Same as updataData but with type 6, so it reaches the user listener and carries no flags.
     */
    public static void updataUser(Context context) {
    	Intent intent = new Intent();
    	intent.putExtra(EXTRA, "none");
    	intent.putExtra(ACTION_RESPONSE_CODE, ACTION_RESPONSE_CODE_DATA_USERUPDATA);
    	intent.setAction(ACTIOIN);
    	intent.setPackage(context.getPackageName());
    	context.sendBroadcast(intent);
    }
    /**
     * 点击通知后打开聊天页面
     */
    @SuppressWarnings("deprecation")
	private void messagePush(Context context, Intent intent_top) {
    	System.out.println("打开这个用户:" + intent_top.getIntExtra("id", 0));
    	System.out.println("打开这个用户:" + intent_top.getSerializableExtra("bean"));
    	
    	// Reuses the "bean" and "push" extras that sendMessage placed in the notification's click
    	// intent. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
    	// receiver context rather than an activity.
    	Intent intent = new Intent();
    	intent.setClass(context, ChatActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra("bean", intent_top.getSerializableExtra("bean"));
    	intent.putExtra("push", intent_top.getBooleanExtra("push", false));
    	context.startActivity(intent);
	}

    private void message(Context context, String extra_value) {
		// Returns null for an empty payload or invalid JSON, which ends processing below.
		Bean_lxf_push bean = initBean_lxf_push(extra_value);
		/**下线通知**/
		if (bean == null) {
			System.out.println("Bean_lxf_push:" + bean);
			return;
		} else if (bean.getLogout() == 1) {
			Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
			if (user == null) {
				System.err.println("本地无登录,不进行提示(注:排错处理)");
				return;
			}
			if (bean.getUid() == user.getId()) {
				Intent i = new Intent(context, OfflineActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			return;
		}
		Bean_lxf_message message1 = bean.getMessage();
        if (message1 == null) { return; }
        Bean_lxf_user user = message1.getUser();
        if (user == null) { return; }
        Bean_lxf_user user_me = ZD_Preferences.getInstance().getUserInfo(context);
		if (user_me == null) {
			return;
		}
		// 我接收的消息
		if (message1.getToUid() == user_me.getId()) {
			boolean isBackground = isApplicationBroughtToBackground(context);
			System.out.println("后台 前台 _isBackground:" + isBackground);
			// When another app is on top, the message is shown as a system notification and saved
			// locally. When this app is in front, it is rebroadcast in-app instead.
			if (isBackground) {
				// 系统通知
				sendMessage(context, bean);
				// 自动保存到本地
				List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
				// Empties the temporary list once a message reaches this handler.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						list.clear();
					}
				};
		    	ChatMangerData.getInstance().addMessage(context, message1, handler, list, true);
	        } else {
		    	// Foreground case: the whole push bean is rebroadcast under a separate action
		    	// within this package for in-app listeners.
		    	Intent i = new Intent("com.myetc.m.e.s.s.a.g.e");
				i.putExtra("bean", bean);
				i.setPackage(context.getPackageName());
		    	context.sendBroadcast(i);
		    }
		}
	}
    /**
     * 发送通知
     **/
    @SuppressWarnings("deprecation")
    private void sendMessage(Context context, Bean_lxf_push bean) {
    	// Any exception, for example from a missing user or template in the bean, is swallowed,
    	// and then no notification is shown.
    	try {
    		String service = Context.NOTIFICATION_SERVICE;
    		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(service);
    		int icon = R.drawable.ic_launcher;

    		Notification notification = new Notification();
    		notification.icon = icon;
            CharSequence contentTitle = bean.getMessage().getUser().getUsername();
    		CharSequence contentText = bean.getMessage().getTemplate().getContent();
    		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_layout);
    		contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
    		contentView.setTextViewText(R.id.title, contentTitle);
    		contentView.setTextViewText(R.id.content, contentText);
    		notification.contentView = contentView;
    		/**点击通知发送**/
    		Intent intent = new Intent();
    		// The tap intent targets this receiver with code 4, so getMessage routes it to
    		// messagePush along with the sender's id and user bean.
    		intent.putExtra(EXTRA, "contentTitle_" + contentTitle);
    		intent.putExtra(ACTION_RESPONSE_CODE, ACTION_RESPONSE_CODE_MESSAGE_PUSH);
    		intent.setAction(ACTIOIN);
    		intent.setPackage(context.getPackageName());
    		intent.putExtra("id", bean.getMessage().getUser().getId());
    		intent.putExtra("bean", bean.getMessage().getUser());
    		intent.putExtra("push", true);
    		// The request code is the current time in seconds, so each second gets its own
    		// PendingIntent. Two notifications within the same second share one, and
    		// FLAG_UPDATE_CURRENT makes the later extras replace the earlier ones.
    		int requestCode = (int)(System.currentTimeMillis() / 1000);
    		PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    		notification.contentIntent = contentIntent;
    		/** 设置震动 **/
    		notification.defaults |= Notification.DEFAULT_VIBRATE;
    		// The Android vibration pattern alternates delay and vibration, so this waits 300 ms
    		// and then vibrates for 300 ms.
    		notification.vibrate = new long[] { 300, 300 };
    		// Plain assignment replaces any existing flags; auto-cancel removes the notification
    		// when it is tapped.
    		notification.flags = Notification.FLAG_AUTO_CANCEL;
    		/** 通知数字 **/
            notification.number = bean.getMessage().getNoReadNums();
    		// The message's unique id is the notification tag with id 0, so a new message with the
    		// same unique id replaces the shown notification, while different ids stack.
    		mNotificationManager.notify(bean.getMessage().getUniqueId(), 0, notification);
    	} catch (Exception e) {
		}
    }

    private Bean_lxf_push initBean_lxf_push(String extra_value) {
		Bean_lxf_push bean = null;
		// Null or empty payloads and unparseable JSON all return null instead of throwing.
		if (extra_value == null || extra_value.length() < 1) {
	    	return bean;
	    }
	    new Bean_lxf_push();
	    JSONObject jsonObject = null;
	    try {
	    	jsonObject = new JSONObject(extra_value);
	    } catch(Exception e) {
	    	return bean;
	    }
	    // Field extraction is delegated to the shared JSON parser, which is built without a
	    // response object or status.
	    bean = new ZD_JSON_lxf(null, null).initBean_lxf_push(jsonObject, null);
	    return bean;
	}

	private void push(Context context, int type, String extra_value) {
		ZD_JSON_lxf zd_json = new ZD_JSON_lxf(null, null);
		JSONObject jsonObject = null;
		try {
			// On a parse failure jsonObject stays null and the whole push is ignored.
			jsonObject = new JSONObject(extra_value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject != null) {
			Bean_lxf_notice notice = zd_json.initBean_lxf_notice(jsonObject, null);
			if (type == ACTION_RESPONSE_CODE_PUSH_CLICK) {
				// When tapped, a notice with touid below 1 opens the welcome page carrying its
				// open mode, Android page name and url. Otherwise the welcome page is told to
				// select the message tab at its push position.
				if (notice.getTouid() < 1) {
					Intent i = new Intent(context, WelcomeActivity.class);
					Bundle dempBundle = new Bundle();
					/**平台详情&APP详情&跳转其他应用**/
					dempBundle.putInt("open", notice.getOpen());
					dempBundle.putString("pagename", notice.getAndroid_pagename());
					dempBundle.putString("url", notice.getUrl());
					dempBundle.putBoolean("openPage", true);
			        i.putExtra("dempBundle", dempBundle);
			        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			        context.startActivity(i);
				} else {
					Intent i = new Intent(context, WelcomeActivity.class);
					Bundle dempBundle = new Bundle();
					dempBundle.putInt("tag_position", ActivityMain_Bar.tag_position_message);
					dempBundle.putInt("select_position", ActivityMain_Bar.select_position_push);
			        i.putExtra("dempBundle", dempBundle);
			        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			        context.startActivity(i);
				}
			} else {
	    		// Receipt without a tap: only notices addressed to the local user change anything.
	    		// The stored push bean gets its push and total counts raised by one each, for
	    		// example from 2 and 5 to 3 and 6, and is then rebroadcast in-app.
	    		Bean_lxf_user user_me = ZD_Preferences.getInstance().getUserInfo(context);
	    		if (user_me != null && notice.getTouid() == user_me.getId()) {
		    		Bean_lxf_push bean = BaseActivity.getMessageForLocation(context);
		    		if (bean != null) {
	    		    	Intent i = new Intent("com.myetc.m.e.s.s.a.g.e");
	    		    	bean.setCount_push(bean.getCount_push() + 1);
	    		    	bean.setCount_all(bean.getCount_all() + 1);
	    				i.putExtra("bean", bean);
	    				i.setPackage(context.getPackageName());
	    				context.sendBroadcast(i);
		    		}
	    		}
			}
		}
	}

	/**
	 * Reads the "id" extra, defaulting to 0, and only logs it. Because this is an inner non-static
	 * class, an instance needs an enclosing MessageReceiver.
	 */
	public class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extra = 0;
            extra = intent.getIntExtra("id", 0);
            System.err.println("idid:" + extra);
        }
    }

}
