package com.dratabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.dratabex.about.MyApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.image.ImageUp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
	/** The intent of the screen waitStarted() or opened() found last. */
	protected Intent started;

	@Before
	public void startBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// a fresh phone: android-query's cache folder, where the app also keeps its chats, is static
		AQUtility.setCacheDir(null);
		backend = Backend.start(0);
		ZD_Preferences.save(app, "value_debug_server", backend.url() + "/frontend/total_entry");
		MyApp.setServer(app);
		// the push stand-in fetches this device's pushes from the backend stand-in
		System.setProperty("jpush.server", backend.url());
	}

	/** The screens open() started; destroyed after each test so their timers stop with them. */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void stopBackend() {
		for (ActivityController<?> screen : opened) {
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// a screen the test closed itself
			}
		}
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

	/**
	 * Runs the main looper for the given time, both on its own clock and in real time, so that
	 * screens' 300 ms animations and timers end however slow the machine is.
	 */
	protected static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		for (long ran = 0; ran < millis || System.currentTimeMillis() < end; ran += 50) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** Starts a screen as the system would, and lets its entrance run. */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		opened.add(screen);
		idle(400);
		return screen.get();
	}

	/** Waits until the app starts a screen of the class (passing over others); its intent, kept in started. */
	protected Intent waitStarted(final Class<?> cls) throws Exception {
		started = null;
		waitFor(() -> {
			for (Intent i = nextStarted(); i != null && started == null; i = nextStarted()) {
				if (cls.getName().equals(i.getComponent().getClassName())) {
					started = i;
				}
			}
			return started != null;
		}, 10000);
		return started;
	}

	/** Waits until the app starts a screen of the class, then opens it with the app's intent (kept in started). */
	protected <T extends Activity> T opened(Class<T> cls) throws Exception {
		return open(cls, waitStarted(cls));
	}

	/** The next screen the app asked to start, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Answers the screen the activity just started (its class is checked) with the given result. */
	protected void answer(Activity activity, Class<?> started, int resultCode, Intent result) {
		Intent request = nextStarted();
		assertEquals(started.getName(), request.getComponent().getClassName());
		shadowOf(activity).receiveResult(request, resultCode, result);
	}

	/** Hands what a finished screen gave back to the screen that started it with the intent. */
	protected static void giveBack(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	// ------------------------------------------------------------------ the server

	/**
	 * One operation on the stand-in's entry point, sent as the app sends it (zd_type and
	 * zd_requestData, with the user's UKey and sessionId when a user is given); the reply envelope.
	 */
	protected JSONObject call(Bean_lxf_user as, String type, JSONObject data) throws Exception {
		return call(backend.url() + "/frontend/total_entry", as, type, data);
	}

	/** The same on the entry point at the address. */
	static JSONObject call(String entry, Bean_lxf_user as, String type, JSONObject data) throws Exception {
		String form = "zd_type=" + URLEncoder.encode(type, "UTF-8") + "&zd_requestData="
				+ URLEncoder.encode(data.toString(), "UTF-8");
		if (as != null) {
			form += "&zd_UKey=" + URLEncoder.encode(as.getUKey(), "UTF-8") + "&zd_sessionId="
					+ URLEncoder.encode(as.getSessionId(), "UTF-8");
		}
		HttpURLConnection http = (HttpURLConnection) new URL(entry).openConnection();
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

	/** The code of a reply envelope (1 is success). */
	protected static int code(JSONObject reply) {
		return reply.optJSONObject("zd_error").optInt("code");
	}

	/** The result object of a reply envelope. */
	protected static JSONObject result(JSONObject reply) throws Exception {
		return new JSONObject(reply.getString("zd_result"));
	}

	/**
	 * Registers a new user with the stand-in (its SMS code, then User/loginUser type 3, password
	 * secret1) and, when signIn is true, keeps them signed in as LoginActivity does
	 * (ZD_Preferences.setUserInfo), with what the welcome screen saved from the config.
	 */
	protected Bean_lxf_user register(String mobile, boolean signIn) throws Exception {
		Bean_lxf_user user = registered(backend, mobile);
		if (signIn) {
			ZD_Preferences.getInstance().setUserInfo(app, user, true);
			// the shared request params then carry the session, as after the app's first signed-in request
			ZD_Params.getInstance().login(app);
			JSONObject config = result(call(null, "Public/getConfig", new JSONObject()));
			ZD_Preferences.save(app, "value_config_Jodeskey", config.getString("jodeskey"));
			for (String page : new String[] { "about", "pay_help", "pay_getredpacket" }) {
				ZD_Preferences.save(app, "value_config_web_" + page, config.getJSONObject("config_web").getString(page));
			}
		}
		return user;
	}

	/** A new user signs in on the sign-in screen with phone and password; later requests carry the session. */
	protected Bean_lxf_user signIn(String mobile) throws Exception {
		register(mobile, false);
		final com.dratabex.page.user.LoginActivity login = open(com.dratabex.page.user.LoginActivity.class, new Intent());
		type(login, R.id.username, mobile);
		waitFor(() -> text(login, R.id.login_load_btn).equals(app.getString(R.string.value_message_login)), 5000);
		type(login, R.id.password, "secret1");
		click(login, R.id.login_load_btn);
		waitFor(() -> user() != null, 5000);
		ZD_Params.getInstance().login(app);
		return user();
	}

	/** The signed-in user the app keeps. */
	protected Bean_lxf_user user() {
		return ZD_Preferences.getInstance().getUserInfo(app);
	}

	/** Registers a new user with the stand-in: its SMS code, then User/loginUser type 3, password secret1. */
	static Bean_lxf_user registered(Backend backend, String mobile) throws Exception {
		String entry = backend.url() + "/frontend/total_entry";
		call(entry, null, "User/sendMobileSMS", new JSONObject().put("mobile", mobile).put("smsType", 1));
		JSONObject reply = call(entry, null, "User/loginUser", new JSONObject().put("mobile", mobile).put("type", 3)
				.put("password", "secret1").put("code", backend.lastSmsCode(mobile)));
		return (Bean_lxf_user) new ZD_JSON_lxf(reply, null).User_loginUser().getList().get(0);
	}

	/** Makes the user a (trainee) expert: applies with the stand-in, whose review passes at once; the refreshed user. */
	protected Bean_lxf_user expert(Bean_lxf_user user) throws Exception {
		call(user, "Expert/applyExpert", new JSONObject().put("skillId", 1).put("content", "十年厨龄").put("applyType", 1));
		JSONObject reply = call(user, "User/getUserInfo", new JSONObject());
		Bean_lxf_user fresh = (Bean_lxf_user) new ZD_JSON_lxf(reply, null).User_loginUser().getList().get(0);
		fresh.setUKey(user.getUKey());
		fresh.setSessionId(user.getSessionId());
		if (user() != null && user().getId() == user.getId()) {
			ZD_Preferences.getInstance().setUserInfo(app, fresh, true);
		}
		return fresh;
	}

	/** Uploads the file as the publishing screens do (ImageUp); the address the server gives it. */
	protected String upload(String path) throws Exception {
		final String[] url = new String[1];
		new ImageUp().updateImage(app, Arrays.asList(path), "content/deatil/", new ImageUp.ImageUpHandler() {
			@Override
			public void complete(String[] paths, String[] qiniu, int position, boolean success) {
				url[0] = success ? qiniu[0] : "failed";
			}
		});
		waitFor(() -> url[0] != null, 10000);
		return url[0];
	}

	// ------------------------------------------------------------------ the phone

	/** A JPEG picture of the size, as a camera or a picker leaves it, at the path (under the app's files unless absolute); the path. */
	protected String picture(String path, int width, int height) throws Exception {
		File file = path.startsWith("/") ? new File(path) : new File(app.getFilesDir(), path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	/** A small picture as the image pickers hand it back; its path. */
	protected String picture(String name) throws Exception {
		return picture(name, 60, 36);
	}

	/** The phone has its storage card in, and its media store shows the photos (paths) as the camera's album. */
	protected static void gallery(String... photos) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.photos = Arrays.asList(photos);
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
	}

	/** The phone's media store: its images are the gallery; a scanned file keeps its own uri. */
	public static class Gallery extends ContentProvider {
		static List<String> photos = new ArrayList<String>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return null;
			}
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA });
			for (int i = 0; i < photos.size(); i++) {
				c.addRow(new Object[] { i + 1, "camera", "Camera", photos.get(i) });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ------------------------------------------------------------------ what the user does and sees

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the item of the main screen's bar; the view of its tab. */
	protected static View tab(Activity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_bar)).getChildAt(index).performClick();
		return ((ViewGroup) main.findViewById(R.id.viewFlipper)).getChildAt(index);
	}

	/** Answers yes to the question the screen asks in its pop-up. */
	protected void yes() {
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.show_yes).performClick();
	}

	/** A finger's tap on the view (down, then up), for views that follow touches rather than clicks. */
	protected static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Taps the text as a finger does: the nearest view around it that takes clicks, or the list row holding it. */
	protected static void tap(Activity a, String text) {
		View v = findText(a, text, true);
		while (!(v.getParent() instanceof AbsListView) && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AbsListView list = (AbsListView) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	/** All texts the screen shows, for assertions on what the user sees. */
	protected static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** The text of the last toast the app showed, in its own text view (ToastUtil's styled one) or plain, or null. */
	protected static String toast() {
		Toast last = ShadowToast.getLatestToast();
		return last != null && last.getView() instanceof TextView ? ((TextView) last.getView()).getText().toString()
				: ShadowToast.getTextOfLatestToast();
	}

	/** The shown text view whose text is s (or starts with s), in the activity. */
	protected static View findText(Activity a, String s, boolean prefix) {
		return findText(a.getWindow().getDecorView(), s, prefix);
	}

	protected static View findText(View v, String s, boolean prefix) {
		if (v instanceof TextView && v.isShown()) {
			String t = ((TextView) v).getText().toString();
			if (prefix ? t.startsWith(s) : t.equals(s)) {
				return v;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), s, prefix);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the type under v, or null. */
	protected static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list row holding the view. */
	protected static View row(View v) {
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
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
			if (root instanceof AbsListView) {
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
