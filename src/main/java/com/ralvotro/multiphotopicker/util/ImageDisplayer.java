package com.ralvotro.multiphotopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @ClassName: ImageDisplayer
 * @Description:在后台线程解码相册图片并显示到 ImageView（带内存缓存）
 * 
 */
public class ImageDisplayer {

	private static ImageDisplayer instance;

	/** Longest side of a decoded image, in pixels. Grid cells are about a third of the screen. */
	private int mMaxSize;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private LruCache<String, Bitmap> mCache;

	private ImageDisplayer(Context context) {
		mMaxSize = Math.max(context.getResources().getDisplayMetrics().widthPixels / 3, 100);
		// 使用八分之一的可用内存作为缓存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer(context);
		}
		return instance;
	}

	/**
	 * Shows the thumbnail when the gallery has one on disk, else the source image scaled down.
	 * The view is tagged with the source path, so a recycled view only gets the image it last
	 * asked for.
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			iv.setTag(null);
			iv.setImageBitmap(null);
			return;
		}
		final String path;
		if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
			path = thumbPath;
		} else {
			path = sourcePath;
		}
		iv.setTag(sourcePath);

		Bitmap cached = mCache.get(path);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		iv.setImageBitmap(null);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, mMaxSize);
				if (bitmap == null)
					return;
				mCache.put(path, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.equals(sourcePath, (String) iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int maxSize) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
