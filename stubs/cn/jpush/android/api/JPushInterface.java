// Stand-in for the push SDK's (JPush) JPushInterface. There is no push service here: the
// registration id is made once on this device and kept, alias and tags are kept locally in
// SharedPreferences, and every setAlias/setTags call answers success (code 0) through its
// callback on the main thread, as the real service does once it has stored them.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class JPushInterface {

	private static final String PREFS = "push_standin";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_ALIAS = "alias";
	private static final String KEY_TAGS = "tags";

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

	/** Activity statistics of the push service: nothing to record here. */
	public static void onResume(Context context) {
	}

	/** Activity statistics of the push service: nothing to record here. */
	public static void onPause(Context context) {
	}
}
