/*
 * Shows an image in a fixed-ratio crop view and hands the crop back through
 * ZDShareValue.mapBitmap. The "path" and "scale" extras pick the image and stretch the height of
 * the ratio. The bitmap comes from mapBitmap or, failing that, from the file, and is also placed
 * in the android-query memory cache. Pressing the crop button stores the cropped bitmap under the
 * same path and finishes with result code 1, so the caller reads the crop from mapBitmap by the
 * returned path.
 */
package com.tool.imageselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.androidquery.callback.BitmapAjaxCallback;
import com.edmodo.cropper.CropImageView;
import com.dratabex.R;

/**
 * 
 * 
 * 修改图片大小的
 */
public class SelectImageLayerCropActivity extends Activity {
	private static final int ROTATE_NINETY_DEGREES = 90;
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	private String path;
	private float scale=1f;
	Bitmap croppedImage;

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putInt(ASPECT_RATIO_X, mAspectRatioX);
		state.putInt(ASPECT_RATIO_Y, mAspectRatioY);

	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		mAspectRatioX = state.getInt(ASPECT_RATIO_X);
		mAspectRatioY = state.getInt(ASPECT_RATIO_Y);

	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/*
		 * 去掉标题栏
		 */
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_app_selectimage_crop);
		ViewGroup mylayout = (ViewGroup) findViewById(R.id.mylayout);
		final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		if (getIntent().getExtras() != null) {
			path = getIntent().getExtras().getString("path", path);
			scale = getIntent().getExtras().getFloat("scale", scale);
			// Only paths longer than one character are loaded; otherwise the view stays empty, but
			// the ratio below is still applied.
			if (path.length() > 1) {
				Bitmap bt = ZDShareValue.mapBitmap.get(path);
				if (bt == null) {
					bt = BitmapFactory.decodeFile(path);
				}
				// memPut is protected in android-query 0.25.9: a callback puts the bitmap in the memory cache
				final Bitmap bt_cache = bt;
				// The anonymous subclass exists only so its initializer can call memPut; the
				// object itself is then discarded.
				new BitmapAjaxCallback() {{ memPut(path, bt_cache); }};
				cropImageView.setImageBitmap(bt);
			}
		}
		cropImageView.setGuidelines(0);
		// The height is scaled and truncated: with the default 10 and scale 1.5 the ratio becomes
		// 10:15.
		int y = (int) (mAspectRatioY * scale);
		cropImageView.setAspectRatio(mAspectRatioX, y);
		cropImageView.setFixedAspectRatio(true);
		final View button_crop = findViewById(R.id.button_crop);
		button_crop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				croppedImage = cropImageView.getCroppedImage();
				// Replaces any bitmap already stored under this path, including the one shown when
				// the screen opened.
				ZDShareValue.mapBitmap.put(path, croppedImage);
				Intent data = new Intent();
				data.putExtra("path", path);
				setResult(1, data);
				finish();
			}
		});

	}

}
