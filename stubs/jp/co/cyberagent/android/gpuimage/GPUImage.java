/*
 * Stands in for jp.co.cyberagent.android.gpuimage.GPUImage of GPUImage for Android. The served
 * library renders through OpenGL (UnsatisfiedLinkError in EGLImpl on these machines and under
 * Robolectric), so this plain stand-in hands the Bitmap to the filter, which works on its pixels.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
	private GPUImageFilter mFilter = new GPUImageFilter();
	private Bitmap mCurrentBitmap;

	public GPUImage(Context context) {
	}

	public void setImage(Bitmap bitmap) {
		mCurrentBitmap = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	/** The image set with setImage, filtered; null when no image was set. */
	public Bitmap getBitmapWithFilterApplied() {
		if (mCurrentBitmap == null) {
			return null;
		}
		return mFilter.apply(mCurrentBitmap);
	}
}
