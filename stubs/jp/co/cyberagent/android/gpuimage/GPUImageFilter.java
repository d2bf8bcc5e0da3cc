/*
 * Stands in for jp.co.cyberagent.android.gpuimage.GPUImageFilter of GPUImage for Android. The
 * served library renders through OpenGL, which these machines (and Robolectric) lack, so this
 * plain stand-in applies its filters to the Bitmap's pixels in Java. The base filter leaves the
 * image as it is.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

	public GPUImageFilter() {
	}

	/** Returns a new bitmap with the filter applied; the source is left untouched. */
	Bitmap apply(Bitmap source) {
		return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888,
				true);
	}
}
