/*
 * Opens the picture viewer on a list of image paths, starting at a given index, with delete, save
 * and bar flags passed as extras. The three public overloads all funnel into the private start.
 * The Activity overload launches for a result with the given request code. The Context overloads
 * start the viewer plainly, with bar defaulting to true when not given.
 */
package com.dratabex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vellevio.pictureviewpage.PictureViewpageActivity;

import java.util.ArrayList;

public class OpenShowImage {

	public static void start(Context context,
			ArrayList<String> list_path, int position, boolean del, boolean save,
			boolean bar) {
		// requestCode 0 has no effect here because activity is null, so the plain startActivity
		// branch runs.
		start(null, context, list_path, position, del, save, 0, bar);
	}

	public static void start(Context context,
			ArrayList<String> list_path, int position, boolean del, boolean save) {
		start(null, context, list_path, position, del, save, 0, true);
	}

	public static void start(Activity activity, ArrayList<String> list_path,
			int position, boolean del, boolean save, int requestCode_big) {
		start(activity, null, list_path, position, del, save, requestCode_big,
				true);
	}

	private static void start(Activity activity, Context context,
			ArrayList<String> list_path, int position, boolean del, boolean save,
			int requestCode_big, boolean bar) {
		System.out.println("context:" + context);
		System.out.println("activity:" + activity);
		System.out.println("requestCode_big:" + requestCode_big);
		System.out.println("list_path:" + list_path);
		Intent v = new Intent();
		v.putExtra("position", position);
		v.putExtra("del", del);
		v.putExtra("save", save);
		v.putExtra("bar", bar);
		v.putStringArrayListExtra("list", list_path);
		if (activity != null) {
			v.setClass(activity, PictureViewpageActivity.class);
			activity.startActivityForResult(v, requestCode_big);
		} else {
			v.setClass(context, PictureViewpageActivity.class);
			context.startActivity(v);
		}
	}

}
