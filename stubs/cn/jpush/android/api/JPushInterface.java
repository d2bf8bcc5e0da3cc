// Stand-in for the push SDK's (JPush) JPushInterface. The registration id is made once on this
// device and kept, alias and tags are kept locally in SharedPreferences, and every setAlias/setTags
// call answers success (code 0) through its callback on the main thread, as the real service does
// once it has stored them. While an Activity of the app is resumed, the stand-in fetches what the
// push server (the system property jpush.server, e.g. http://127.0.0.1:8080; unset, nothing is
// fetched) holds for this device's alias and registration id, GET <server>/jpush/pull, and hands
// it to the app as the service's broadcasts: a custom message as ACTION_MESSAGE_RECEIVED, a
// notification shown in the status bar as ACTION_NOTIFICATION_RECEIVED and, when tapped,
// ACTION_NOTIFICATION_OPENED.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPushInterface {

	private static final String PREFS = "push_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_ALIAS = "alias";
	private static final String KEY_TAGS = "tags";

	/** A custom message arrived; its text is under EXTRA_MESSAGE. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** A notification was shown; its extras (JSON text) are under EXTRA_EXTRA. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** A shown notification was tapped; its extras (JSON text) are under EXTRA_EXTRA. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Milliseconds from one fetch's answer to the next fetch. */
	private static final long INTERVAL = 500;
	/** The Activity resumed last, null once it pauses. */
	private static Context resumed;
	/** Raised by each onResume: only the fetches of the latest round go on. */
	private static int round;
	/** Ids of the notifications shown. */
	private static int shown;

	/** Longest tag or alias the service takes. */
	private static final int MAX_LENGTH = 40;
	/** Letters, digits, _, Chinese characters and @!#$&*+=.| are allowed in tags and aliases. */
	private static final Pattern VALID = Pattern.compile("^[\\u4E00-\\u9FA5\\w@!#$&*+=.|]+$");

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The id this device is registered under. Made on first call and kept, so it stays the same
	 * for the life of the installation.
	 */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	/** Keeps the alias and reports success to the callback. */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		prefs(context).edit().putString(KEY_ALIAS, alias).commit();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, null);
				}
			});
		}
	}

	/** Keeps the tags and reports success to the callback. */
	public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
		final Set<String> kept = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(tags);
		prefs(context).edit().putStringSet(KEY_TAGS, kept).commit();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, null, kept);
				}
			});
		}
	}

	/** Returns the tags the service accepts, dropping empty, too long or badly formed ones. */
	public static Set<String> filterValidTags(Set<String> tags) {
		Set<String> valid = new LinkedHashSet<String>();
		if (tags == null)
			return valid;
		for (String tag : tags) {
			if (tag != null && tag.length() > 0 && tag.length() <= MAX_LENGTH && VALID.matcher(tag).matches())
				valid.add(tag);
		}
		return valid;
	}

	/** An Activity of the app is in front: pushes are fetched from now on, the first at once. */
	public static void onResume(Context context) {
		resumed = context;
		fetch(new Handler(Looper.getMainLooper()), context.getApplicationContext(), ++round);
	}

	/** The Activity left the front: fetching stops unless another one resumes. */
	public static void onPause(Context context) {
		if (resumed == context)
			resumed = null;
	}

	/**
	 * One fetch on a thread of its own; its answer is delivered on the main thread, and the next
	 * fetch of the round follows INTERVAL later while an Activity is resumed.
	 */
	private static void fetch(final Handler main, final Context app, final int current) {
		final String server = System.getProperty("jpush.server");
		if (server == null || server.length() == 0 || resumed == null || current != round)
			return;
		final String alias = prefs(app).getString(KEY_ALIAS, "");
		final String id = getRegistrationID(app);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONArray got = new JSONArray();
				try {
					InputStream in = new URL(server + "/jpush/pull?registration_id=" + id + "&alias="
							+ URLEncoder.encode(alias, "UTF-8")).openStream();
					got = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("pushes");
					in.close();
				} catch (Exception e) {
					// the push server is not reachable: the next fetch tries again
				}
				final JSONArray pushes = got;
				main.post(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < pushes.length(); i++)
							deliver(app, pushes.optJSONObject(i));
						main.postDelayed(new Runnable() {
							@Override
							public void run() {
								fetch(main, app, current);
							}
						}, INTERVAL);
					}
				});
			}
		}).start();
	}

	/**
	 * A push as the service hands it to the app: {"message"} is a custom message; {"title",
	 * "alert", "extras"} a notification, shown in the status bar, whose tap is broadcast too.
	 */
	@SuppressWarnings("deprecation")
	private static void deliver(Context app, JSONObject push) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, push.optString("message"));
		if (!push.has("message")) {
			String extras = push.optString("extras");
			Intent open = new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_EXTRA, extras).setPackage(app.getPackageName());
			Notification n = new Notification.Builder(app).setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(push.optString("title")).setContentText(push.optString("alert")).setAutoCancel(true)
					.setContentIntent(PendingIntent.getBroadcast(app, ++shown, open,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(shown, n);
			intent = new Intent(ACTION_NOTIFICATION_RECEIVED).putExtra(EXTRA_EXTRA, extras);
		}
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
	}
}
