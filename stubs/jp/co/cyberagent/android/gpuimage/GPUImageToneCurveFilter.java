/*
 * Stands in for jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter of GPUImage for Android
 * (OpenGL, unavailable here). The curve file (.acv) is accepted but not applied: the image passes
 * through unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

	public GPUImageToneCurveFilter() {
	}

	public void setFromCurveFileInputStream(InputStream input) {
	}
}
