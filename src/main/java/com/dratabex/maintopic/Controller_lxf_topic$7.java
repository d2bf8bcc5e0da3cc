/*
 * Reports a Listen_lxf callback to the handler as a Message whose arg1 is the code. For a positive
 * code, success (what 1) is judged only by whether the object given at construction is non-null,
 * not by the callback's second argument. A non-positive code gives what 2, and -1003 swaps in the
 * network text.
 */
package com.dratabex.maintopic;

import android.os.Handler;
import android.os.Message;

import com.dratabex.maintopic.bean.Bean_lxf_ShopOrder;

import java.util.Timer;

class Controller_lxf_topic$7 implements Listen_lxf {
	private static final Timer TIMER = new Timer(true);

	private final Handler handler;
	private final Object data;

	Controller_lxf_topic$7(Handler handler, Object data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void get(Type type, Object obj) {
		Message msg = handler.obtainMessage();
		msg.arg1 = type.getCode();
		if (type.getCode() > 0) {
			msg.what = 1;

			if ((data == null)) {
				msg.what = 2;
				msg.obj = type.getValue();
			} else {
				// Precondition: a non-null data must be a Bean_lxf_ShopOrder, or this cast throws
				// ClassCastException.
				Bean_lxf_ShopOrder user = (Bean_lxf_ShopOrder) data;
				System.out.println("有数据");
				msg.what = 1;
				msg.obj = type.getValue();
			}
		} else {
			msg.what = 2;
			msg.obj = type.getValue();
			switch (type.getCode()) {
			case -1003:
				msg.obj = "请检查网络";
				break;
			default:
				break;
			}
		}

		handler.sendMessage(msg);
		TIMER.schedule(new Controller_lxf_topic$7$1(this), 1000);
	}

}
