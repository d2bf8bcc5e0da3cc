package com.dratabex.activity;

import android.content.Intent;
import org.junit.Test;

public class Old14ScratchTest extends OldJobsTestBase {
	@Test
	public void openAll() throws Exception {
		System.out.println("SIGNEDIN " + oldSignIn("13800001401"));
		String[] n = System.getProperty("old14.screens", "").split(";");
		for (String e : n) {
			String[] p = e.split("\\|");
			String c = p[0];
			String ex = p.length > 1 ? p[1] : "{}";
			try {
				@SuppressWarnings("unchecked")
				Class<android.app.Activity> cls = (Class<android.app.Activity>) Class.forName(c);
				android.app.Activity a = openByName(cls, ex);
				idle(1000);
				System.out.println("OPENED " + c + " :: " + texts(a).replace('\n', '|'));
			} catch (Throwable t) {
				Throwable r = t; while (r.getCause() != null) r = r.getCause();
				StackTraceElement at = null;
				for (StackTraceElement s : r.getStackTrace()) if (s.getClassName().startsWith("com.")) { at = s; break; }
				System.out.println("OPENFAIL " + c + " : " + r + " @ " + at);
			}
		}
	}

	static void dump(android.view.View v, String ind) {
		System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView<?>) v).getCount() : ""));
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
	}
}
