/*
 * Stands in for com.xiaobai.viewimage.PictureViewActivity, an image viewer library that no
 * registry serves. Written from the app's callers, which start it with the extras
 * "list" (ArrayList<String>: local file paths, http(s) URLs or file:///android_asset/ URLs) and
 * "position" (the image to show first). Built in code: the images page sideways full screen with
 * "n/total" below them; a tap closes the viewer.
 */
package com.xiaobai.viewimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.io.InputStream;
import java.util.ArrayList;

public class PictureViewActivity extends Activity {
	private static final String ASSET_PREFIX = "file:///android_asset/";
	private static final String FILE_PREFIX = "file://";

	private ArrayList<String> mList;
	private TextView mIndexView;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		aq = new AQuery(this);

		mList = getIntent().getStringArrayListExtra("list");
		if (mList == null) {
			mList = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);
		if (position < 0 || position >= mList.size()) {
			position = 0;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		ViewPager pager = new ViewPager(this);
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		mIndexView = new TextView(this);
		mIndexView.setTextColor(Color.WHITE);
		mIndexView.setTextSize(16);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		mIndexView.setPadding(pad, pad, pad, pad);
		root.addView(mIndexView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		setContentView(root);

		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		mIndexView.setText(mList.isEmpty() ? "" : (position + 1) + "/" + mList.size());
	}

	private void loadImage(ImageView iv, String path) {
		if (path == null) {
			return;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			aq.id(iv).image(path, true, true);
			return;
		}
		Bitmap bitmap = null;
		try {
			if (path.startsWith(ASSET_PREFIX)) {
				InputStream in = getAssets().open(path.substring(ASSET_PREFIX.length()));
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} else {
				if (path.startsWith(FILE_PREFIX)) {
					path = path.substring(FILE_PREFIX.length());
				}
				bitmap = decodeFile(path, getResources().getDisplayMetrics().widthPixels);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		}
	}

	/** Decodes a local file, halving its size while it is over twice the screen width. */
	private static Bitmap decodeFile(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(PictureViewActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			loadImage(iv, mList.get(position));
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
