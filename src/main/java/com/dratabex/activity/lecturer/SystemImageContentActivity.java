/*
 * Previews one image from the path extra and lets the user confirm it. Submit stays disabled until
 * the image loads with status 200. Confirming returns the id extra, while leaving any other way
 * returns id 0, and a failed load is retried once.
 */
package com.dratabex.activity.lecturer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.tool.MyImageOptions;

public class SystemImageContentActivity extends BaseActivity {
	private String TAG = "SystemImageContentActivity";

	private View submit, progressBar1;
	private ImageView image;
	private String path;
	private int id;

	/**
	 * Set only by submit; back reads it to choose which id goes into the result.
	 */
	private boolean isTrue = false;
	private boolean retried = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_systemimage_content);

		this.initData();
		this.initView();
		this.initAction();
	}

	private void initAction() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isTrue = true;
				back();
			}
		});
	}

	@Override
	public void back() {
		// The result intent is the launching one, so its other extras, such as path, are returned
		// along with id.
		super.back();
		if (isTrue) {
			getIntent().putExtra("id", id);
		} else {
			getIntent().putExtra("id", 0);
		}
		setResult(Activity.RESULT_OK, getIntent());
	}

	private void initView() {
		TextView bar_title = (TextView) findViewById(R.id.title);
		bar_title.setText(context.getResources().getString(R.string.value_systemimage_content));
		submit = findViewById(R.id.submit);
		submit.setEnabled(false);
		progressBar1 = findViewById(R.id.progressBar1);
		image = (ImageView) findViewById(R.id.image);
	}

	private void initData() {
		// id falls back to its current value, 0, when the extra is absent.
		this.id = getIntent().getIntExtra("id", id);
		this.path = getIntent().getStringExtra("path");
	}

	@Override
	public void init() {
		System.out.println("图片 path:" + path);
		AQuery aq = new AQuery(context);
		if (path != null) {
			BitmapAjaxCallback ajax = new BitmapAjaxCallback() {

				@Override
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					System.out.println("回调 url:" + url);
					System.out.println("回调 bm:" + bm);
					System.out.println("回调 status:" + status.getCode());
					// Any non-200 status invalidates the status, disables submit and, the first
					// time only, runs init again to request the image once more.
					if (status.getCode() == 200) {
						@SuppressWarnings("deprecation")
						Drawable drawable = new BitmapDrawable(bm);
						iv.setImageBitmap(bm);
						submit.setEnabled(true);
					} else {
						@SuppressWarnings("deprecation")
						Drawable drawable = context.getResources().getDrawable(R.drawable.myimage_default);
						status.invalidate();
						submit.setEnabled(false);
						if (!retried) {
							retried = true;
							SystemImageContentActivity.this.init();
						}
					}
				}

			};
			ajax.progress(progressBar1);
			// Loads with neither memory nor file cache, scaled toward a 1024-pixel target width,
			// with no fallback image, while progressBar1 shows progress.
			aq.id(image).image(path, false, false, 1024, 0, ajax);
		} else {
			// With no path the view gets a null URL with the default options, and submit stays
			// disabled.
			aq.id(image).image(null, MyImageOptions.getImageOptions(false));
		}
	}
}
