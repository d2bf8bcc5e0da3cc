package com.dratabex.page.main.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tool.activity.ZD_BaseActivity;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 用于Activity之间跳转的辅助类
 *
 */
public class OpenHelp {

	/**
	 * 打开应用里面的activity
	 */
	public static boolean open(Context context,View view, String url, String pagename, int open) {
		return open(context, view, url, pagename, open, 1);
	}
	public static boolean open(Context context,View view, String url, String pagename, int open, int SHOWTYOE) {
		if (open == 1) {
			System.out.println("pagename:" + pagename);
			if (pagename == null)
				return false;
			System.out.println("url:" + url);
			if (url == null)
				return false;
			Intent intent = new Intent();
			intent.setClassName(context, pagename);
			if (url != null && url.length() > 0) {
				// key-->参数名称:i/s/b
				try {
					JSONObject json = new JSONObject(url);
					Iterator<String> iter = json.keys();
					while (iter.hasNext()) {
						try {
							String key = iter.next();
							String[] keys = key.split(":");
							if ("i".endsWith(keys[1])) {
								intent.putExtra(keys[0], json.getInt(key));
							} else if ("s".endsWith(keys[1])) {
								intent.putExtra(keys[0], json.getString(key));
							} else if ("b".endsWith(keys[1])) {
								intent.putExtra(keys[0], json
										.getInt(key) == 1);
							}
							System.out.println("openhelp_参数:"+keys[0]+" 类型:"+keys[1]+" 值:"+json.getString(key));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			System.out.println("openhelp_执行");
			ZD_BaseActivity.startActivity(view, intent, context, SHOWTYOE);
		} else if (open == 2) {
			if (url == null)
				return false;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			context.startActivity(intent);
		}else if (open == 88888888) {
			Intent intent = new Intent(pagename, Uri.parse(url));
			context.startActivity(intent);
		}
		return true;
	}
}
