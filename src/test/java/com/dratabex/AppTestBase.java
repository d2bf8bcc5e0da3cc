package com.dratabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.about.MyApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Backend;

/**
 * Shared set-up of the job tests: the backend stand-in runs in-process on a free port and the app
 * is pointed at it through its own server setting (value_debug_server, read by MyApp.setServer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = Backend.start(0);
		ZD_Preferences.save(app, "value_debug_server", backend.url() + "/frontend/total_entry");
		MyApp.setServer(app);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper, with real time passing for the app's requests, until done is true. */
	protected static void waitFor(Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (Boolean.TRUE.equals(done.call())) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", Boolean.TRUE.equals(done.call()));
	}

	/** Runs the main looper for the given time (screens open and close with 300 ms animations). */
	protected static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** Starts a screen as the system would, and lets its entrance run. */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle(400);
		return controller.get();
	}

	/**
	 * One operation on the stand-in's entry point, sent as the app sends it (zd_type and
	 * zd_requestData, with the user's UKey and sessionId when a user is given); the reply envelope.
	 */
	protected JSONObject call(Bean_lxf_user as, String type, JSONObject data) throws Exception {
		String form = "zd_type=" + URLEncoder.encode(type, "UTF-8") + "&zd_requestData="
				+ URLEncoder.encode(data.toString(), "UTF-8");
		if (as != null) {
			form += "&zd_UKey=" + URLEncoder.encode(as.getUKey(), "UTF-8") + "&zd_sessionId="
					+ URLEncoder.encode(as.getSessionId(), "UTF-8");
		}
		HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/frontend/total_entry").openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = http.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		InputStream in = http.getInputStream();
		String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(reply);
	}

	/**
	 * Registers a new user with the stand-in (its SMS code, then User/loginUser type 3) and, when
	 * signIn is true, keeps them signed in as LoginActivity does (ZD_Preferences.setUserInfo).
	 */
	protected Bean_lxf_user register(String mobile, boolean signIn) throws Exception {
		call(null, "User/sendMobileSMS", new JSONObject().put("mobile", mobile).put("smsType", 1));
		JSONObject reply = call(null, "User/loginUser", new JSONObject().put("mobile", mobile).put("type", 3)
				.put("password", "secret1").put("code", backend.lastSmsCode(mobile)));
		Bean_lxf_user user = (Bean_lxf_user) new ZD_JSON_lxf(reply, null).User_loginUser().getList().get(0);
		if (signIn) {
			ZD_Preferences.getInstance().setUserInfo(app, user, true);
			// the shared request params then carry the session, as after the app's first signed-in request
			ZD_Params.getInstance().login(app);
		}
		return user;
	}

	/** Makes the user a (trainee) expert: applies with the stand-in, whose review passes at once; the refreshed user. */
	protected Bean_lxf_user expert(Bean_lxf_user user) throws Exception {
		call(user, "Expert/applyExpert", new JSONObject().put("skillId", 1).put("content", "十年厨龄").put("applyType", 1));
		JSONObject reply = call(user, "User/getUserInfo", new JSONObject());
		Bean_lxf_user fresh = (Bean_lxf_user) new ZD_JSON_lxf(reply, null).User_loginUser().getList().get(0);
		fresh.setUKey(user.getUKey());
		fresh.setSessionId(user.getSessionId());
		if (ZD_Preferences.getInstance().getUserInfo(app) != null) {
			ZD_Preferences.getInstance().setUserInfo(app, fresh, true);
		}
		return fresh;
	}

	/** A picture as the image pickers hand it back: a JPEG file on the device; its path. */
	protected String picture(String name) throws Exception {
		java.io.File file = new java.io.File(app.getFilesDir(), name);
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		android.graphics.Bitmap.createBitmap(60, 36, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	/** Answers the screen the activity just started (its class is checked) with the given result. */
	protected void answer(Activity activity, Class<?> started, int resultCode, Intent result) {
		Intent request = nextStarted();
		org.junit.Assert.assertEquals(started.getName(), request.getComponent().getClassName());
		shadowOf(activity).receiveResult(request, resultCode, result);
	}

	/** The next screen the app asked to start, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** All texts the screen shows, for assertions on what the user sees. */
	protected static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** The text of the last toast the app showed, plain or in its own text view (ToastUtil's styled one), or null. */
	protected static String toast() {
		android.widget.Toast last = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (last == null) {
			return null;
		}
		String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		if (text == null && last.getView() instanceof TextView) {
			text = ((TextView) last.getView()).getText().toString();
		}
		return text;
	}

	/**
	 * The item of a list under root that shows the text, or null: the list's row, or the innermost
	 * view in it that takes clicks (the item of a two-column row, the adapter's own item view).
	 */
	protected static View row(View root, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE || !(root instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) root;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (root instanceof android.widget.AbsListView) {
				if (shows(child, text)) {
					// a tap lands on the innermost view that takes clicks
					View tapped = child;
					for (View v = child; v instanceof ViewGroup; ) {
						View inner = null;
						for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
							if (shows(((ViewGroup) v).getChildAt(j), text)) {
								inner = ((ViewGroup) v).getChildAt(j);
							}
						}
						v = inner;
						if (v != null && v.hasOnClickListeners()) {
							tapped = v;
						}
					}
					return tapped;
				}
			} else {
				View found = row(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean shows(View view, String text) {
		StringBuilder shown = new StringBuilder();
		collect(view, shown);
		return shown.indexOf(text) >= 0;
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
