/*
 * Shows a modal spinner on a rounded, semi-dark panel, with optional text beside it. The layout is
 * built in code. setTitle is redirected to that text instead of a window title.
 */
package com.edmodo.cropper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框: 转圈和一行文字, 文字由 setTitle 设置
 */
public class LoadingDialog extends Dialog {

	private TextView message;

	public LoadingDialog(Context context) {
		super(context);
		// Must be called before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		float density = context.getResources().getDisplayMetrics().density;
		// 16 dp is converted to pixels and rounded; at density 2 this gives 32.5, which truncates
		// to 32.
		int padding = (int) (16 * density + 0.5f);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#cc000000"));
		background.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(background);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);

		message = new TextView(context);
		message.setTextColor(Color.WHITE);
		message.setPadding(padding, 0, 0, 0);
		// Hidden until a title is set, so the dialog is a bare spinner by default.
		message.setVisibility(TextView.GONE);
		layout.addView(message);

		setContentView(layout);
		// A transparent window background means only the rounded panel shows, not the dialog's
		// default frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 设置等待框的文字(显示在转圈右边, 不是窗口标题)
	 */
	@Override
	public void setTitle(CharSequence title) {
		message.setText(title);
		// Null or empty text hides the label again and returns to a bare spinner.
		message.setVisibility(title == null || title.length() == 0 ? TextView.GONE : TextView.VISIBLE);
	}
}
