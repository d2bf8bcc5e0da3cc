package com.dratabex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收极光推送的广播: the push service's custom message (a chat message or the offline kick), a
 * notification received and a notification opened go on to MessageReceiver as codes 1, 2 and 3,
 * with the payload under EXTRA.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int code;
		String extra;
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			code = MessageReceiver.ACTION_RESPONSE_CODE_MESSAGE;
			extra = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			code = MessageReceiver.ACTION_RESPONSE_CODE_PUSH;
			extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			code = MessageReceiver.ACTION_RESPONSE_CODE_PUSH_CLICK;
			extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		} else {
			return;
		}
		Intent i = new Intent(MessageReceiver.ACTIOIN);
		i.putExtra(MessageReceiver.ACTION_RESPONSE_CODE, code);
		i.putExtra(MessageReceiver.EXTRA, extra);
		i.setPackage(context.getPackageName());
		context.sendBroadcast(i);
	}
}
