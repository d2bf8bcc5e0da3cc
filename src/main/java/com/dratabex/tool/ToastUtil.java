package com.dratabex.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示信息. 同一时间只显示一个, 新的提示替换还在显示的旧提示, 不排队
 */
public class ToastUtil {

	private static Toast toast;

	/**
	 * 普通提示
	 */
	public static void showMessage(Context context, String msg) {
		show(context, msg, false);
	}

	/**
	 * 普通提示
	 * 
	 * @param resId 字符串资源
	 */
	public static void showMessage(Context context, int resId) {
		show(context, context.getString(resId), false);
	}

	/**
	 * 带样式的提示: 屏幕中间, 深色圆角底白字
	 */
	public static void showMessageStyle(Context context, String msg) {
		show(context, msg, true);
	}

	private static void show(final Context context, final String msg, final boolean style) {
		// Toasts need the main thread; calls from other threads (e.g. the web page's script
		// bridge) are handed over to it.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(context, msg, style);
				}
			});
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		// The last toast is kept in a static field, so it is built on the application context
		// rather than on the calling activity.
		Context app = context.getApplicationContext();
		if (style) {
			float density = app.getResources().getDisplayMetrics().density;
			int padding_h = (int) (20 * density + 0.5f);
			int padding_v = (int) (12 * density + 0.5f);
			TextView textView = new TextView(app);
			textView.setText(msg);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(15);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding_h, padding_v, padding_h, padding_v);
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.parseColor("#cc000000"));
			background.setCornerRadius(6 * density);
			textView.setBackgroundDrawable(background);
			toast = new Toast(app);
			toast.setView(textView);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
