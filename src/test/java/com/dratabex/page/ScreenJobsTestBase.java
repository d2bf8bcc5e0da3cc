package com.dratabex.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.ZD_Params;
import com.dratabex.page.user.AccountTestBase;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** What the wallet, chat, share and page tests share: a signed-in user, started screens, shown texts. */
public abstract class ScreenJobsTestBase extends AccountTestBase {

	/** The intent of the screen opened last by opened(). */
	protected Intent started;

	/**
	 * A new user signed in as the app keeps them, with what the welcome screen saves from the
	 * config (the pay-password key and the web pages).
	 */
	protected Bean_lxf_user signIn(String mobile) throws Exception {
		Bean_lxf_user me = register(mobile, true);
		ZD_Params.getInstance().login(app);
		JSONObject config = new JSONObject(call(null, "Public/getConfig", new JSONObject()).getString("zd_result"));
		ZD_Preferences.save(app, "value_config_Jodeskey", config.getString("jodeskey"));
		JSONObject web = config.getJSONObject("config_web");
		for (String page : new String[] { "about", "pay_help", "pay_getredpacket" }) {
			ZD_Preferences.save(app, "value_config_web_" + page, web.getString(page));
		}
		return me;
	}

	/** Waits until the app starts the screen, then opens it with the app's intent. */
	protected <T extends Activity> T opened(final Class<T> cls) throws Exception {
		started = null;
		waitFor(() -> {
			for (Intent i = nextStarted(); i != null && started == null; i = nextStarted()) {
				if (cls.getName().equals(i.getComponent().getClassName())) {
					started = i;
				}
			}
			return started != null;
		}, 5000);
		return open(cls, started);
	}

	/** The text of the last toast, plain or styled (ToastUtil.showMessageStyle shows its text in its own view). */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t.getView() instanceof TextView) {
			return ((TextView) t.getView()).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The shown view whose text is s (or starts with s), in the activity. */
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
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), s, prefix);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row showing the text: the first view up from it that takes clicks. */
	protected static View row(Activity a, String s) {
		View v = findText(a, s, true);
		while (v != null && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}
}
