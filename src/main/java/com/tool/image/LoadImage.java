/*
 * Builds a share image and a share text from images in AQuery's cache on a background thread, then
 * passes both to the caller's MYBitmap on the UI thread. The constructor starts CreateList at
 * once. CreateList posts message 1 to show a loading dialog, gathers cached bitmaps, joins the
 * content strings and combines the bitmaps with MyImageHelp_ByMyEtc.createBitmap. The result
 * returns through message 998, which hides the dialog and calls the callback.
 */
package com.tool.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.androidquery.AQuery;
import com.test.R;
import com.dratabex.tool.LayerShow;

import java.util.List;

/**
 * 加载缓存中的图片，生成分享用的图片和内容
 * 
 */
public class LoadImage {
	Context context;
	List<String> urlList;
	List<String> contentList;
	protected Bitmap shareBit;// 分享内容的图片
	String shareContent = "";// 分享的内容
	MYBitmap bit;
	Activity activity;

	String webUrl;

	public LoadImage(Activity activity, Context context, List<String> url,
			List<String> contents, String webUrl, MYBitmap bit) {
		this.urlList = url;
		this.webUrl = webUrl;
		this.contentList = contents;
		this.activity = activity;
		this.context = context;
		this.bit = bit;
		new CreateList().start();
	}

	class CreateList extends Thread {

		@Override
		public void run() {
			String content = "";
			headhandler.sendEmptyMessage(1);
			final MYBitmap done = new MYBitmap() {

				@Override
				public void setBitmap(Bitmap bitmap, String content) {
					shareBit = bitmap;
					shareContent = content;

					headhandler.sendEmptyMessage(998);
				}

			};
			int num = urlList.size();
			int num_c = contentList.size();
			AQuery aq = new AQuery(context);

			Bitmap[] bits = new Bitmap[num];

			for (int i = 0; i < num; i++) {
				// A URL that is not cached leaves a null at its index, so bits always has one slot
				// per URL.
				Bitmap bit = aq.getCachedImage(urlList.get(i));
				if (bit != null) {
					bits[i] = bit;
				}
			}

			for (int i = 0; i < num_c; i++) {
				// Each entry is followed by ". ", so ["a","b"] gives "a. b. ".
				content += contentList.get(i) + ". ";
			}

			// 转成Bitmap

			done.setBitmap(MyImageHelp_ByMyEtc.createBitmap(bits, 460), content);
		}

	}

	/**
	 * Created during construction and bound to that thread's looper, so both the dialog and the
	 * callback run on the constructing thread.
	 */
	private Handler headhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LayerShow.loadLoadingDialog(true, context);
				break;

			case 998:
				String c = context.getResources().getString(R.string.app_name);
				String u = webUrl;
				
				LayerShow.loadLoadingDialog(false, context);
				if (bit != null) {
					bit.setBitmap(shareBit, shareContent);
				}
				break;
			}
		};
	};

	public interface MYBitmap {
		public void setBitmap(Bitmap bitmap, String content);
	}
}
