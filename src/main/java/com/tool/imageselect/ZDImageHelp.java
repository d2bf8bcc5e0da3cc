/*
 * Prepares a picked image for saving. zoomImage decodes the file downsampled to the target size,
 * rotates it by its EXIF orientation and re-encodes it as JPEG until it is at most about 100 KB.
 * It then writes the result into a target folder; moveImage just forwards to it. The static path,
 * defaulting to ZDConfig.path_selectimage, is shared by every caller of the getters and setPath,
 * while getBytes and getBitmap convert between bitmaps and PNG bytes.
 */
package com.tool.imageselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZDImageHelp {
	// 图片路径
	public static String path = ZDConfig.path_selectimage;

	public static String getImageFilePath() {
		return path;
	}

	public static String getPath() {
		return path;
	}

	public static void setPath(String path) {
		ZDImageHelp.path = path;
	}

	public static Bitmap moveImage(String path, String myNewImagePath,
			final int width_new, final int height_new, final int bitmapSize) {
		Bitmap bm = zoomImage(path, myNewImagePath, width_new, height_new,
				bitmapSize);
		return bm;
	}

	/**
	 * 把图片转成PNG格式的byte数组
	 * 
	 * @param image
	 *            : 图片对象
	 */
	public static byte[] getBytes(Bitmap image) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 has no effect.
		image.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}

	/**
	 * 
	 * <p>
	 * 描述：根据二进制文件返回bitmap
	 * </p>
	 * 
	 * @param data
	 * @return
	 */
	public static Bitmap getBitmap(byte[] data) {
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 将图片缩放，并保存到指定的位置
	 */
	public static Bitmap zoomImage(String src, String myNewImagePath,
			int width_new, int height_new, int bitmapSize) {
		String newImagePath;
		FileOutputStream out = null;
		long time1 = System.currentTimeMillis();
		Bitmap bm = null;
		System.out.println("时间=" + (time1 - System.currentTimeMillis()));
		// A source already inside the target folder is overwritten in place instead of getting a
		// new name.
		if (src.startsWith(myNewImagePath)) {
			newImagePath = src;
		} else {
			// Names have millisecond resolution, so two images saved in the same millisecond share
			// a file.
			newImagePath = myNewImagePath + getImageNameForNowTime();
		}

		try {

			bm = convertToBitmap(src, width_new, height_new);
			System.out.println("时间=" + (time1 - System.currentTimeMillis()));

			int degree = readPictureDegree(src);
			System.out.println("时间=" + (time1 - System.currentTimeMillis()));
			// Rotation comes after scaling, so for 90 or 270 degrees the saved image is height_new
			// wide and width_new high.
			bm = rotaingImageView(degree, bm);
			System.out.println("时间=" + (time1 - System.currentTimeMillis()));

			bm = compressImage(bm, bitmapSize);
			System.out.println("时间=" + (time1 - System.currentTimeMillis()));
			// compressImage returns null for a negative bitmapSize, so nothing is written in that
			// case.
			if (bm == null) {
				ZDLogError.logError("把图片进行质量压缩  失败 结果=" + bm);
				return null;
			}
			ZDLogError.logError(" 对处理过后的图片进行保存 bm=" + bm);
			System.out.println("图片开始保存 ------------------");
			System.out.println("jpegName=" + newImagePath);
			System.out.println("newImagePath=" + myNewImagePath);
			// Only the folder is created; newImagePath was built by plain concatenation, so
			// myNewImagePath must end with a separator.
			File file11 = new File(myNewImagePath);
			if (!file11.exists()) {
				file11.mkdirs();
			}
			out = new FileOutputStream(newImagePath);
			// The recompressed pixels are written as PNG at full quality, whatever extension the
			// name carries.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("时间=" + (time1 - System.currentTimeMillis()));
		} catch (Exception e) {
			System.out.println("图片保存失败 ------------------");
			e.printStackTrace();
		} finally {
			System.out.println("图片保存结束 ------------------");
			System.out.println("时间=" + (time1 - System.currentTimeMillis()));
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bm;

	}

	/*
	 * 对图片进行质量压缩，直到不大于100kb
	 * 
	 * @param image 处理的对象
	 * 
	 * @param bitmapSize 小于0时不压缩，返回null
	 */
	private static Bitmap compressImage(Bitmap image, int bitmapSize) {

		Bitmap bitmap = null;
		// bitmapSize only decides whether to compress; the size limit below is fixed at 100 KB.
		if (bitmapSize >= 0) {
			ZDLogError.logError("把图片进行质量压缩 指定内存占用大小");
			ZDLogError.logError("image=" + image);
			ZDLogError.logError("bitmapSize=" + bitmapSize);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Integer division makes this length / 1024 > 100, so 103,000 bytes (100 after
			// division) already stops the loop. The first pass re-encodes at quality 100, then 90,
			// 80 and so on.
			while (baos.toByteArray().length / 1024 > (100)) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩

				baos.reset();// 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				options -= 10;// 每次都减少10

			}
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

			bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		}
		return bitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		ZDLogError.logError("读取图片属性：旋转的角度");
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);// 读取图片中相关属性
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 *            被旋转角度
	 * @param bitmap
	 *            图片对象
	 * @return 旋转后的图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		ZDLogError.logError("旋转图片");
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	public static String getImageNameForNowTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// 获取当前系统时间
		String thisTime = sdf.format(new Date());
		return thisTime + ".jpg";
	}

	/**
	 * 对图片进行缩放的处理
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param width_new
	 *            指定的宽
	 * @return
	 */
	public static Bitmap convertToBitmap(String imagePath, int width_new,
			int height_new) {
		ZDLogError.logError("对图片进行缩放处理");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 高速获得图片的大小
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// With inJustDecodeBounds set, this reads only outWidth and outHeight, and no pixels are
		// allocated.
		BitmapFactory.decodeFile(imagePath, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		System.out.println("width:" + width);
		System.out.println("height:" + height);

		// For a 4000x3000 source with width_new 800 and no height, height_ is 800 / 1.333 = 600.
		int width_ = width_new;
		// 未指定高度时按原图比例计算
		int height_ = height_new > 0 ? height_new
				: (int) (width_ / ((float) width / height));

		// Both ratios stay 0 when the source already fits; an inSampleSize of 0 then decodes at
		// full size, because BitmapFactory treats values below 1 as 1.
		float x = 0.0f;
		float y = 0.0f;
		if (width > width_ || height > height_) {
			x = (float) width / width_;
			y = (float) height / height_;

		}
		opts.inJustDecodeBounds = false;// true，返回bitmap为空，只返回outWidth、outHeight等参数
		float be = Math.max(x, y);
		// The ratio is truncated, and BitmapFactory rounds it down to a power of two: 4000x3000
		// into 800x600 gives 5, used as 4, so 1000x750 is decoded before the exact scale below.
		opts.inSampleSize = (int) be;
		Bitmap decoded = BitmapFactory.decodeFile(imagePath, opts);
		// The result is always exactly width_ by height_, so a height_new that differs from the
		// source ratio stretches the image.
		return Bitmap.createScaledBitmap(decoded, width_, height_, true);
	}

}
