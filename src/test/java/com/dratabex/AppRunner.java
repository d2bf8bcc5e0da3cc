package com.dratabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.ZD_Params;
import com.dratabex.push.help.JPushHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Backend;

/**
 * The start command's host (not a test: surefire runs it only when named, see the README). It
 * starts the backend stand-in from stubs/ on 127.0.0.1, saves its address as the app's server
 * setting (value_debug_server, read by MyApp.setServer), starts the manifest's launcher Activity,
 * or -Dapp.activity with -Dapp.extras opened through OpenHelp.open, lets the app run for
 * -Dapp.seconds, follows every screen it starts and prints each screen reached with its texts.
 * Started from the launcher, it then clicks through the main bar's tabs (see tour) and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private String lastShown = "";

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Object backend = startBackend();
		if (backend != null) {
			String root = (String) backend.getClass().getMethod("url").invoke(backend);
			String server = root + "/frontend/total_entry";
			Class<?> prefs = Class.forName("com.dratabex.about.ZD_Preferences");
			Object instance = prefs.getMethod("getInstance").invoke(null);
			prefs.getMethod("save", android.content.Context.class, String.class, String.class)
					.invoke(instance, app, "value_debug_server", server);
			System.out.println("[runner] backend stand-in at " + server);
			System.setProperty("jpush.server", root);
			if (!System.getProperty("app.user", "").isEmpty()) {
				signIn(app, (Backend) backend, System.getProperty("app.user"));
			}
		}
		String name = System.getProperty("app.activity", "");
		Intent first;
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			if (found.isEmpty()) {
				System.out.println("[runner] the manifest's launcher Activity is not yet in the build; nothing to start");
				return;
			}
			first = main.setClassName(app, found.get(0).activityInfo.name);
			touring = true;
		} else {
			Class<?> open = Class.forName("com.dratabex.page.main.help.OpenHelp");
			Method m = open.getMethod("open", android.content.Context.class, View.class, String.class, String.class, int.class);
			// the host starts the screen in a new task, as a launcher does
			Context host = new ContextWrapper(app) {
				@Override
				public void startActivity(Intent intent) {
					super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}

				@Override
				public void startActivity(Intent intent, Bundle options) {
					super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
				}
			};
			m.invoke(null, host, null, System.getProperty("app.extras", "{}"), name, 1);
			first = shadowOf(app).getNextStartedActivity();
			if (first == null) {
				System.out.println("[runner] OpenHelp.open started nothing for " + name);
				return;
			}
		}
		launch(first);
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 20);
		while (System.currentTimeMillis() < end && !stack.isEmpty() && !toured) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
			step(app);
		}
		System.out.println("[runner] done");
	}

	/**
	 * -Dapp.user=<mobile>: that user registers with the stand-in (password secret1) and is kept
	 * signed in as after the sign-in screen, the push alias too.
	 */
	private static void signIn(Application app, Backend backend, String mobile) throws Exception {
		Bean_lxf_user user = AppTestBase.registered(backend, mobile);
		ZD_Preferences.getInstance().setUserInfo(app, user, true);
		ZD_Params.getInstance().login(app);
		JPushHelp.refreshConnectDriver(app);
		System.out.println("[runner] signed in as " + mobile + ", user id " + user.getId());
	}

	private static Object startBackend() {
		try {
			Class<?> c = Class.forName("server.Backend");
			return c.getMethod("start", int.class).invoke(null, Integer.getInteger("app.port", 0));
		} catch (ClassNotFoundException e) {
			System.out.println("[runner] the backend stand-in is not yet in the build");
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("[runner] screen " + cls.getName());
		lastShown = "";
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	private void step(Application app) throws Exception {
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		Activity activity = top.get();
		// Robolectric logs each start in both lists (started, and started for a result): take it once
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null) {
			shadowOf(activity).getNextStartedActivityForResult();
		}
		if (next != null && next.getComponent() != null) {
			launch(next);
			return;
		}
		if (activity.isFinishing()) {
			stack.remove(stack.size() - 1);
			top.pause().stop().destroy();
			if (!stack.isEmpty()) {
				Activity below = stack.get(stack.size() - 1).get();
				System.out.println("[runner] back to " + below.getClass().getName());
				shadowOf(below).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				stack.get(stack.size() - 1).resume();
				lastShown = "";
			}
			return;
		}
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		if (!texts.toString().equals(lastShown)) {
			lastShown = texts.toString();
			lastChange = System.currentTimeMillis();
			System.out.println("[runner] " + activity.getClass().getSimpleName() + " shows:" + lastShown);
		}
		tour(activity);
	}

	private long lastChange = System.currentTimeMillis();
	private int tab = -1;
	private boolean touring;
	/** the tour is over: the run ends */
	private boolean toured;

	/**
	 * Started from the launcher, the runner goes through the main screen's tabs as a user would:
	 * once a screen has shown the same texts for a while it clicks the next item of the main bar
	 * (a screen the app opens on top, such as the sign-in the message tab asks for, is shown and
	 * then left with Back).
	 */
	private void tour(Activity activity) {
		if (!touring || System.currentTimeMillis() - lastChange < 2500) {
			return;
		}
		if (!activity.getClass().getName().equals("com.dratabex.page.main.ActivityMain_Bar")) {
			if (tab >= 0) {
				System.out.println("[runner] Back");
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				lastChange = System.currentTimeMillis();
			}
			return;
		}
		int id = activity.getResources().getIdentifier("main_bar", "id", activity.getPackageName());
		ViewGroup bar = (ViewGroup) activity.findViewById(id);
		if (bar == null || tab + 1 >= bar.getChildCount()) {
			touring = false;
			toured = true;
			return;
		}
		tab++;
		System.out.println("[runner] click main bar item " + tab);
		bar.getChildAt(tab).performClick();
		lastChange = System.currentTimeMillis();
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			out.append(" [web page ").append(((WebView) view).getUrl()).append(']');
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(" [").append(text.toString().trim().replace('\n', ' ')).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
