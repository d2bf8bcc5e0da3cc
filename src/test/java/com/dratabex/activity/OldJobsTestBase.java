package com.dratabex.activity;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.page.main.help.OpenHelp;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** What the older screens' job tests share: the old sign-in and opening a screen by class name. */
public abstract class OldJobsTestBase extends AppTestBase {

	/** A user made at the server, signed in on the old sign-in screen (its cookies are kept); their id. */
	protected int oldSignIn(String mobile) throws Exception {
		register(mobile, false);
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_user_id, mobile);
		type(login, R.id.login_password, "secret1");
		click(login, R.id.login_load_btn);
		waitFor(() -> PreferencesUtils.getPregnancy(app), 5000);
		nextStarted();
		return PreferencesUtils.getUserid(app);
	}

	/** A neighbour signed in to the old server from another phone; the cookies their requests carry. */
	protected String neighbour(String mobile) throws Exception {
		register(mobile, false);
		return session(mobile);
	}

	/** A user signing in to the old server on another phone; the cookies their requests carry. */
	protected String session(String mobile) throws Exception {
		HttpURLConnection c = post("m=user&a=login", "username=" + mobile + "&password=secret1", null);
		StringBuilder cookies = new StringBuilder();
		for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
			if (c.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
				cookies.append(c.getHeaderField(i).split(";")[0]).append("; ");
			}
		}
		c.getInputStream().close();
		return cookies.toString();
	}

	/** The cookie the old screens on this phone send for the user signed in here (their own requests, made in a test). */
	protected String mine() {
		return "PHPSESSID=" + com.evsalix.HTTP_Center.getCookie(app).get("PHPSESSID");
	}

	/** An old operation ("m=..&a=..") sent by a neighbour with the form fields (names and values); the reply envelope. */
	protected JSONObject old(String cookies, String op, Object... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
		}
		HttpURLConnection c = post(op, form.toString(), cookies);
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** An old operation sent by a neighbour as a multipart form: the fields, and a JPEG as the file part of the given name; the reply envelope. */
	protected JSONObject oldWithPicture(String cookies, String op, String file, Object... fields) throws Exception {
		String b = "----old" + System.nanoTime();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + file + "\"; filename=\"p.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		body.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(picture(file + ".jpg"))));
		body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/index.php?g=mobile&" + op).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		c.setRequestProperty("Cookie", cookies);
		c.getOutputStream().write(body.toByteArray());
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	private HttpURLConnection post(String op, String form, String cookies) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/index.php?g=mobile&" + op).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (cookies != null) {
			c.setRequestProperty("Cookie", cookies);
		}
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return c;
	}

	/** Opens a screen by class name as OpenHelp.open does (extras as {"key:i":1}), and lets it load. */
	protected <T extends Activity> T openByName(Class<T> cls, String extras) throws Exception {
		// started from outside a screen (a push, a web page), so in a new task
		OpenHelp.open(new ContextWrapper(app) {
			@Override
			public void startActivity(Intent intent) {
				super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}, null, extras, cls.getName(), 1);
		T a = open(cls, nextStarted());
		idle(600);
		return a;
	}
}
