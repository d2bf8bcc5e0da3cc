/*
 * Turns a Listen_lxf callback result into an Android Message for the handler: what is 1 when the
 * code is positive and moveDataBuy accepts the received batch into the shared list, otherwise 2
 * with a text in obj; arg1 always carries the raw code.
 */
package com.dratabex.maintopic;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Timer;

class Controller_lxf_topic$5 implements Listen_lxf<List> {
	private static final Timer TIMER = new Timer(true);
	private final Handler handler;
	private final List list;

	Controller_lxf_topic$5(Handler handler, List list) {
		this.handler = handler;
		this.list = list;
	}

	@Override
	public void get(Listen_lxf.Type type, List t) {
		Message msg = handler.obtainMessage();
		msg.arg1 = type.getCode();
		if (type.getCode() > 0) {
			msg.what = 1;

			if ((t == null) || (t.size() < 1)) {
				msg.what = 2;
				msg.obj = type.getValue();
			} else {
				// A false return from moveDataBuy is reported as what 2 with the "no more" text,
				// even though the callback itself succeeded.
				if (Controller_lxf_topic.moveDataBuy(list, t)) {
					System.out.println("有数据");
					msg.what = 1;
				} else {
					msg.what = 2;
					msg.obj = "木有啦,主人";
				}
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
		// Every callback, success or failure, schedules a one-second task on a single daemon timer
		// shared by all instances.
		TIMER.schedule(new Controller_lxf_topic$5$1(this), 1000);
	}
}
