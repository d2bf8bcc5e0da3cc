/*
 * Stands in for jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter of GPUImage for Android
 * (OpenGL, unavailable here): turns the image grey, computed on the Bitmap's pixels with the
 * luminance weights 0.2125 / 0.7154 / 0.0721; alpha is kept.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

	public GPUImageGrayscaleFilter() {
	}

	@Override
	Bitmap apply(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = (c >> 16) & 0xff;
			int g = (c >> 8) & 0xff;
			int b = c & 0xff;
			int y = (int) (r * 0.2125f + g * 0.7154f + b * 0.0721f + 0.5f);
			if (y > 255) {
				y = 255;
			}
			pixels[i] = (c & 0xff000000) | (y << 16) | (y << 8) | y;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
