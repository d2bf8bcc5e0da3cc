package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打电话：点击传入的 View 时拨打给定的号码
 */
public class AssemblyActionPhone {

	private static AssemblyActionPhone ab;

	/**
	 * Builds a new instance on each call, like the other Assembly components.
	 */
	public static AssemblyActionPhone getSelf() {
		ab = new AssemblyActionPhone();
		return ab;
	}

	/**
	 * @param context
	 * @param view  点击拨打的控件
	 * @param phone 电话号码
	 */
	public void init(final Context context, View view, final String phone) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有号码不拨打
				if (phone == null || phone.trim().length() < 1) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone.trim()));
				context.startActivity(intent);
			}
		});
	}
}
