/*
 * Compresses a chosen picture in two ways. One scales the long side down and saves the image
 * through ZDImageUtils. The other, the auto-compressor, caps the total pixel count and then lowers
 * the quality until the encoded file fits a size limit.
 */
package com.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.tool.imageselect.ZDImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图后的压缩：缩小与保存同 ZDImageUtils，另有按像素总数与文件大小的自动压缩
 */
public class CropperImageUtils extends ZDImageUtils {

	/**
	 * 缩小原图(长边不超过 maxDim)并以JPEG保存到新地点
	 * 
	 * @param path
	 *            原图路径
	 * @param newPath
	 *            新地点
	 * @return 原图无法解码时返回null，不保存
	 */
	public static Bitmap resampleImageAndSaveToNewLocation(String path,
			String newPath, int maxDim) throws IOException {
		Bitmap bitmap = resampleImage(path, maxDim);
		if (bitmap == null) {
			return null;
		}
		// Saving and the returned bitmap come from the ZDImageUtils overload.
		return resampleImageAndSaveToNewLocation(bitmap, newPath);
	}

	/**
	 * 自动压缩：先把图片缩到宽x高不超过 imageSizeW_H 个像素，再降低JPEG质量直到文件不超过 maxFileSize_KB
	 * (质量最低到10)，保存到 newPath
	 * 
	 * @param maxFileSize_KB
	 *            文件大小上限(KB)
	 * @param path
	 *            原图路径
	 * @param newPath
	 *            新地点
	 * @param imageSizeW_H
	 *            宽x高的上限
	 * @param format
	 *            保存格式，null时为JPEG
	 * @return 原图无法解码时返回null，不保存
	 */
	public static Bitmap test(int maxFileSize_KB, String path, String newPath,
			double imageSizeW_H, Bitmap.CompressFormat format)
			throws IOException {
		if (format == null) {
			format = Bitmap.CompressFormat.JPEG;
		}
		// 先按长边粗略解码，长边取 sqrt(wh) 的两倍足以覆盖 2:1 的图片
		int maxDim = (int) Math.max(1, Math.sqrt(imageSizeW_H) * 2);
		Bitmap bitmap = resampleImage(path, maxDim);
		if (bitmap == null) {
			return null;
		}
		// The product is computed as a double so large images cannot overflow int.
		double pixels = (double) bitmap.getWidth() * bitmap.getHeight();
		if (pixels > imageSizeW_H) {
			// The square root scales both sides evenly. For example, a limit of 1,000,000 on a
			// 2000x1500 bitmap gives a scale of about 0.577, or roughly 1155x866.
			float scale = (float) Math.sqrt(imageSizeW_H / pixels);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap can hand back the source itself, and recycling it then would break the
			// returned bitmap.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(format, quality, baos);
		// Integer division lets up to 1023 bytes over the limit pass; with a 200 KB limit, 205,000
		// bytes counts as 200 and stops. Quality falls 100, 90 … 10, so there are at most nine
		// re-encodes. PNG ignores quality, so with PNG the loop runs down to 10.
		while (baos.size() / 1024 > maxFileSize_KB && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(format, quality, baos);
		}

		File file = new File(newPath);
		File parent = file.getParentFile();
		// Creating missing folders lets FileOutputStream open a path in a new directory.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			baos.writeTo(out);
			out.flush();
		} finally {
			out.close();
		}
		// This returns the scaled bitmap in memory, not the lower-quality encoding that was
		// written.
		return bitmap;
	}
}
