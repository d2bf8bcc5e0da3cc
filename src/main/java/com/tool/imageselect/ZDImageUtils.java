/*
 * Shrinks a photo file into a bitmap whose long side is at most maxDim, turns it upright by its
 * recorded angle, and writes bitmaps out as JPEG. Decoding runs twice, first for the size only and
 * then at a power-of-two sample, and an exact matrix scale finishes the resize.
 */
package com.tool.imageselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图后的压缩与保存：按最大边缩小原图，再以JPEG保存到新地点
 */
public class ZDImageUtils {

	/**
	 * 缩小原图大小,返回图片。图片的长边不超过 maxDim，并按照片的旋转角度转正
	 * 
	 * @param path
	 *            原图路径
	 * @param maxDim
	 *            长边的最大像素值
	 * @return 无法解码时返回null
	 */
	public static Bitmap resampleImage(String path, int maxDim) {
		ZDLogError.logError("缩小原图 path=" + path + " maxDim=" + maxDim);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 只读取图片大小
		BitmapFactory.decodeFile(path, opts);
		int max = Math.max(opts.outWidth, opts.outHeight);

		// 先按2的幂粗略缩小解码，省内存
		int sampleSize = 1;
		// Doubles while the halved size still reaches maxDim: 4000 px with maxDim 1000 gives
		// sample 4 and decodes 1000 px, while 3000 px gives sample 2 and decodes 1500 px.
		while (max / (sampleSize * 2) >= maxDim) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}

		// 再精确缩放到长边为 maxDim，同时转正
		Matrix matrix = new Matrix();
		int bmMax = Math.max(bm.getWidth(), bm.getHeight());
		if (bmMax > maxDim) {
			// In the 1500 px case the scale is 1000 / 1500, about 0.667.
			float scale = (float) maxDim / bmMax;
			matrix.postScale(scale, scale);
		}
		int degree = ZDImageHelp.readPictureDegree(path);
		if (degree != 0) {
			matrix.postRotate(degree);
		}
		// When no scale or rotation is needed, the decoded bitmap is returned as it is.
		if (matrix.isIdentity()) {
			return bm;
		}
		Bitmap result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				bm.getHeight(), matrix, true);
		// createBitmap can return its source; the source is recycled only when a new bitmap was
		// made, because the caller receives the result.
		if (result != bm) {
			bm.recycle();
		}
		return result;
	}

	/**
	 * 把图片以JPEG保存到指定路径（目录不存在时创建），返回同一张图片
	 * 
	 * @param bitmap
	 *            要保存的图片
	 * @param path
	 *            新地点，如 /sdcard/download/20150101120000.jpg
	 */
	public static Bitmap resampleImageAndSaveToNewLocation(Bitmap bitmap,
			String path) throws IOException {
		ZDLogError.logError("保存图片 path=" + path);
		File file = new File(path);
		File parent = file.getParentFile();
		// If the folders cannot be made, opening the stream below throws FileNotFoundException,
		// which is an IOException.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 90 out of 100; the finally block closes the stream even if compress or flush
			// throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		// The same bitmap object is returned, not a copy read back from the file.
		return bitmap;
	}
}
