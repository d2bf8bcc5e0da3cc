/*
 * Opens the system share chooser with text, and attaches a local image when its path names an
 * existing file.
 */
package com.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调用系统分享
 */
public class ZDShare {

	/**
	 * 打开系统的分享选择框
	 * 
	 * @param activity
	 * @param content
	 *            分享的文字
	 * @param imagePath
	 *            分享的本地图片路径，为null时只分享文字
	 */
	public static void share(Activity activity, String content, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A null or nonexistent image path falls back to a plain-text share, so the text is still
		// sent.
		if (imagePath != null && new File(imagePath).exists()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Wrapping in a chooser makes the system ask for a target app instead of using a default
		// one.
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
