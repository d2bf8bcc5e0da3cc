package com.dratabex.activity;

import org.json.JSONObject;
import org.junit.Test;

public class Old15ScratchTest extends OldJobsTestBase {
	@Test
	public void openAll() throws Exception {
		String lec = neighbour("13800001501");
		JSONObject r = old(lec, "m=lecturer&a=add_teacher", "lecturer_type", 1, "realname", "王老师", "phone", "13800001501", "speciality", "烘焙");
		System.out.println("ADDT " + r);
		int lecId = old(lec, "m=user&a=get_user_detail").optJSONObject("data").optInt("id");
		System.out.println("LECID " + lecId);
		int me = oldSignIn("13800001502");
		String[] n = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/old15-screens.txt")), "UTF-8").trim().split("\n");
		for (String c : n) {
			String[] ce = c.split("=", 2);
			String extras = ce.length > 1 ? ce[1].replace("LEC", "" + lecId).replace("ME", "" + me) : "{}";
			try {
				@SuppressWarnings("unchecked")
				Class<android.app.Activity> cls = (Class<android.app.Activity>) Class.forName(ce[0]);
				android.app.Activity a = openByName(cls, extras);
				idle(1500);
				System.out.println("OPENED " + ce[0] + " :: " + texts(a).replace('\n', '|'));
			} catch (Throwable t) {
				Throwable rr = t; while (rr.getCause() != null) rr = rr.getCause();
				StackTraceElement at = null;
				for (StackTraceElement e : rr.getStackTrace()) if (e.getClassName().startsWith("com.")) { at = e; break; }
				System.out.println("OPENFAIL " + ce[0] + " : " + rr + " @ " + at);
			}
		}
	}
}
