package com.dratabex.page.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.AppTestBase;
import com.dratabex.LibraryScreensTest;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.ZD_Params;
import com.edmodo.cropper.SelectImageLayerActivity;
import com.tool.imageselect.SelectImageLayerCropActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** What the account tests share: users made at the server, signing in, typing and results. */
public abstract class AccountTestBase extends AppTestBase {

	/** An operation posted straight to the backend stand-in, as another client would; the whole answer. */
	protected JSONObject zd(String type, String data, JSONObject as) throws Exception {
		String form = "zd_type=" + enc(type) + "&zd_requestData=" + enc(data);
		if (as != null) {
			form += "&zd_UKey=" + enc(as.getString("UKey")) + "&zd_sessionId=" + enc(as.getString("sessionId"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/frontend/total_entry").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}

	protected static int code(JSONObject reply) {
		return reply.optJSONObject("zd_error").optInt("code");
	}

	protected static JSONObject result(JSONObject reply) throws Exception {
		return new JSONObject(reply.getString("zd_result"));
	}

	/** A user registered at the server with an SMS code (made on another phone); the server's USER record. */
	protected JSONObject newUser(String mobile, String password) throws Exception {
		zd("User/sendMobileSMS", "{\"mobile\":\"" + mobile + "\",\"smsType\":1}", null);
		return result(zd("User/loginUser", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password
				+ "\",\"type\":3,\"code\":\"" + backend.lastSmsCode(mobile) + "\"}", null));
	}

	/**
	 * Signs in on the sign-in screen with phone and password; then, as the main screen does when
	 * that screen comes back, later requests carry the new session.
	 */
	protected Bean_lxf_user signIn(String mobile, String password) throws Exception {
		final LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.username, mobile);
		waitFor(() -> text(login, R.id.login_load_btn).equals(app.getString(R.string.value_message_login)), 5000);
		type(login, R.id.password, password);
		click(login, R.id.login_load_btn);
		waitFor(() -> user() != null, 5000);
		ZD_Params.getInstance().login(app);
		return user();
	}

	/** The session of the signed-in user, for asking the server what it now holds. */
	protected JSONObject session() throws Exception {
		return new JSONObject().put("UKey", user().getUKey()).put("sessionId", user().getSessionId());
	}

	/** What the server now holds of the signed-in user. */
	protected JSONObject serverUser() throws Exception {
		return result(zd("User/getUserInfo", "{}", session()));
	}

	/**
	 * On the picture picker the screen opened: takes a photo (the camera writes it), crops it
	 * when the screen asked for a crop, and hands the picture back to the screen.
	 */
	protected void takePhoto(Activity screen) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(LibraryScreensTest.Gallery.class).create(MediaStore.AUTHORITY);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		final SelectImageLayerActivity layer = open(SelectImageLayerActivity.class, pick);
		// the user takes a moment at each step (the picker names its files by the second)
		Thread.sleep(1100);
		((ViewGroup) layer.findViewById(Integer.MAX_VALUE - 1)).getChildAt(0).performClick();
		Intent camera = shadowOf(layer).getNextStartedActivityForResult().intent;
		Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Thread.sleep(1100);
		shadowOf(layer).receiveResult(camera, Activity.RESULT_OK, null);
		if (pick.getBooleanExtra("crop", false)) {
			waitFor(() -> shadowOf(layer).peekNextStartedActivityForResult() != null && SelectImageLayerCropActivity.class.getName()
					.equals(shadowOf(layer).peekNextStartedActivityForResult().intent.getComponent().getClassName()), 10000);
			Intent ask = shadowOf(layer).getNextStartedActivityForResult().intent;
			Activity cropper = open(SelectImageLayerCropActivity.class, ask);
			click(cropper, R.id.button_crop);
			shadowOf(layer).receiveResult(ask, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		}
		waitFor(layer::isFinishing, 10000);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(layer).getResultIntent());
	}

	/** The signed-in user the app keeps. */
	protected Bean_lxf_user user() {
		return ZD_Preferences.getInstance().getUserInfo(app);
	}

	/** Opens the screen the app asked to start last, with the intent it gave. */
	protected <T extends Activity> T openStarted(Class<T> cls) throws Exception {
		Intent intent = nextStarted();
		while (intent != null && !cls.getName().equals(intent.getComponent().getClassName())) {
			intent = nextStarted();
		}
		if (intent == null) {
			throw new AssertionError(cls.getSimpleName() + " was not started");
		}
		return open(cls, intent);
	}

	/** Hands what a finished screen gave back to the screen that started it with the intent. */
	protected static void giveBack(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text view showing the text on the screen, or null. */
	protected static View find(Activity a, String shown) {
		return find(a.getWindow().getDecorView(), shown);
	}

	/** The list row holding the view. */
	protected static View row(View v) {
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View find(View v, String shown) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && shown.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), shown);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of the last toast, plain or styled. */
	protected static String toast() {
		Toast last = ShadowToast.getLatestToast();
		return last != null && last.getView() instanceof TextView ? ((TextView) last.getView()).getText().toString()
				: ShadowToast.getTextOfLatestToast();
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}
}
