// Stand-in for the zxing-based QR scanner screen MipcaActivityCapture (a camera: this machine
// has none).
package com.zd.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The scanner screen. What the camera "sees" is the text of the intent extra "result" or, without
 * it, of the system property qr_codescan.result. When there is such a text the screen returns it at
 * once, as a scan does: RESULT_OK with the extra "result". Without one it shows an empty
 * viewfinder until the user backs out (RESULT_CANCELED, no data).
 */
public class MipcaActivityCapture extends Activity {

	public static final String PROPERTY = "qr_codescan.result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra("result");
		if (text == null) {
			text = System.getProperty(PROPERTY);
		}
		if (text != null) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", text);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
			return;
		}
		FrameLayout viewfinder = new FrameLayout(this);
		viewfinder.setBackgroundColor(Color.BLACK);
		TextView hint = new TextView(this);
		hint.setTextColor(Color.WHITE);
		hint.setText("将二维码放入框内，即可自动扫描");
		viewfinder.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(viewfinder);
	}
}
