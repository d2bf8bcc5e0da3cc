// Stand-in for the org.zenlavia plug-in host's FrameworkFactory.
package org.zenlavia.app;

import android.content.Context;

/**
 * Holds the one framework of the app, made on first use in the app's Application context.
 */
public class FrameworkFactory {

	private static FrameworkFactory instance;
	private Frame frame;

	public static synchronized FrameworkFactory getInstance() {
		if (instance == null) {
			instance = new FrameworkFactory();
		}
		return instance;
	}

	public synchronized Frame getFrame() {
		if (frame == null) {
			frame = new Frame(currentApplication());
		}
		return frame;
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no Application to host the framework in", e);
		}
	}
}
