/*
 * A timer task that holds its Controller_lxf_topic$4 listener, which schedules one second after
 * each callback.
 */
package com.dratabex.maintopic;

import java.util.TimerTask;

class Controller_lxf_topic$4$1 extends TimerTask {
	final Controller_lxf_topic$4 owner;

	Controller_lxf_topic$4$1(Controller_lxf_topic$4 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
